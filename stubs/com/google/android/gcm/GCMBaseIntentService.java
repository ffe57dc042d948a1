/*
 * Stand-in for the GCM client library's GCMBaseIntentService, which no registry serves: an
 * IntentService that hands the push service's intents to the app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}
	
	protected abstract void onRegistered(Context context, String registrationId);
	protected abstract void onUnregistered(Context context, String registrationId);
	protected abstract void onMessage(Context context, Intent intent);
	protected abstract void onError(Context context, String errorId);
	
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
	
	protected void onDeletedMessages(Context context, int total) {
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(this, registrationId);
				onRegistered(this, registrationId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String oldId = GCMRegistrar.getRegistrationId(this);
				GCMRegistrar.setRegistrationId(this, "");
				onUnregistered(this, oldId);
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				// The answer is ignored here, so nothing is retried; in the GCM library a true
				// answer retries registration with exponential backoff.
				onRecoverableError(this, error);
			} else if (error != null) {
				onError(this, error);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type")))
				onDeletedMessages(this, Integer.parseInt(intent.getStringExtra("total_deleted")));
			else
				onMessage(this, intent);
		}
	}
}
