/*
 * Stand-in for the rich-media bridge script that the SDK's host serves (the adapters put it in the ad HTML in
 * place of mraid.js, before the mraid script). It holds the container's state, which the view's injections
 * change (fireChangeEvent, fireErrorEvent), and finds the view's bridge objects. The names that the view
 * uses for them carry the same word as this script's file name (android_<word>_bridge.js).
 */
(function () {
	var src = document.currentScript ? document.currentScript.src : '';
	var found = /android_(\w+)_bridge\.js/.exec(src);
	var word = found ? found[1] : '';
	function bridge(kind) {
		return window['ADS' + word.toUpperCase() + kind + 'ControllerBridge'];
	}
	var view = {
		properties: { state: 'loading', supports: [] },
		listeners: {},
		bridges: { send: bridge('Send'), display: bridge('Display'), assets: bridge('Assets'),
			location: bridge('Location'), network: bridge('Network'), sensor: bridge('Sensor') },
		addEventListener: function (event, listener) {
			(this.listeners[event] = this.listeners[event] || []).push(listener);
		},
		removeEventListener: function (event, listener) {
			var list = this.listeners[event] || [];
			var i = list.indexOf(listener);
			if (i >= 0) {
				list.splice(i, 1);
			}
		},
		fire: function (event) {
			var args = Array.prototype.slice.call(arguments, 1);
			var list = (this.listeners[event] || []).slice();
			for (var i = 0; i < list.length; i++) {
				list[i].apply(null, args);
			}
		},
		/* Changes from the view: state, size, maxSize, screenSize, defaultPosition, orientation, viewable,
		   placementType, network, supports (sizes in CSS pixels). */
		fireChangeEvent: function (changes) {
			var before = this.properties.state;
			for (var key in changes) {
				this.properties[key] = changes[key];
			}
			if (before === 'loading' && changes.state) {
				this.bridges.send.activate(location.href);
				this.fire('ready');
			} else if (changes.state && changes.state !== before) {
				this.fire('stateChange', changes.state);
			}
			if (changes.viewable !== undefined) {
				this.fire('viewableChange', changes.viewable);
			}
			if (changes.size) {
				this.fire('sizeChange', changes.size.width, changes.size.height);
			}
		},
		fireErrorEvent: function (message, action) {
			this.fire('error', message, action);
		}
	};
	window[word + 'view'] = view;
})();
