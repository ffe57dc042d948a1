/*
 * Stand-in for the analytics SDK, which is not rebuilt here: it logs events and timed sections.
 */
package standin;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
	private static final String TAG = "Analytics";
	private static final Map<String, Long> sectionBegins = new HashMap<String, Long>();
	
	public static void tagEvent(String tag) {
		Log.i(TAG, "event " + tag);
	}
	
	public static void beginSection(String tag) {
		sectionBegins.put(tag, SystemClock.elapsedRealtime());
		Log.i(TAG, "begin section " + tag);
	}
	
	public static void endSection(String tag) {
		Long begin = sectionBegins.remove(tag);
		if (begin != null)
			Log.i(TAG, "section " + tag + " took " + (SystemClock.elapsedRealtime() - begin) + " ms");
	}
}
