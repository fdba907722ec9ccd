/*
 * Shows a sign-up form and, on submit, starts a registerserver request, then polls the static res
 * field once a second from a Timer. Polling ends when res holds "ut" (username taken), "ok" or
 * "no", or after 30 ticks. Each of these cancels the progress dialog and the timer. Success adds
 * 500 to the coin value kept in userDB, refreshes MainActivity.points and swaps in RegisterLogin.
 * A stored "status" of 1 in the "userP" preferences sends the user straight to EditUser.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ir.daldara.peotry.R;

import java.util.Timer;
import java.util.TimerTask;

public class register extends Fragment {
	private userDB coindb;
	/**
	 * Outcome code read by the poll timer. Each handled code is reset to "" so a later
	 * registration does not react to a stale reply. The timeout branch leaves it unchanged.
	 */
	public static String res = "";
	private SharedPreferences sp;
	private Button register_2;
	private EditText name,family,user,pass,email;
	/**
	 * Timer ticks since the last submit. It is only touched on the UI thread, through
	 * runOnUiThread, so the increment and the resets never race.
	 */
	private int count=0;
	Context mycon;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.register, container, false);
		mycon = getActivity().getApplicationContext();
		coindb=new userDB(mycon);
		register_2 = (Button) view.findViewById(R.id.register_register);
		name = (EditText) view.findViewById(R.id.re_name);
		family = (EditText) view.findViewById(R.id.re_family);
		user = (EditText) view.findViewById(R.id.re_user);
		pass = (EditText) view.findViewById(R.id.re_pass);
		email = (EditText) view.findViewById(R.id.re_email);
		sp = getActivity().getApplicationContext().getSharedPreferences("userP", Context.MODE_PRIVATE);
		// The form is still inflated and wired below. Only the fragment in fragment_place is
		// replaced by EditUser.
		if(sp.getInt("status",0)==1)
		{
			goView();
		}

		register_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only username and password are required. Name, family and email may be sent
					// empty.
					if(!user.getText().toString().equals("") && !pass.getText().toString().equals("")) {
						register1(name.getText().toString(), family.getText().toString(),
								user.getText().toString(), pass.getText().toString(), email.getText().toString());
					}else{
						Toast.makeText(mycon,"نام کاربری و کلمه عبور نمی توانند خالی باشند!",Toast.LENGTH_LONG).show();
					}
				}
			});
		return view;
	}

	private void register1(String name, String family, String user, String pass, String email) {
		// Resets the counter so ticks left from an earlier attempt do not shorten this attempt's
		// 30-tick wait.
		count = 0;
		new registerserver("http://api.example/register.php", name, family, user, pass, email).execute();
		final ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage("در حال ارسال اطلاعات به سرور");
		pd.show();

		// Poll the server result once a second, giving up after 30 ticks
		final Timer tm = new Timer();
		// The first tick runs after 1 ms and the rest every 1000 ms, so tick n fires at 1 +
		// (n-1)*1000 ms. Tick 30 fires at about 29 seconds.
		tm.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// The tab can be taken away before the reply comes.
					Activity activity = getActivity();
					if (activity == null) {
						pd.cancel();
						tm.cancel();
						return;
					}
					activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								count++;
								if (count == 30) {
									pd.cancel();
									tm.cancel();
									count = 0;
									Toast.makeText(getActivity().getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
								}
								// The timeout check does not return. A reply that lands on tick 30
								// is still handled here.
								if (res.equals("ut")) {
									pd.cancel();
									Toast.makeText(getActivity().getApplicationContext()
										,"نام کاربری انتخابی شما تکراری میباشد. لطفا یک نام کاربری دیگر انتخاب نمایید", Toast.LENGTH_LONG).show();
									res = "";
									tm.cancel();
								} else if (res.equals("ok")) {
									pd.cancel();
									Toast.makeText(getActivity().getApplicationContext(), "ثبت نام با موفقیت انجام شد، لطفا وارد شوید", Toast.LENGTH_LONG).show();
									res = "";
									tm.cancel();
									coindb.open();
									// The coin total is stored as text in column 1 of the first
									// user_info row and parsed before adding the bonus. For
									// example, "120" becomes 620. Integer.parseInt throws if the
									// value is not numeric.
									String totcoin = coindb.displaycoins(0, 1).toString();
									coindb.coinplus(Integer.parseInt(totcoin) + 500);
									// Reads the value back from the database, so the label shows
									// what was actually written.
									MainActivity.points.setText(coindb.displaycoins(0, 1).toString());
									goHomeInSuccess();
									
								} else if (res.equals("no")) { 
									pd.cancel();
									Toast.makeText(getActivity().getApplicationContext(), "خطا در عملیات ثبت نام", Toast.LENGTH_LONG).show();
									res = "";
									tm.cancel();
								}
							}
						});
				}
			}, 1, 1000);
	}

	/**
	 * Pops the top back-stack entry immediately, then commits RegisterLogin into frame_container
	 * under the back-stack name "HomePage". Drawer item 4 is then checked and selected, and the
	 * drawer is closed.
	 */
	public void goHomeInSuccess(){
		Fragment myf = new RegisterLogin();
		FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
		getActivity().getFragmentManager().popBackStackImmediate();
		transaction.replace(R.id.frame_container, myf).addToBackStack("HomePage");
		transaction.commit();
		MainActivity.mDrawerList.setItemChecked(4, true);
		MainActivity.mDrawerList.setSelection(4);
		MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
	}

	/**
	 * Uses the fragment_place container and adds no back-stack entry, unlike goHomeInSuccess.
	 */
	public void goView(){
		Fragment myf = new EditUser();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_place, myf);
		transaction.commit();
	}

	
}
