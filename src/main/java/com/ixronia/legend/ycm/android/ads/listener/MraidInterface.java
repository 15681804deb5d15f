/*
 * Drives the MRAID JavaScript object inside an AdWebView from native code: each public method
 * builds one or more mraid.* call strings and hands them to the view's injectJavaScript. Size and
 * position arguments arrive in device pixels and are converted with Utils.devicePixelToMraidPoint
 * and the view's current scale before being written into the script. The ad state and placement
 * type are kept in fields guarded by this object's monitor, so the getters return the last value
 * set. The static helpers turn enum constants into the names the script expects and map incoming
 * names back to constants.
 */
package com.ixronia.legend.ycm.android.ads.listener;

import android.content.Context;

import com.ixronia.legend.ycm.android.ads.util.EnumUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;
import com.ixronia.legend.ycm.android.ads.views.AdWebView;
import com.ixronia.legend.ycm.android.ads.views.DeviceFeatures;

import java.util.Locale;

public final class MraidInterface {

	/**
	 * Last state passed to setState; it starts as loading and, after construction, is read and
	 * written only under this object's lock.
	 */
	private EnumUtil.STATES adState;
	private EnumUtil.PLACEMENT_TYPES adPlacementType;
	private final Context context;
	private final AdWebView webView;

	/**
	 * Null until setDeviceFeatures runs; each call of that method replaces the instance.
	 */
	private DeviceFeatures deviceFeatures;

	public static final String MRAID_ERROR_ACTION_SET_ORIENTATION_PROPERTIES = "setOrientationProperties";
	public static final String MRAID_ERROR_ACTION_PLAYVIDEO = "playVideo";
	public static final String MRAID_ERROR_ACTION_RESIZE = "resize";
	public static final String MRAID_ERROR_ACTION_EXPAND = "expand";
	public static final String MRAID_ERROR_ACTION_CREATE_EVENT = "createCalendarEvent";
	public static final String MRAID_ERROR_ACTION_OPEN = "open";
	public static final String MRAID_ERROR_ACTION_CLOSE = "close";
	public static final String MRAID_ERROR_ACTION_HIDE = "hide";

	/**
	 * Starts in the loading state with an inline placement but injects nothing, so the script
	 * learns of these only through later setState and setPlacementType calls.
	 */
	public MraidInterface(Context mContext, AdWebView webView) {
		this.webView = webView;
		context = mContext;
		adState = EnumUtil.STATES.loading;
		adPlacementType = EnumUtil.PLACEMENT_TYPES.inline;
	}

	public final void close() {
		final String aux = "mraid.close();";
		webView.injectJavaScript(aux);
	}

	public final void fireCalendarAddedEvent(Boolean success) {
		// Unboxing a null Boolean here throws NullPointerException; otherwise the flag is sent as
		// the quoted string "true" or "false", not as a JavaScript boolean.
		final String parameters = (success) ? "true" : "false";
		get_events_name(EnumUtil.EVENTS.calendarAddedEvent);
		final String aux = "mraid.fireCalendarAddedEvent(\"" + parameters
				+ "\");";
		webView.injectJavaScript(aux);
	}

	public final void fireErrorEvent(String message, String action) {
		// Both arguments go through escapeJs, so quotes or line breaks in an error text cannot end
		// the string literal early.
		final String aux = "mraid.fireErrorEvent(\"" + escapeJs(message) + "\",\""
				+ escapeJs(action) + "\");";
		webView.injectJavaScript(aux);
	}

