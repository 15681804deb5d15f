package com.ixronia.legend.mriad;

import com.ixronia.legend.standin.StandInServer;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * For tests of the adapters' rich-media path: the stand-in serves the two scripts that an adapter writes into
 * the ad HTML in place of mraid.js (the bridge script, then the mraid script), at the paths the HTML names.
 */
public final class RichMediaScripts {
	private static final Pattern SCRIPT = Pattern.compile("src=\"https?://[^/\"]+(/[^\"]*\\.js)\"");

	private RichMediaScripts() {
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
