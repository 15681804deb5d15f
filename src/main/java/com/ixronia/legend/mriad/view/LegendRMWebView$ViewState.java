package com.ixronia.legend.mriad.view;

public enum LegendRMWebView$ViewState {
    DEFAULT, RESIZED, EXPANDED, HIDDEN, LEFT_BEHIND, OPENED;
}
