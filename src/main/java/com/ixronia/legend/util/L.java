/*
 * Gates android.util.Log output behind two static flags derived from a numeric level. A static
 * initializer runs once at class load and reads a fixed file on external storage, if it exists. It
 * parses the file's whole content as an integer into logLevel, falling back to 0 on a parse
 * failure. Each logging method first calls applyLogLevel to turn the level's bits into debug and
 * debug_Develop. It then forwards to Log only when the needed flag is set and neither tag nor msg
 * is null.
 */
package com.ixronia.legend.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class L {
	public static boolean debug = false;
	public static boolean debug_Develop = false;
	private static int logLevel = 0;

	static {
		try {
			File filePath=new File("/sdcard/Mogo/log.mogo");
			if (filePath.exists()) {
				StringBuffer buffer = new StringBuffer();
				BufferedReader reader =  new BufferedReader(new FileReader(filePath));
				String line = null;
				// Lines are appended without separators, so a value spread over several lines is
				// joined before parsing.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				reader.close();
				String sd_value = buffer.toString();
				try {
					logLevel = Integer.parseInt(sd_value);
				} catch (Exception e) {
					logLevel = 0;
				}
				Log.e("sd_value", logLevel + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// bit 1 enables debug, bit 2 enables debug_Develop (and implies bit 1)
	private static void applyLogLevel(int logLevel){
		// This method only ever sets the flags to true, so a level of 0 leaves them as they are
		// and nothing here turns them off again.
		if(logLevel!=0){
			
			if((logLevel&2)>0&&(logLevel&1)<=0){
				// logLevel here is the parameter, so adding bit 1 does not change the static
				// field. Example: level 2 becomes 3, and both debug and debug_Develop end up true.
				logLevel|=1;
			}
			
			if((logLevel&1)>0){
				debug = true;
			}
			if((logLevel&2)>0){
				debug_Develop = true;
			}
		}


	}

	public static void v(Object tag, Object msg) {
		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.v(tag.toString(), msg.toString());
		}

	}

	public static void v(Object tag, Object msg, Throwable tr) {
		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.v(tag.toString(), msg.toString(), tr);
		}

	}

	public static void d(Object tag, Object msg) {
		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.d(tag.toString(), msg.toString());
		}

	}

	public static void d(Object tag, Object msg, Throwable tr) {
		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.d(tag.toString(), msg.toString(), tr);
		}

	}
	
	public static void d_developer(Object tag, Object msg) {
		applyLogLevel(logLevel);
		// Unlike the other methods, this one also logs when only bit 1 is set, for example at
		// level 1.
		if ((debug_Develop|| debug) && tag != null && msg != null) {
			Log.d(tag.toString(), msg.toString());
		}

	}

	public static void w(Object tag, Object msg) {

		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.w(tag.toString(), msg.toString());
		}

	}

	public static void w(Object tag, Object msg, Throwable tr) {
		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.w(tag.toString(), msg.toString(), tr);
		}

	}

	public static void e(Object tag, Object msg) {
		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.e(tag.toString(), msg.toString());
		}

	}

	public static void e(Object tag, Object msg, Throwable tr) {
		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.e(tag.toString(), msg.toString(), tr);
		}

	}

	public static void i(Object tag, Object msg) {
		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.i(tag.toString(), msg.toString());
		}

	}

	public static void i(Object tag, Object msg, Throwable tr) {
		applyLogLevel(logLevel);
		if (debug_Develop && tag != null && msg != null) {
			Log.i(tag.toString(), msg.toString(), tr);
		}

	}

}
