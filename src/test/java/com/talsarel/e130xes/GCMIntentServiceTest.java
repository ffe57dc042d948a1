/*
 * Hands GCMIntentService the intents the push service would deliver and checks the effects. A
 * message sets the launcher badge through a BADGE_COUNT_UPDATE broadcast and posts notification 0,
 * whose tap opens the address in the p extra or, without one, InfiniteSafe; a message with a d
 * extra posts nothing. Unregistration zeroes the badge and cancels the notification. Errors and
 * deleted-message counts reach the UI as Message extras on ImportantDefine.INTENT_NAME broadcasts.
 */
package com.talsarel.e130xes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	
	private void handle(Intent intent) {
		// handleIntent runs onHandleIntent on the test thread, so the effects can be checked as
		// soon as it returns.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}
	
	private Intent push(String badge, String message) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("badge", badge).putExtra("message", message);
	}
	
	/** The extra of the last broadcast with this action. */
	private Object lastBroadcast(String action, String extra) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Walks from the newest broadcast back and gives null when none had the action.
		for (int i = sent.size() - 1; i >= 0; i--)
			if (action.equals(sent.get(i).getAction()))
				return sent.get(i).getExtras().get(extra);
		return null;
	}
	
	@Test
	public void messageSetsTheBadgeAndNotifiesWithTheProviderAddress() {
		handle(push("3", "A new safe is open").putExtra("p", "http://provider.example/event"));
		// The badge string "3" must come out as an Integer extra, because assertEquals boxes 3 and
		// would not match a String.
		assertEquals(3, lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE", "badge_count"));
		Notification notification = notifications.getNotification(0);
		assertEquals("A new safe is open", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(Uri.parse("http://provider.example/event"), shadowOf(notification.contentIntent).getSavedIntent().getData());
	}
	
	@Test
	public void messagePostsNothingWithDataAndOpensTheGameWithoutAnAddress() {
		handle(push("2", "Silent").putExtra("d", "data"));
		assertEquals(0, notifications.size());
		handle(push("1", "Come back"));
		Intent opens = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
		assertEquals(InfiniteSafe.class.getName(), opens.getComponent().getClassName());
	}
	
	@Test
	public void registrationEventsAndDeletedMessagesTellTheUI() {
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		handle(push("4", "Old"));
		// Each copy keeps the REGISTRATION action but gets only its own extras.
		handle(new Intent(registration).putExtra("unregistered", "com.talsarel.e130xes"));
		assertEquals(app.getString(R.string.gcm_unregistered), lastBroadcast(ImportantDefine.INTENT_NAME, "Message"));
		assertEquals(0, lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE", "badge_count"));
		// Unregistration also cancels the notification that the earlier message posted.
		assertNull(notifications.getNotification(0));
		
		handle(new Intent(registration).putExtra("error", "ACCOUNT_MISSING"));
		assertEquals(app.getString(R.string.gcm_error, "ACCOUNT_MISSING"), lastBroadcast(ImportantDefine.INTENT_NAME, "Message"));
		// SERVICE_NOT_AVAILABLE takes the recoverable-error path, which has its own string.
		handle(new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"), lastBroadcast(ImportantDefine.INTENT_NAME, "Message"));
		
		// The count travels as the string "5" and is formatted into gcm_deleted as a number.
		handle(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages").putExtra("total_deleted", "5"));
		assertEquals(app.getString(R.string.gcm_deleted, 5), lastBroadcast(ImportantDefine.INTENT_NAME, "Message"));
	}
}
