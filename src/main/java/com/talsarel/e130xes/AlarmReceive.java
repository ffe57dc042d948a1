/*
 * Handles the alarm broadcast that DeviceManager.setNotification schedules. It first clears every
 * notification the app has posted. Then, only when InfiniteSafe.isRunningActivity is false, it
 * shows the local notification message as a long toast and posts a notification whose tap opens
 * InfiniteSafe.
 */
package com.talsarel.e130xes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

public class AlarmReceive extends BroadcastReceiver {
	
	@Override
    public void onReceive(Context context, Intent intent) {
        
        String title = "";
        String content = "";
        String ticker = "";
        
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll runs before the flag check, so the app's notifications are cleared even when
		// no new one is posted.
		nm.cancelAll();
		
		if (!InfiniteSafe.isRunningActivity)
        {
			title = InfiniteSafe.getLocalNotificationTitle();
			content = InfiniteSafe.getLocalNotificationMessage();
	
			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, InfiniteSafe.class), PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        NotificationCompat.Builder mCompatBuilder = new NotificationCompat.Builder(context);
	        mCompatBuilder.setSmallIcon(R.drawable.icon_push);
	        mCompatBuilder.setTicker(ticker);
	        mCompatBuilder.setContentTitle(title);
	        mCompatBuilder.setContentText(content);
	        mCompatBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
	        mCompatBuilder.setContentIntent(contentIntent);
	        mCompatBuilder.setAutoCancel(true);
	        
	        // A fixed id of 1 means each later alarm replaces this notification instead of adding
	        // another.
	        nm.notify(1, mCompatBuilder.build());

        }
	}
}
