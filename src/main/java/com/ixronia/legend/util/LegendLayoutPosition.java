/*
 * Names the nine cells of a three-by-three grid, row by row from the top, each row from left to
 * right.
 */
package com.ixronia.legend.util;

/**
 * 布局
 */

public enum LegendLayoutPosition {
	
	LEFT_TOP,
    CENTER_TOP,
    RIGHT_TOP,
    LEFT_MIDDLE,
    CENTER_MIDDLE,
    RIGHT_MIDDLE,
    LEFT_BOTTOM,
    CENTER_BOTTOM,
    RIGHT_BOTTOM
}
