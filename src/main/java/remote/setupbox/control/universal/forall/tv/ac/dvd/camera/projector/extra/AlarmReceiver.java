/*
 * Posts one notification each time the broadcast arrives. It reads a running count from shared
 * preferences, uses it as the notification ID, then saves it incremented, so successive
 * notifications get distinct IDs and do not replace each other. Tapping the notification opens
 * SplashHomeActivity with clear-top. On Android O and newer it registers the channel before
 * posting, so the builder's channel ID resolves.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.R;
import remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.activity.SplashHomeActivity;

// this is where the notifications are created and sent out
public class AlarmReceiver extends BroadcastReceiver  {

	private static ArrayList<Object> pendingNotifications = new ArrayList<Object>();
	/**
	 * The static value is overwritten from preferences on every broadcast, so between calls it
	 * only feeds the log line.
	 */
	private static int notificationCount = 0;
	private static int debugCounter=0;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{

		Log.i("receive", "receive"+notificationCount +"mmm"+debugCounter+"mmm"+pendingNotifications.size());
		
		SharedPreferences notificationPreferences = context.getSharedPreferences("AC_remote_control_shared_prefs", Context.MODE_PRIVATE);
		
		// Reloading here keeps the count across process restarts; a fresh process would otherwise
		// restart at zero.
		notificationCount = notificationPreferences.getInt("noti_count", 0);	
		
		long timeStamp = System.currentTimeMillis();
				
		NotificationManager myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		int notificationIcon=R.drawable.appicon;
		// Example: a stored count of 3 posts ID 3 and saves 4 for the next broadcast.
		int notificationID = notificationCount;
		
		Uri defaultRingtoneUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			
		Intent notificationIntent = new Intent(context, SplashHomeActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated in place.
        PendingIntent contentIntent = PendingIntent.getActivity(context,0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        
		// This channel ID string must match the one given to NotificationChannel below, or the
		// notification has no channel on O and newer.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.
				getResources().getString(R.string.app_name)+" ChannelId");

		builder.setSmallIcon(notificationIcon);
		builder.setContentTitle(context.getText(R.string.app_name));
		builder.setContentText("Click here to open "+context.getText(R.string.app_name).toString().toLowerCase());
		builder.setSound(defaultRingtoneUri);
		builder.setWhen(timeStamp);
		builder.setAutoCancel(true);
		builder.setContentIntent(contentIntent);
		// Durations are in milliseconds, alternating off and on: wait 1s, vibrate 1s, wait 1s,
		// vibrate 1s, wait 1s.
		long[] notificationVibrate={1000,1000, 1000,1000, 1000};
		builder.setVibrate(notificationVibrate);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			NotificationChannel channel = new NotificationChannel(context.
					getResources().getString(R.string.app_name)+" ChannelId",context.getResources().getString(R.string.app_name)+" Channel", NotificationManager.IMPORTANCE_DEFAULT);
			// Creating a channel that already exists with this ID does nothing, so repeating it on
			// each broadcast is harmless.
			myNotificationManager.createNotificationChannel(channel);
		}

		myNotificationManager.notify(notificationID, builder.build());
        
        notificationCount++;
        
      //save notificationCount
        SharedPreferences.Editor settings =notificationPreferences.edit();
        settings.putInt("noti_count", notificationCount);
        // commit writes synchronously, so the next broadcast reads the incremented count.
        settings.commit();            
	}    
}
