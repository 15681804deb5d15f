// The page side of AdWebView: window.mraid (MRAID 2) and window.sdkDeviceInfo. Native code calls
// the set*/fire* functions through AdWebView.injectJavaScript; the page's calls go to the native
// bridge object adBridge (JavascriptInterface).
(function () {
	var bridge = window.adBridge;
	var listeners = {};
	var state = "loading", placementType = "inline", viewable = false;
	var supports = {}, expandProperties = {width: 0, height: 0, useCustomClose: false, isModal: true};
	var resizeProperties = {}, orientationProperties = {allowOrientationChange: true, forceOrientation: "none"};
	var screenSize = {width: 0, height: 0}, maxSize = {width: 0, height: 0};
	var defaultPosition = {x: 0, y: 0, width: 0, height: 0}, currentPosition = {x: 0, y: 0, width: 0, height: 0};

	function fire(event, args) {
		var list = (listeners[event] || []).slice();
		for (var i = 0; i < list.length; i++) {
			list[i].apply(null, args);
		}
	}
	function rect(x, y, w, h) {
		return {x: parseInt(x, 10), y: parseInt(y, 10), width: parseInt(w, 10), height: parseInt(h, 10)};
	}

	var mraid = window.mraid = {
		getVersion: function () { return "2.0"; },
		addEventListener: function (event, listener) {
			(listeners[event] = listeners[event] || []).push(listener);
		},
		removeEventListener: function (event, listener) {
			var list = listeners[event] || [];
			for (var i = list.length - 1; i >= 0; i--) {
				if (!listener || list[i] === listener) {
					list.splice(i, 1);
				}
			}
		},
		getState: function () { return state; },
		getPlacementType: function () { return placementType; },
		isViewable: function () { return viewable; },
		supports: function (feature) { return supports[feature] === true; },
		getExpandProperties: function () { return expandProperties; },
		setExpandProperties: function (props) {
			for (var k in props) {
				expandProperties[k] = props[k];
			}
			bridge.setExpandProperties(JSON.stringify(expandProperties));
		},
		useCustomClose: function (custom) {
			expandProperties.useCustomClose = custom;
			bridge.useCustomClose(custom === true);
		},
		getResizeProperties: function () { return resizeProperties; },
		setResizeProperties: function (props) { resizeProperties = props; },
		getOrientationProperties: function () { return orientationProperties; },
		setOrientationProperties: function (props) {
			orientationProperties = props;
			bridge.setOrientationProperties(JSON.stringify(props));
		},
		getScreenSize: function () { return screenSize; },
		getMaxSize: function () { return maxSize; },
		getDefaultPosition: function () { return defaultPosition; },
		getCurrentPosition: function () { return currentPosition; },
		open: function (url) { bridge.open(url); },
		close: function () { bridge.close(); },
		expand: function (url) { bridge.expand(url || ""); },
		resize: function () { bridge.resize(JSON.stringify(resizeProperties)); },
		playVideo: function (url) { bridge.playVideo(url); },
		storePicture: function (url) { bridge.storePicture(JSON.stringify({url: encodeURIComponent(url)})); },
		createCalendarEvent: function (event) { bridge.createCalendarEvent(JSON.stringify(event)); },

		// Called by the native side.
		setState: function (s) { state = s; },
		setPlacementType: function (p) { placementType = p; },
		setViewable: function (v) { viewable = (v === true || v === "true"); },
		setSupports: function (feature, supported) { supports[feature] = supported; },
		setScreenSize: function (w, h) { screenSize = {width: parseInt(w, 10), height: parseInt(h, 10)}; },
		setMaxSize: function (w, h) { maxSize = {width: parseInt(w, 10), height: parseInt(h, 10)}; },
		setDefaultPosition: function (x, y, w, h) { defaultPosition = rect(x, y, w, h); },
		setCurrentPosition: function (x, y, w, h) { currentPosition = rect(x, y, w, h); },
		setDefaultExpandProperties: function (w, h, customClose) {
			expandProperties.width = parseInt(w, 10);
			expandProperties.height = parseInt(h, 10);
			expandProperties.useCustomClose = (customClose === true || customClose === "true");
		},
		setDefaultVP: function () { viewable = true; },
		fireReadyEvent: function () { fire("ready", []); },
		fireErrorEvent: function (message, action) { fire("error", [message, action]); },
		fireStateChangeEvent: function (s) { state = s; fire("stateChange", [s]); },
		fireViewableChangeEvent: function (v) { viewable = v; fire("viewableChange", [v]); },
		fireSizeChangeEvent: function (w, h) { fire("sizeChange", [w, h]); },
		fireCalendarAddedEvent: function (ok) { fire("calendarAddedEvent", [ok === "true"]); },
		firePictureAdded: function (ok) { fire("pictureAdded", [ok === "true"]); }
	};

	// Old-SDK pages listen with sdkDeviceInfo.addEventListener(event, fn) for the sensor, blow,
	// supports and sdkinfo events; their calls (actevt, adClick, ...) go to the bridge directly.
	if (typeof window.sdkDeviceInfo === "undefined") {
		var deviceListeners = {};
		window.sdkDeviceInfo = {
			addEventListener: function (event, listener) {
				(deviceListeners[event] = deviceListeners[event] || []).push(listener);
			},
			fireEvent: function (event, data) {
				var list = deviceListeners[event] || [];
				for (var i = 0; i < list.length; i++) {
					list[i](data);
				}
			}
		};
	}
})();
