/*
 * Builds the screen for writing and sending a post. It has a text field with a live length label,
 * a horizontal list of category buttons and a share button. onCreateView reads stored values
 * through userDB to decide which extra views show and who the sender is, and sends users whose
 * "userP" status is not 1 to a login screen. Sharing cleans the text, starts an itc task, then
 * polls the static res field once a second from a Timer; the wait ends on "ok", "no", a 30-tick
 * timeout or a Back-key cancel. On "ok" it adds 100 to a stored value and returns to NewPostFrag.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;

import ir.daldara.peotry.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SendPostFragment extends Fragment {
	/**
	 * Set from the pattern label each time a post is shared; being public and static, it keeps the
	 * last sent value across instances.
	 */
	public static String pattern;
	private String user = "";
	private userDB coindb;
	private Button share;
	private EditText matn;
	/**
	 * The 13 category labels that mAdapter shows as one button each; a tapped label is copied into
	 * selectCat and sent as the category.
	 */
	private static String[] categories = new String[] { "عاشقانه", "غزل",
			"دوبیتی", "قصیده", "قطعه", "نیمائی", "تک بیتی", "دلنوشته", "آزاد",
			"شاعرانه", "عرفانی", "مناسبتی", "متفرقه" };
	private SharedPreferences sp;
	private Button button;
	private TextView selectCat;
	Context mycon;
	/**
	 * Reply flag polled by the send timer; see the check inside it.
	 */
	public static String res = "";
	private String firstname;
	/**
	 * These four views are static, and the last three are also public, so code outside this class
	 * can reach them; selected_mood and selected_pattern are read when sharing.
	 */
	static RelativeLayout example_bg;
	public static TextView selected_pattern;
	public static TextView selected_mood;
	public static ImageView moodImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.newshare, container, false);
		mycon = getActivity().getApplicationContext();
		coindb = new userDB(mycon);
		Button goNiceMessage = (Button) rootView
				.findViewById(R.id.goNiceMessage);
		goNiceMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// PointFragment replaces this screen in the main container and goes on the back
				// stack, so Back returns here.
				Fragment myf = new PointFragment();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction().addToBackStack("HomePage");
				transaction.replace(R.id.frame_container, myf);
				transaction.commit();

			}
		});

		// The values read with displaycoins(0, 5) and (0, 6) decide what shows: goNiceMessage is
		// hidden if either equals "1", and the scroll view is shown only if the first does.
		coindb.open();
		String emotion_a = coindb.displaycoins(0, 5).toString();
		String pattern_a = coindb.displaycoins(0, 6).toString();
		if (emotion_a.equals("1") || pattern_a.equals("1")) {
			goNiceMessage.setVisibility(View.GONE);

		}

		HorizontalScrollView HorizontalScrollView01 = (HorizontalScrollView) rootView
				.findViewById(R.id.HorizontalScrollView01);
		if (emotion_a.equals("1")) {
			HorizontalScrollView01.setVisibility(View.VISIBLE);
		}
		matn = (EditText) rootView.findViewById(R.id.newshare_matn);
		share = (Button) rootView.findViewById(R.id.newshare_share);
		selectCat = (TextView) rootView.findViewById(R.id.selectCat);
		example_bg = (RelativeLayout) rootView.findViewById(R.id.example_bg);
		selected_pattern = (TextView) rootView.findViewById(R.id.selected_pattern);
		selected_mood = (TextView) rootView.findViewById(R.id.selected_mood);
		moodImage = (ImageView) rootView.findViewById(R.id.moodImage);
		matn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (view.getId() == R.id.newshare_matn) {
					// Keep the parent from intercepting touches on the text field.
					view.getParent()
							.requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						// Let the parent intercept again once the finger is lifted.
						case MotionEvent.ACTION_UP:
							view.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;

					}
				}
				// Returning false leaves the event to the EditText itself, so cursor placement and
				// scrolling still work.
				return false;
			}

		});

		final TextView charLimit = (TextView) rootView
				.findViewById(R.id.charLimit);
		matn.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Lengths 901 to 1000 show the count left: 950 gives 1000 - 950 = 50, and 1000
				// gives 0. From 1001 on a fixed warning shows instead, and at 900 or less the
				// label is hidden; only the label reacts, the text is never cut.
				if (s.length() >= 1001) {
					charLimit.setVisibility(View.VISIBLE);
					String charac = "تعداد کاراکترهای پیام شما بیش از حد مجاز می باشد!";
					charLimit.setText(charac);
				} else if (s.length() > 900) {
					charLimit.setVisibility(View.VISIBLE);
					int lim = 1000 - s.length();
					String charac = "تعداد کاراکتر باقیمانده: " + lim;
					charLimit.setText(charac);
				} else
					charLimit.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		HorizontalListView listview = (HorizontalListView) rootView
				.findViewById(R.id.listview);

		listview.setAdapter(mAdapter);
		sp = getActivity().getApplicationContext().getSharedPreferences(
				"userP", Context.MODE_PRIVATE);
		// Without status 1 the login screen replaces this one, but the rest of onCreateView still
		// runs, so user stays empty.
		if (sp.getInt("status", 0) == 1) {
			user = coindb.displaycoins(0, 7).toString();

		} else {
			goHomeInSuccess();
			Toast.makeText(mycon,
					"برای ارسال پیام ابتدا وارد شوید.",
					Toast.LENGTH_SHORT).show();
		}
		// The name sent with a post falls back to the value read with displaycoins(0, 7), the same
		// one used for user, when displaycoins(0, 8) is empty.
		if (!coindb.displaycoins(0, 8).toString().equals("")) {
			firstname = coindb.displaycoins(0, 8).toString();
		} else {
			firstname = coindb.displaycoins(0, 7).toString();
		}

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Five characters or fewer are refused, whitespace included: "hello" is rejected
				// and "hello!" is sent.
				if (matn.getText().toString().length() <= 5) {
					Toast.makeText(mycon, "لطفا بیش از یک کلمه وارد نمایید.",
							Toast.LENGTH_LONG).show();
				} else {
					// Disabled so that a second tap cannot start a second upload; the wait's
					// cancel listener enables it again after a failure or cancel.
					share.setEnabled(false);

					final String mood = selected_mood.getText()
							.toString();
					pattern = selected_pattern.getText()
							.toString();
					final String cats = selectCat.getText().toString();
					Date now = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					final String formattedDate = format.format(now);
					// For example, "a|b", then a CRLF pair, then "c^" becomes "alb^c": the caret
					// is dropped, the bar becomes l, and the pair becomes one caret.
					String matntxt = matn.getText().toString();
					// '^' stands for a line break in the sent text; '|' is swapped for 'l'
					matntxt = matntxt.replace("^", "");
					matntxt = matntxt.replace("|", "l");
					// The order matters: "^" is stripped first so that only converted line breaks
					// carry it, then a "\r\n" pair, "\n" and "\r" each become one "^".
					matntxt = matntxt.replace("\r\n", "^");
					matntxt = matntxt.replace("\n", "^");
					matntxt = matntxt.replace("\r", "^");
					final String matnfinal = matntxt;
					// The same stored value that the success branch raises by 100 is sent as
					// priority.
					final String priority = coindb.displaycoins(0, 1).toString();
					final itc sendTask = new itc("http://poetry-server.example/itc.php",
									user,
									firstname,
									matnfinal
											, "d", pattern, cats,
									formattedDate, mood, priority);
					sendTask.execute();

					// Each tap creates its own Timer. Its task runs on the Timer thread, so each
					// tick is handed to the UI thread before it touches views or count.
					final Timer tm = new Timer();

					final ProgressDialog pd = new ProgressDialog(getActivity());
					pd.setMessage("در حال ارسال اطلاعات به سرور\n"
							+ "برای لغو عملیات کلید بازگشت را بزنید");
					pd.show();
					// Dialog.cancel fires this listener whether the cancel comes from the Back key
					// or from pd.cancel() in the timer. So every such ending resets count, stops
					// the timer and enables share again.
					pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							sendTask.cancel(true);
							count=0;
							tm.cancel();
							share.setEnabled(true);
						}
					});

					// Check every second for the server reply; give up after 30 ticks
					tm.scheduleAtFixedRate(new TimerTask() {

						@Override
						public void run() {
							// The wait closes, and this timer with it, once the screen is gone.
							Activity activity = getActivity();
							if (activity == null) {
								pd.cancel();
								return;
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// count is an instance field, so it starts from 0 only if the
									// previous send reset it. The 30th tick, about 30 seconds
									// after the tap, ends the wait with an error toast.
									count++;
									if (count == 30) {
										pd.cancel();
										tm.cancel();
										count = 0;
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"خطا در برقراری ارتباط\nلطفا دوباره امتحان کنید",
												Toast.LENGTH_LONG).show();

									}
									// res is a static field, so it outlives this fragment, and
									// "ok" or "no" must come from outside this class. itc clears
									// it when it starts, so no reply of an earlier send ends this
									// one.
									if (res.equals("ok")) {
										pd.cancel();
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"جمله جدید ارسال شد و بعد از تایید مدیر برای سایر کاربران نمایش داده میشود",
												Toast.LENGTH_LONG).show();
										res = "";
										tm.cancel();
										Fragment myf = new NewPostFrag();
										// The transaction is begun before the pop but committed
										// after it. So the top back-stack entry is removed first,
										// and NewPostFrag then replaces the container as a new
										// "HomePage" entry.
										FragmentTransaction transaction = getFragmentManager()
												.beginTransaction();
										getFragmentManager()
												.popBackStackImmediate();
										transaction.replace(
												R.id.frame_container, myf).addToBackStack("HomePage");
										transaction.commit();
										MainActivity.mDrawerList.setItemChecked(0,
												true);
										MainActivity.mDrawerList.setSelection(0);
										MainActivity.mDrawerLayout
												.closeDrawer(MainActivity.mDrawerList);
										// The value read with displaycoins(0, 1) must parse as an
										// int, or parseInt throws; 250, for example, is stored
										// back through coinplus as 350.
										coindb.open();
										String totcoin = coindb
												.displaycoins(0, 1)
												.toString();
										int tempC = Integer.parseInt(totcoin);
										coindb.coinplus(tempC + 100);

									} else if (res.equals("no")) {
										// A "no" reply ends the wait without leaving the screen;
										// the cancel listener enables share again, so the text can
										// be edited and sent once more.
										pd.cancel();
										Toast.makeText(
												getActivity()
														.getApplicationContext(),
												"ارسال این پیام امکان پذیر نمی باشد.",
												Toast.LENGTH_LONG).show();
										tm.cancel();
									}

								}
							});
						}

					}, 1, 1000);
				}
			}
		});

		return rootView;
	}

	private boolean find(String t) {
		boolean found = false;
		for (int i = 0; i < t.length(); i++)
			if (t.charAt(i) == '|' || t.charAt(i) == '^') {
				found = true;
				break;
			}
		return found;

	}

	/**
	 * Tick counter for the running send; the timer changes it only on the UI thread, and the
	 * cancel listener resets it to 0.
	 */
	private int count = 0;

	/**
	 * Inflates a fresh viewitem for each position and ignores convertView. Each button captures
	 * its own position, and the shared button field holds whichever button was inflated last.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return categories.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);
			button = (Button) retval.findViewById(R.id.clickbutton);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectCat.setText(categories[position]);
				}
			});
			button.setText(categories[position]);
			return retval;
		}
	};

	/**
	 * RegisterLogin replaces this screen and is pushed on the back stack under "HomePage"; the
	 * drawer is then reset to its first item and closed.
	 */
	public void goHomeInSuccess() {
		Fragment myf = new RegisterLogin();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.frame_container, myf).addToBackStack("HomePage");
		transaction.commit();
		MainActivity.mDrawerList.setItemChecked(0, true);
		MainActivity.mDrawerList.setSelection(0);
		MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
	}

}
