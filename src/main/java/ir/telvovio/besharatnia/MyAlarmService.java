/*
 * Posts a notification with one randomly picked title and text from string-array resources, but
 * only if it runs during the hour and minute saved in default preferences under "hor" and "min".
 * These default to 21 and 30. Both start entry points call the same check.
 */
package ir.telvovio.besharatnia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import ir.daldara.peotry.R;

import java.util.Calendar;
import java.util.Random;

public class MyAlarmService extends Service 
{
    @Override 
    public IBinder onBind(Intent intent) {
       return null;
    }
    @Override 
    public void onCreate() 
    {
      super.onCreate();
    }
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleStart(intent, startId);
		// The system does not restart the service on its own if the process is killed.
		return Service.START_NOT_STICKY;
	}
    
    @Override
    public void onStart(Intent intent, int startId) 
    {
      handleStart(intent, startId);
    }
    private void handleStart( Intent i, int startId) 
    {
  		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
  		Log.d("service++++=", "service is run...");


    	int h=prefs.getInt("hor", 21);
    	int m=prefs.getInt("min", 30);
    	Calendar c=Calendar.getInstance();
    	// Example: with no stored values, a run at 21:30 posts. A run at 21:31 does nothing and
    	// logs nothing, while at 20:30 the hour mismatch is logged.
    	if(h==c.get(Calendar.HOUR_OF_DAY) )
    	{
    		if(m==c.get(Calendar.MINUTE)) 
    		{
    		
		
    			String[] name =getResources().getStringArray(R.array.titl);		
    			String[] txt = getResources().getStringArray(R.array.text);
    			Random rand=new Random();
    			// The index is drawn from the text array and reused for the title array, so the
    			// title array must have at least as many entries as the text array.
    			int n=rand.nextInt(txt.length);				
			
					Intent intent=new Intent(getApplicationContext(), NotifiApp.class);
					PendingIntent cointent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
					NotificationManager nmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		      		getResources();
		      		NotificationCompat.Builder builderr = new NotificationCompat.Builder(getApplicationContext());		      		
		      		builderr.setContentIntent(cointent).setSmallIcon(R.drawable.notioff).setTicker("پیام جدید").setWhen(System.currentTimeMillis())
		      		.setAutoCancel(true).setContentTitle(name[n]).setContentText(txt[n]);		      	
		      		Notification noti;

		      			noti = builderr.getNotification();

		      		// With a fixed id, each new notification replaces the previous one if it is
		      		// still shown, instead of stacking.
		      		nmanager.notify(2560, noti);
    		}
    	}  
    	else
    	{
    		Log.d("service++++=", "hour is NOT ok : "+c.get(Calendar.HOUR_OF_DAY)+ " : "+h  );
    	}

  }
    @Override 
    public void onDestroy() {
       super.onDestroy();
    }
	
}
