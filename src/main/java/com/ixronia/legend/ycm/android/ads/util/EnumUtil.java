/*
 * Groups enums whose constant names serve as ad feature, event, state and property keys. ordinal()
 * follows declaration order, so reordering constants changes ordinal values and compareTo results.
 */
package com.ixronia.legend.ycm.android.ads.util;

/***
 * 广告相关的枚举类
 */
public class EnumUtil {

	public static enum FEATURES {
		sms, tel, calendar, storePicture, inlineVideo
	}

	public static enum EVENTS {
		ready, error, stateChange, viewableChange, calendarAddedEvent, pictureAdded, sizeChange
	}

	public static enum STATES {
		/**
		 * default is a reserved word in Java, so this constant is spelled DEFAULT, and its name()
		 * differs in case from the others.
		 */
		loading, DEFAULT, expanded, resized, hidden
	}

	public static enum PLACEMENT_TYPES {
		inline, interstitial
	}

	public static enum EXPAND_PROPERTIES {
		width, height, useCustomClose, isModal
	}

	public static enum CALENDAR_EVENT_PARAMETERS {
		description, location, summary, start, end
	}

	public static enum ORIENTATION_PROPERTIES {
		allowOrientationChange, forceOrientation
	}

	public static enum FORCE_ORIENTATION_PROPERTIES {
		portrait, landscape, none
	}

	public static enum RESIZE_PROPERTIES {
		width, height, customClosePosition, offsetX, offsetY, allowOffscreen
	}

	public static enum RESIZE_CUSTOM_CLOSE_POSITION {
		/**
		 * Enum names cannot contain hyphens, so name() returns forms such as top_left.
		 */
		top_left, top_right, top_center, center, bottom_left, bottom_right, bottom_center
	}
}
