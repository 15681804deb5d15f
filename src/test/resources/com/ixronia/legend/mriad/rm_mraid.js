/*
 * Stand-in for the mraid script that the SDK's host serves after the bridge script: the MRAID calls that an ad
 * makes, answered from the container's state and forwarded to the view's bridge objects.
 */
(function () {
	/* the page object that the bridge script names with the word of its file name */
	var scripts = document.getElementsByTagName('script');
	var view;
	for (var i = 0; i < scripts.length; i++) {
		var found = /android_(\w+)_bridge\.js/.exec(scripts[i].src);
		if (found) {
			view = window[found[1] + 'view'];
		}
	}
	var p = view.properties;
	var display = view.bridges.display;
	var send = view.bridges.send;
	var expandProperties = { useCustomClose: false, isModal: true };
	var resizeProperties = {};
	function date(d) {
		function two(n) { return (n < 10 ? '0' : '') + n; }
		d = new Date(d);
		return '' + d.getFullYear() + two(d.getMonth() + 1) + two(d.getDate()) + two(d.getHours()) + two(d.getMinutes());
	}
	window.mraid = {
		getVersion: function () { return '2.0'; },
		getState: function () { return p.state; },
		isViewable: function () { return !!p.viewable; },
		getPlacementType: function () { return p.placementType; },
		getSize: function () { return p.size; },
		getMaxSize: function () { return p.maxSize; },
		getScreenSize: function () { return p.screenSize; },
		getDefaultPosition: function () { return p.defaultPosition; },
		supports: function (feature) { return p.supports.indexOf(feature) >= 0; },
		addEventListener: function (event, listener) { view.addEventListener(event, listener); },
		removeEventListener: function (event, listener) { view.removeEventListener(event, listener); },
		open: function (url) { display.open(url, false, false, false); },
		close: function () { display.close(); },
		getExpandProperties: function () { return expandProperties; },
		setExpandProperties: function (props) {
			for (var key in props) {
				expandProperties[key] = props[key];
			}
		},
		useCustomClose: function (flag) {
			expandProperties.useCustomClose = flag;
			display.useCustomClose(flag);
		},
		expand: function (url) {
			var d = { x: 0, y: 0 };
			if (expandProperties.width) {
				d.width = expandProperties.width;
				d.height = expandProperties.height;
			}
			display.expand(JSON.stringify(d), url || '', JSON.stringify(expandProperties));
		},
		getResizeProperties: function () { return resizeProperties; },
		setResizeProperties: function (props) { resizeProperties = props; },
		resize: function () { display.resize(resizeProperties.width, resizeProperties.height); },
		playVideo: function (url) { display.playVideo(url, true, true, false, true, '{}', 'exit', ''); },
		storePicture: function (url) { send.storePicture(url); },
		createCalendarEvent: function (e) {
			send.createEvent(date(e.start), date(e.end || e.start), e.summary || '', e.description || '', e.location || '');
		},
		makeCall: function (number) { send.makeCall(number); },
		sendSMS: function (number, body) { send.sendSMS(number, body); },
		sendMail: function (to, subject, body) { send.sendMail(to, subject, body); }
	};
})();
