package com.ixronia.legend.util;

/**
 * The user's gender as set through LegendTargeting.
 */
public enum Gender {
	UNKNOWN, MALE, FEMALE
}
