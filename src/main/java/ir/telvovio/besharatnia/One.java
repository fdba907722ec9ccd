/*
 * Acts as a routing screen that first schedules a daily alarm at 21:30 that broadcasts to
 * MyReceiver. It then opens Help1 on the first run or MainActivity on later runs, and finishes
 * itself. NotifyAdds0 builds and posts a notification whose tap opens NotifiApp.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import ir.daldara.peotry.R;

import java.util.Calendar;

public class One extends Activity {
	PendingIntent pendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The alarm is scheduled every time this activity is created, before the routing step.
		SETalarm();

		SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);

		// A missing key reads as false, which marks a first run. The flag is saved before Help1
		// starts, so help is shown only once.
		boolean firstRun = settings.getBoolean("firstRun", false);
		if (firstRun == false) {

			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("firstRun", true);
			editor.commit();

			Intent helpIntent = new Intent(One.this, Help1.class);
			startActivity(helpIntent);
			// The activity finishes so that pressing back does not return to it.
			finish();
		} else {
			Intent mainIntent = new Intent(One.this, MainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	private void SETalarm() {

		Calendar calendar = Calendar.getInstance();

		// This is today at 21:30:00.000. If the app is opened later in the day, for example at
		// 22:00, that time has already passed.
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		Intent myIntent = new Intent(getBaseContext(), MyReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 1, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

		// Repeats about once a day from the same base time. It uses the same PendingIntent, so it
		// replaces the one-shot alarm set just above.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

	}

	private void NotifyAdds0() {
		Intent nazarint = new Intent(One.this, NotifiApp.class);
		PendingIntent cointent = PendingIntent.getActivity(getApplicationContext(), 0, nazarint, Intent.FLAG_ACTIVITY_NEW_TASK);

		NotificationManager nmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Resources ress = getResources();
		
		 NotificationCompat.Builder builderr = new NotificationCompat.Builder(getApplicationContext()); 
	        builderr
	            .setContentIntent(cointent) 
	            .setSmallIcon(R.drawable.ic) 
	            .setLargeIcon(BitmapFactory.decodeResource(ress, R.drawable.bobo)) 
	            .setTicker("یک برنامه شگفت انگیز وفوق العاده دیگر") 
	            .setWhen(System.currentTimeMillis()) 
	            .setAutoCancel(true) 
	            .setContentTitle("برای نصب ومشاهده کلیک کنید") 
	            .setContentText("یک برنامه شگفت انگیز وفوق العاده دیگر "); 

	        Notification noti = builderr.getNotification(); 
	        // Posting again with id 2560 replaces the notification already shown under that id.
	        nmanager.notify(2560, noti); 
	}
}
