package ir.telvovio.besharatnia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the alarm One sets; MyAlarmService decides whether the reminder is due.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every alarm starts the service; the due check is left to it.
		context.startService(new Intent(context, MyAlarmService.class));
	}
}