	// Makes a value safe to place inside a double-quoted JavaScript string literal.
	private static String escapeJs(String value) {
		// Backslashes are doubled first so that the backslashes added for quotes and newlines are
		// not doubled again; a null value becomes the text null through String.valueOf. Example:
		// He said "hi" becomes He said \"hi\".
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public final void firePictureAddedEvent(Boolean success) {
		final String parameters = (success) ? "true" : "false";
		get_events_name(EnumUtil.EVENTS.pictureAdded);
		final String aux = "mraid.firePictureAdded(\"" + parameters + "\");";
		webView.injectJavaScript(aux);
	}

	public final void fireReadyEvent() {
		final String param = "";
		final String aux = "mraid.fireReadyEvent(\"" + param + "\");";
		webView.injectJavaScript(aux);
	}

	public final void fireSizeChangeEvent(int width, int height) {
		// Converted to MRAID points with the view's current scale, then written as bare numbers.
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		final String aux = "mraid.fireSizeChangeEvent(" + width + ", " + height
				+ ");";
		webView.injectJavaScript(aux);
	}

	public final void fireStateChangeEvent(EnumUtil.STATES s) {
		final String parameters = get_states_name(s);
		final String aux = "mraid.fireStateChangeEvent(\"" + parameters
				+ "\");";
		webView.injectJavaScript(aux);
	}

	public final void fireViewableChangeEvent(boolean viewable) {
		// The boolean is written unquoted, unlike setViewable, which sends a quoted string.
		final String aux = "mraid.fireViewableChangeEvent(" + viewable + ");";
		webView.injectJavaScript(aux);
	}

	/**
	 * Returns null until setDeviceFeatures has been called.
	 */
	public final synchronized DeviceFeatures getDeviceFeatures() {
		return deviceFeatures;
	}

	public final EnumUtil.PLACEMENT_TYPES getPlacementType() {
		synchronized (this) {
			return adPlacementType;
		}
	}

	public final EnumUtil.STATES getState() {
		synchronized (this) {
			return adState;
		}
	}

	public final synchronized void setCurrentPosition(int x, int y, int width,
			int height) {
		final int left = Utils.devicePixelToMraidPoint(x, webView.getScale());
		final int top = Utils.devicePixelToMraidPoint(y, webView.getScale());
		final int mraidWidth = Utils.devicePixelToMraidPoint(width, webView.getScale());
		final int mraidHeight = Utils.devicePixelToMraidPoint(height, webView.getScale());
		// The converted values are sent as quoted strings in left, top, width, height order.
		final String aux = "mraid.setCurrentPosition('" + left + "','" + top
				+ "','" + mraidWidth + "','" + mraidHeight + "');";

		webView.injectJavaScript(aux);

	}

	public final synchronized void setDefaultExpandProperties(int width,
			int height, String useCustomClose) {
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		// useCustomClose is placed between single quotes exactly as passed in.
		final String parameters = "'" + width + "','" + height + "','"
				+ useCustomClose + "'";
		final String aux = "mraid.setDefaultExpandProperties(" + parameters
				+ ");";
		webView.injectJavaScript(aux);
	}

	public final synchronized void setDefaultPosition(int x, int y, int width,
			int height) {
		final int left = Utils.devicePixelToMraidPoint(x, webView.getScale());
		final int top = Utils.devicePixelToMraidPoint(y, webView.getScale());
		final int mraidWidth = Utils.devicePixelToMraidPoint(width, webView.getScale());
		final int mraidHeight = Utils.devicePixelToMraidPoint(height, webView.getScale());
		final String aux = "mraid.setDefaultPosition('" + left + "','" + top
				+ "','" + mraidWidth + "','" + mraidHeight + "');";

		webView.injectJavaScript(aux);
	}

	public final synchronized void setDefaultVP() {
		final String aux = "mraid.setDefaultVP();";
		webView.injectJavaScript(aux);
	}

	/**
	 * Builds a fresh DeviceFeatures from the context, then injects one mraid.setSupports call per
	 * FEATURES constant, in declaration order, with the feature's toString name and its support
	 * flag.
	 */
	public final synchronized void setDeviceFeatures() {
		deviceFeatures = new DeviceFeatures(context);
		EnumUtil.FEATURES[] ches = EnumUtil.FEATURES.values();
		for (EnumUtil.FEATURES che : ches) {
			final String aux = "mraid.setSupports(\""
					+ get_features_name(che) + "\", "
					+ deviceFeatures.isSupported(che) + ");";
			webView.injectJavaScript(aux);
		}
	}

	public final synchronized void setMaxSize(int width, int height) {
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		final String aux = "mraid.setMaxSize('" + width + "','" + height
				+ "');";
		webView.injectJavaScript(aux);
	}

	public final void setPlacementType(EnumUtil.PLACEMENT_TYPES ph) {
		// The field update and the injection happen under one lock, so concurrent setPlacementType
		// calls are injected in the same order in which they update the field.
		synchronized (this) {
			adPlacementType = ph;
			final String aux = "mraid.setPlacementType(\""
					+ get_placement_types_name(ph) + "\");";
			webView.injectJavaScript(aux);
		}
	}

	public final synchronized void setScreenSize(int width, int height) {
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		final String aux = "mraid.setScreenSize('" + width + "','" + height
				+ "');";
		webView.injectJavaScript(aux);
	}

	public final void setState(EnumUtil.STATES state) {
		// The script is told first and the field is updated afterwards under the lock in
		// setStateInternal; this method holds no lock itself, so a getState call in between still
		// returns the old state.
		final String aux = "mraid.setState(\"" + get_states_name(state) + "\");";
		webView.injectJavaScript(aux);
		setStateInternal(state);
	}

	public final void setViewable(Boolean viewable) {
		final String value = (viewable) ? "true" : "false";
		final String aux = "mraid.setViewable(\"" + value + "\");";
		webView.injectJavaScript(aux);
	}

	public static EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION get_RESIZE_CUSTOM_CLOSE_POSITION_by_name(
			String name) {
		EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION[] ches = EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION
				.values();
		// Compares against the hyphenated names from get_resize_custom_close_position_name,
		// case-sensitively, so "top-right" matches top_right; a null or unknown name falls back to
		// top_right.
		for (EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION che : ches) {
			if (get_resize_custom_close_position_name(che).equals(name)) {
				return che;
			}
		}

		return EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.top_right;
	}

	public static String get_calendar_event_parameters_name(
			EnumUtil.CALENDAR_EVENT_PARAMETERS che) {
		return che.toString();
	}

	public static String get_events_name(EnumUtil.EVENTS che) {
		return che.toString();
	}

	public static String get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES che) {
		return che.toString();
	}

