package com.ixronia.legend.mriad;

import android.webkit.WebView;

import com.ixronia.legend.standin.StandInServer;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * For tests of the rich-media path: the stand-in serves the two scripts that an adapter writes into the ad HTML
 * in place of mraid.js (the bridge script, then the mraid script), at the paths the HTML names; and, as no
 * script runs under Robolectric, the test reaches the view's bridge objects as those scripts would.
 */
public final class RichMediaScripts {
	private static final Pattern SCRIPT = Pattern.compile("src=\"https?://[^/\"]+(/[^\"]*\\.js)\"");

	private RichMediaScripts() {
	}

	/** The bridge object of the given type that the view offers to its page. */
	public static <T> T bridge(WebView view, Class<T> type) {
		Map<String, Object> bridges = ReflectionHelpers.getField(Shadows.shadowOf(view), "javascriptInterfaces");
		for (Object bridge : bridges.values()) {
			if (type.isInstance(bridge)) {
				return type.cast(bridge);
			}
		}
		throw new AssertionError("no bridge " + type.getSimpleName());
	}

	public static void serve(StandInServer server, String adHtml) throws IOException {
		Matcher m = SCRIPT.matcher(adHtml);
		while (m.find()) {
			String path = m.group(1);
			String script = path.endsWith("_bridge.js") ? "rm_bridge.js" : "rm_mraid.js";
			try (InputStream in = RichMediaScripts.class.getResourceAsStream(script)) {
				server.answer(path, 200, in.readAllBytes(), "application/javascript");
			}
		}
	}
}
