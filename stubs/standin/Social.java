/*
 * Stand-in for the social SDK, which is not rebuilt here: it logs what it is asked to post.
 */
package standin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public final class Social {
	public static void postToWall(Activity activity, String[] posts) {
		Log.i("Social", "post to wall: " + TextUtils.join(" | ", posts));
	}
}
