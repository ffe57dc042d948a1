/*
 * Stand-in for the game-services SDK (achievements), which is not rebuilt here: it logs what it
 * is asked.
 */
package standin;

import android.app.Activity;
import android.util.Log;

public final class GameServices {
	private static final String TAG = "GameServices";
	
	public static void unlockAchievement(int n) {
		Log.i(TAG, "unlock achievement " + n);
	}
	
	public static void showAchievements(Activity activity) {
		Log.i(TAG, "show achievements board");
	}
}
