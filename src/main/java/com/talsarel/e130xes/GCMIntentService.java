/*
 * Receives Google Cloud Messaging events and turns them into effects inside the app. Registration
 * reports the new id to InfiniteSafe.reportPushToken. Each lifecycle event and error is also
 * rebroadcast as text under ImportantDefine.INTENT_NAME through displayMessage. Incoming messages
 * set the badge count from their badge extra and may post a notification. Registration,
 * unregistration and deleted-message events reset the badge to zero, which also clears every
 * notification the app has posted.
 */
package com.talsarel.e130xes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService() {
		// The system creates the service through this no-argument constructor, so the sender id
		// comes from ImportantDefine.
		super(ImportantDefine.GCM_SENDER_ID);
	}
	
	public GCMIntentService(String ID) {
		super(ID);
	}
	
	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("GCMBaseIntentService", "Device registered: regId = " + registrationId);
		displayMessage(context, getString(R.string.gcm_registered));
		generateBadgeCount(context, 0);
		InfiniteSafe.reportPushToken(registrationId);
	}
	
	/**
	 * Method called on device unregistered
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("GCMBaseIntentService", "Device unregistered");
		displayMessage(context, getString(R.string.gcm_unregistered));
		generateBadgeCount(context, 0);
	}
	
	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i("GCMBaseIntentService", "Received message"); 
		
		// The badge extra arrives as a string; if it is absent or not a decimal integer,
		// Integer.parseInt throws NumberFormatException and no notification is generated.
		int BadgeCount = Integer.parseInt(intent.getExtras().getString("badge"));
		generateBadgeCount(context, BadgeCount);
		generateNotification(context, intent);   
	}
	
	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i("GCMBaseIntentService", "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		displayMessage(context, message);
		generateBadgeCount(context, 0); 
	}
	
	/**
	 * Method called on Error
	 * */  
	@Override
	public void onError(Context context, String errorId) 
	{
		Log.i("GCMBaseIntentService", "Received error: " + errorId);
		displayMessage(context, getString(R.string.gcm_error, errorId));
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) 
	{
		// log message
		Log.i("GCMBaseIntentService", "Received recoverable error: " + errorId);
		displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
		// Returning the base class result leaves the retry decision to GCMBaseIntentService.
		return super.onRecoverableError(context, errorId);
	}
	
	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, Intent intent) 
	{
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		String message = intent.getExtras().getString("message");
		String DataUrl = intent.getExtras().getString("d");
		String ProvideUrl = intent.getExtras().getString("p");
		Intent p_intent;
		// When extra p is present, it is a URI opened with ACTION_VIEW on tap; without it, the tap
		// opens InfiniteSafe.
		if (ProvideUrl != null)
		{
			p_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ProvideUrl));
		}
		else
		{
			p_intent = new Intent(context, InfiniteSafe.class);
		}
		// A notification is posted only when extra d is absent; a message carrying d updates the
		// badge but shows nothing.
		if (DataUrl == null)
		{
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, message, when);
			notification.defaults |= Notification.DEFAULT_SOUND;
			String title = context.getString(R.string.app_name);
			// SINGLE_TOP with CLEAR_TOP brings an existing InfiniteSafe to the front instead of
			// stacking a new copy.
			p_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent Pendintent = PendingIntent.getActivity(context, 0 , p_intent, 0);
			notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(message).setContentIntent(Pendintent).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Id 0 makes each new push replace the previous one, while AlarmReceive uses id 1 and
			// so keeps its notification separate.
			notificationManager.notify(0, notification);
		}
	}
	
	static void generateBadgeCount(Context context, int badgecount)
	{
			Intent BadgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			BadgeIntent.putExtra("badge_count", badgecount); 
			BadgeIntent.putExtra("badge_count_package_name", context.getPackageName());
			// The broadcast carries the count, the package and a class name formed as the package
			// name plus GAME_NAME; it has an effect only if some receiver handles this action.
			BadgeIntent.putExtra("badge_count_class_name", context.getPackageName()+ImportantDefine.GAME_NAME);
			context.sendBroadcast(BadgeIntent);
			if (badgecount == 0)
			{
				NotificationManager NM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				NM.cancelAll();
			}
	}
		/**
		 * Notifies UI to display a message.
		 * 
		 * @param context 
		 *            application's context. 
		 * @param message 
		 *            message to be displayed. 
		 */
		static void displayMessage(Context context, String message) 
		{
			Intent intent = new Intent(ImportantDefine.INTENT_NAME);
			intent.putExtra("Message", message);
			context.sendBroadcast(intent); 
		} 
	
}
