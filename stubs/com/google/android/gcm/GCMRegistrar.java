/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry serves. Google's push
 * service is not rebuilt: register answers at once, as the service would, with a REGISTRATION
 * intent carrying a newly made id, which GCMBroadcastReceiver hands to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
	
	/** The stored registration id, "" when there is none. */
	public static String getRegistrationId(Context context) {
		// Returns the stored id whatever the app version; the GCM library clears it after an app
		// update.
		return preferences(context).getString("regId", "");
	}
	
	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString("regId", registrationId).commit();
	}
	
	public static void register(Context context, String senderId) {
		Intent answer = new Intent(ACTION_REGISTRATION);
		answer.setPackage(context.getPackageName());
		answer.addCategory(context.getPackageName());
		answer.putExtra("registration_id", senderId + ":" + UUID.randomUUID());
		context.sendBroadcast(answer);
	}
}
