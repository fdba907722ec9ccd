/*
 * Shows a profile screen. onCreateView starts a "get" request through viewUserProfile, passing a
 * value read from the local userDB, and then polls the static res field once a second behind a
 * progress dialog. Once res is non-empty, fillProfile splits it into the text views. One second
 * later, the coin total cached locally decides between showing a button that copies the server's
 * coin value into userDB and starting a SyncInfo call. After thirty ticks with no reply, the
 * dialog, the timer and the task are all cancelled.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.peotry.R;

import java.util.Timer;
import java.util.TimerTask;

public class UserProfile extends Fragment {

	/**
	 * The polling timer in onCreateView reads this field. Any non-empty value is taken as the
	 * profile reply and is then reset to "", because the static field is shared by every instance.
	 */
	public static String res = "";
	public static String res2 = "";
	private TextView username;
	private TextView name;
	private TextView message;
	private TextView emailad;
	private TextView status;
	private TextView avatar;
	private TextView cover;
	private TextView coinss;
	private TextView cointxt;
	private TextView coinsss;
	Button recover_points;
	private SharedPreferences sp;
	private userDB coindb;
	Context mycon;
	/**
	 * Counts the polling timer's ticks. At 30, which is about 30 seconds at the 1000 ms period,
	 * the request is abandoned.
	 */
	private int count = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.user_profile, container, false);
		mycon = getActivity().getApplicationContext();
		username = (TextView) rootView.findViewById(R.id.username);
		name = (TextView) rootView.findViewById(R.id.name);
		message = (TextView) rootView.findViewById(R.id.message);
		emailad = (TextView) rootView.findViewById(R.id.emailadd);
		status = (TextView) rootView.findViewById(R.id.status);
		avatar = (TextView) rootView.findViewById(R.id.avatar);
		cover = (TextView) rootView.findViewById(R.id.cover);
        coinss = (TextView) rootView.findViewById(R.id.coins);
        coinsss = (TextView) rootView.findViewById(R.id.coinss);
        cointxt = (TextView) rootView.findViewById(R.id.cointxt);
		recover_points = (Button) rootView.findViewById(R.id.recover_points);
		
		coindb = new userDB(mycon);
		coindb.open();
		sp = getActivity().getApplicationContext().getSharedPreferences("userP", Context.MODE_PRIVATE);

		String s = coindb.displaycoins(0, 7).toString();
		// This value is read once here and captured by the delayed runnable, so the recovery check
		// uses the local value from view creation, not anything stored afterwards. It must parse
		// as an int, or parseInt throws.
		final String coins = coindb.displaycoins(0, 1).toString();
		
		final viewUserProfile task = new viewUserProfile("http://app-server.example/update.php", "", "", s, "", "" ,"get" , "", "", "", "", "", "");
		task.execute();

		final Timer tm = new Timer();
		final ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage("لطفا صبر کنید\n" + "در حال دریافت اطلاعات از سرور");
		pd.show();
		pd.setCancelable(false);
		// Dialog.cancel() fires this listener, so each pd.cancel() below also stops the timer and
		// the task. setCancelable(false) only blocks cancelling from the back key.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				tm.cancel();
				pd.cancel();
				task.cancel(true);

			}
		});

		// poll once a second for the server response, give up after 30 seconds
		tm.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// This tab goes with RegisterLogin, which can be taken away before the reply comes.
				Activity activity = getActivity();
				// The TimerTask runs on the timer thread. When the fragment has no activity, there
				// is nothing to post to, so the dialog is cancelled, and through the cancel
				// listener the timer and the task stop too.
				if (activity == null) {
					pd.cancel();
					return;
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						count++;
						// The timeout branch does not return, so the res check below still runs in
						// the same tick.
						if (count == 30) {
							pd.cancel();
							tm.cancel();
							count = 0;
							task.cancel(true);
							Toast.makeText(
									mycon,
									"خطا در برقراری ارتباط",
									Toast.LENGTH_LONG).show();

						}
						if (!res.equals("")) {
							pd.cancel();
							fillProfile(res);
							res = "";
							tm.cancel();
							
							// The Handler is created on the UI thread, so the coin check runs
							// there one second after the profile is filled.
							Handler handler = new Handler();
							 handler.postDelayed(new Runnable() {
							   @Override
							   public void run() {
								  // With 100 or fewer local coins (for example 80), the recover
								  // button and its text appear. With 101 or more (for example
								  // 150), a SyncInfo call starts instead.
								  if (Integer.parseInt(coins) <= 100){
									 recover_points.setVisibility(View.VISIBLE);
									 cointxt.setVisibility(View.VISIBLE);
									 recover_points.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v)
												{
													// Copies the coin text that fillProfile put into
													// coinss (field 8 of the reply) into userDB, then
													// refreshes the shared points display from it.
													coindb.setcoins(coinss.getText().toString());
													MainActivity.points.setText(coindb.displaycoins(0, 1).toString());
												}
						                    });
								  }
								  else {
								  SyncInfo check = new SyncInfo(
											"http://app-server.example/sync.php",
											s, coins);
									check.execute();
									coinsss.setText(coindb.displaycoins(0, 1).toString());
								}
							   
							   }
							 }, 1000); 
							
						}
					}
				});
			}
		}, 1, 1000);

		return rootView;

	}

	// the profile response is a list of fields, each terminated by '|'
	private void fillProfile(String temp) {

		// Walks temp once and cuts the text between the previous '|' (at i1) and the current one
		// into field number index. Field 3 is skipped, and any text after the last '|' is dropped.
		// For example, "n|m|u|x|e|s|a|c|50|" fills name n, message m, username u, email e, status
		// s, avatar a, cover c and coinss 50.
		String txt = "";
		int index = 0;
		int i1 = 0;

		for (int i = 0; i < temp.length(); i++) {

			if (temp.charAt(i) == '|') {
				txt = temp.substring(i1, i);
				if (index == 0) {
					name.setText(txt);
					// Only field 0 is written back to userDB, and the database is reopened first.
					coindb.open();
					coindb.setname(txt);
				}
				if (index == 1) {
					message.setText(txt);
					
				}
				if (index == 2) {
					username.setText(txt);

				}

				if (index == 4) {
					emailad.setText(txt);

				}
				
				if (index == 5) {
					status.setText(txt);

				}
				if (index == 6) {
					avatar.setText(txt);

				}
				if (index == 7) {
					cover.setText(txt);

				}
				if (index == 8) {
					coinss.setText(txt);

				}
				index++;
				i1 = i + 1;
			}

		}

	}

}
