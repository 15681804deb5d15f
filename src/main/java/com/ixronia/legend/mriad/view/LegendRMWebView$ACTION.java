package com.ixronia.legend.mriad.view;

public enum LegendRMWebView$ACTION {
    PLAY_AUDIO, PLAY_VIDEO;
}
