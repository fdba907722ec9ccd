/*
 * Shows a username and password form and, once the server accepts them, swaps itself for a
 * UserProfile fragment. A submit starts a loginserver task, and a Timer checks the static res
 * field once per second on the UI thread. The checks look for "ok", "wrong password" or "no user"
 * and give up on the 25th tick. On "ok" the remember-me checkbox value is saved as "status" in the
 * "userP" preferences, so a later visit with status 1 skips the form.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import ir.daldara.peotry.R;

import java.util.Timer;
import java.util.TimerTask;

public class login extends Fragment {
	Context mycon;
	private EditText usertext;
	private EditText passtext;
	private Button login_2;
	private CheckBox cb;
	/**
	 * Static, so every instance shares it; the timer clears it to "" after each reply it acts on,
	 * so a later attempt starts without a stale answer.
	 */
	public static String res = "";
	private SharedPreferences sp;
	private userDB coindb;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, container, false);
		mycon = getActivity().getApplicationContext();
		coindb = new userDB(mycon);
		
		usertext = (EditText)view.findViewById(R.id.login_user);
		passtext = (EditText)view.findViewById(R.id.login_pass);
		login_2 = (Button)view.findViewById(R.id.login_login);
		cb = (CheckBox)view.findViewById(R.id.login_cb);
		
		sp = getActivity().getApplicationContext()
				.getSharedPreferences("userP", Context.MODE_PRIVATE);

		// Status is 1 only after a successful login with the checkbox ticked, because the checkbox
		// value is what gets stored.
		if(sp.getInt("status", 0) == 1){
			goHomeInSuccess();
		}

		login_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(usertext.getText().toString().equals("") || passtext.getText().toString().equals(""))
					Toast.makeText(mycon,"نام کاربری و کلمه عبور نمی توانند خالی باشند!", Toast.LENGTH_LONG).show();
				else{
					// The checkbox becomes the status argument, 1 when ticked and 0 otherwise,
					// which is stored on success.
					if(cb.isChecked())
						login1 (usertext.getText().toString(), passtext.getText().toString(),1);
					else
						login1 (usertext.getText().toString(), passtext.getText().toString(),0);

				}
				
			}
		});
		return view;
	}

	private void login1 (final String user, final String pass, final int status) {

		// Resets the shared tick counter so each attempt gets its own limit of 25 ticks.
		count = 0;
		final loginserver task = new loginserver("http://app-backend.example/login.php", user, pass);
		task.execute();
		final ProgressDialog pd =new ProgressDialog(getActivity());
		pd.setMessage("لطفا صبر کنید");
		pd.show();
		final Timer tm = new Timer();
		// polls the shared result once per second, giving up after 25 ticks
		tm.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The tab can be taken away before the reply comes.
				Activity activity = getActivity();
				// When the fragment is detached there is no activity to post to, so the dialog and
				// timer are stopped and the tick ends.
				if (activity == null) {
					pd.cancel();
					tm.cancel();
					return;
				}
				// TimerTask runs on the Timer's own thread, so the Toasts, dialog and fragment
				// transaction must be posted to the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						count++;
						// With a 1 ms first delay and a 1000 ms period, tick 25 fires about 24 s
						// after the request starts.
						if(count==25){
							pd.cancel();
							tm.cancel();
							task.cancel(true);
							Toast.makeText(getActivity().getApplicationContext(),
									"خطا در برقراری ارتباط", Toast.LENGTH_LONG)
									.show();
						}
						
						// The order is to store status and user, clear res and cancel the timer
						// before navigating, so no later tick sees the same "ok" again.
						if (res.equals("ok")) {
							pd.cancel();
							sp = getActivity().getApplicationContext()
									.getSharedPreferences("userP",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							edit.putInt("status", status);
							edit.commit();
							coindb.open();
							coindb.setuser(user);
							res="";
							tm.cancel();
							goHomeInSuccess();
						} else if (res.equals("wrong password")) {
							pd.cancel();
							Toast.makeText(
									getActivity().getApplicationContext(),
									"رمز عبور  صحیح نمی باشد!", Toast.LENGTH_LONG)
									.show();
							res = "";
							tm.cancel();
						} else if (res.equals("no user")) {
							pd.cancel();
							Toast.makeText(
									getActivity().getApplicationContext(),
									"نام کاربری صحیح نمی باشد!",
									Toast.LENGTH_LONG).show();
							res = "";
							tm.cancel();
						}
					}
				});

			}
		}, 1, 1000);
	}
	private int count=0;
	
	/**
	 * Replaces the content of fragment_place with a new UserProfile and adds nothing to the back
	 * stack, so Back does not return to this form.
	 */
	public void goHomeInSuccess() {

		Fragment myf = new UserProfile();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_place, myf);
		transaction.commit();

	}
}