	public static String get_features_name(EnumUtil.FEATURES che) {
		return che.toString();
	}

	public static EnumUtil.FORCE_ORIENTATION_PROPERTIES get_force_orientation_properties__by_name(
			String name) {
		EnumUtil.FORCE_ORIENTATION_PROPERTIES[] ches = EnumUtil.FORCE_ORIENTATION_PROPERTIES
				.values();
		// Unlike the close-position lookup, this match ignores case, so "NONE" yields none; null
		// or unknown names also yield none.
		for (EnumUtil.FORCE_ORIENTATION_PROPERTIES che : ches) {
			if (get_force_orientation_properties_name(che).equalsIgnoreCase(
					name)) {
				return che;
			}
		}

		return EnumUtil.FORCE_ORIENTATION_PROPERTIES.none;
	}

	public static String get_force_orientation_properties_name(
			EnumUtil.FORCE_ORIENTATION_PROPERTIES che) {
		return che.toString();
	}

	public static String get_orientation_properties_name(
			EnumUtil.ORIENTATION_PROPERTIES che) {
		return che.toString();
	}

	public static String get_placement_types_name(
			EnumUtil.PLACEMENT_TYPES plaTypes) {
		return plaTypes.toString();
	}

	public static String get_resize_custom_close_position_name(
			EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION z) {
		// Underscores become hyphens, e.g. top_right gives top-right, which the reverse lookup
		// above relies on.
		return (z.toString().replace("_", "-"));
	}

	public static String get_resize_properties_name(EnumUtil.RESIZE_PROPERTIES che) {
		return che.toString();
	}

	public static String get_states_name(EnumUtil.STATES z) {
		// Lower-cased using the default locale, e.g. loading stays loading.
		return (z.toString().toLowerCase(Locale.getDefault()));
	}

	/**
	 * Only setState calls this, after its script has been injected.
	 */
	private void setStateInternal(EnumUtil.STATES s) {
		synchronized (this) {
			adState = s;
		}
	}
}
