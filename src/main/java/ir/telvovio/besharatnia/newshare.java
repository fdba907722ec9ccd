/*
 * Composes a new post from text shared to the app and sends it to the server. Listeners are wired
 * only for an ACTION_SEND intent of type text/plain with non-null EXTRA_TEXT, which prefills the
 * editor. Values read from userDB hide or show extra controls, give the sender name and give the
 * priority. A user whose stored status is not 1 is sent away. Share builds the post text,
 * category, mood, pattern and date and starts an itc task. It then polls the static res field each
 * second, stopping on "ok", "no" or the 30th tick. On "ok" it closes the activity and adds 100 to
 * the value at displaycoins(0, 1).
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class newshare extends Activity {
	/**
	 * Static reply field that the polling timer compares with "ok" and "no"; only the "ok" path
	 * clears it.
	 */
	public static String res = "";
	private String user="";
	/**
	 * These views are static, so they outlive the activity object and point at the views of the
	 * latest instance that ran the share branch.
	 */
	static RelativeLayout example_bg;
	public static TextView selected_pattern;
	public static TextView selected_mood;
	public  static ImageView moodImage;
	public static String pattern;
	private TextView selectCat;
	private EditText matn;
	private Button share;
	private SharedPreferences sp;
	private userDB coindb;

	private Button button;
	/**
	 * Builds one button per category; tapping a button copies its label into selectCat, which is
	 * sent as the category. The field button is overwritten on each getView, so it only holds the
	 * last button made.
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
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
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
	 * Thirteen labels, shown in this order as buttons in the horizontal list.
	 */
	private static String[] categories = { "عاشقانه", "غزل", "دوبیتی",
			"قصیده", "قطعه", "نیمائی", "تک بیتی", "دلنوشته", "آزاد", "شاعرانه",
			"عرفانی", "مناسبتی", "متفرقه" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newshare);

		// Get intent, action and MIME type
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Any other launch keeps the layout from setContentView above but attaches no listeners.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				if (sharedText != null) {
					setContentView(R.layout.newshare);
					final EditText edittext = (EditText) findViewById(R.id.newshare_matn);
					edittext.setText(sharedText);
					Button goNiceMessage=(Button)findViewById(R.id.goNiceMessage);
					goNiceMessage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Opens PointFragment over the whole content area and adds it to the
							// back stack under "HomePage", so Back returns to the form.
							Fragment myf = new PointFragment();
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction transaction = fragmentManager
					                .beginTransaction()
					                .addToBackStack("HomePage");
							transaction.replace(android.R.id.content, myf);
							transaction.commit();
						}
					});
					coindb = new userDB(this);
					coindb.open();
					String emotion_a=coindb.displaycoins(0,5).toString();
					String pattern_a=coindb.displaycoins(0,6).toString();
					// If displaycoins returns "1" for index 5 or index 6, the goNiceMessage button
					// is hidden; index 5 equal to "1" also shows HorizontalScrollView01.
					if(emotion_a.equals("1") || pattern_a.equals("1")){
						goNiceMessage.setVisibility(View.GONE);
					}
					HorizontalScrollView HorizontalScrollView01=(HorizontalScrollView)findViewById(R.id.HorizontalScrollView01);
					if(emotion_a.equals("1")){
						HorizontalScrollView01.setVisibility(View.VISIBLE);
					}
					
					matn = (EditText)findViewById(R.id.newshare_matn);
					share = (Button) findViewById(R.id.newshare_share);
					selectCat = (TextView)findViewById(R.id.selectCat);
					example_bg=(RelativeLayout)findViewById(R.id.example_bg);
					selected_pattern=(TextView)findViewById(R.id.selected_pattern);
					selected_mood=(TextView)findViewById(R.id.selected_mood);
					moodImage=(ImageView)findViewById(R.id.moodImage);
		// disable scrolling of layout when edittext is touched.
					matn.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// While a finger is down, the parent may not intercept the touch, so
							// the EditText can scroll its own text. ACTION_UP releases that lock,
							// and returning false leaves normal EditText handling in place.
							if (v.getId() == R.id.newshare_matn) {
								v.getParent().requestDisallowInterceptTouchEvent(true);
								switch (event.getAction() & MotionEvent.ACTION_MASK){
								case MotionEvent.ACTION_UP:
									v.getParent().requestDisallowInterceptTouchEvent(false);
									break;
								}
							}
							return false;
						}
					});
					final TextView charLimit=(TextView)findViewById(R.id.charLimit);
					matn.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// For example, 950 characters shows 50 remaining and 1000 shows 0.
							// From 1001 up it shows the over-limit message, and at 900 or fewer
							// the counter is hidden.
							if(s.length()>900 && s.length()<1001){
								charLimit.setVisibility(View.VISIBLE);
								int lim=1000-s.length();
								String charac="تعداد کاراکتر باقیمانده: "+lim;
								charLimit.setText(charac);
							}
							else if(s.length()>=1001){
								charLimit.setVisibility(View.VISIBLE);
								String charac="تعداد کاراکترهای پیام شما بیش از حد مجاز می باشد!";
								charLimit.setText(charac);
							}else{
								charLimit.setVisibility(View.GONE);
							}
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});
		 HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview);
		 listview.setAdapter(mAdapter);
		 sp = getApplicationContext().getSharedPreferences("userP", Context.MODE_PRIVATE);
			// Only a stored status of 1 gives a sender name, taken from index 7; otherwise the
			// activity finishes and shows a toast asking the user to log in.
			if(sp.getInt("status", 0) == 1){
				user=coindb.displaycoins(0,7).toString();
			}
			else{
				goHomeInSuccess();
				Toast.makeText(this, "برای ارسال پیام ابتدا وارد شوید.",Toast.LENGTH_SHORT).show();
			}
			
		 share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// For example, a 5-character text is rejected and a 6-character text is sent.
					if(matn.getText().toString().length()<=5){
						Toast.makeText(newshare.this, "لطفا بیش از یک کلمه وارد نمایید.", Toast.LENGTH_LONG).show();
					}else{
					// Blocks a second send while one is running; the dialog's cancel listener
					// turns it back on.
					share.setEnabled(false);
					String mood=selected_mood.getText().toString();
					pattern=selected_pattern.getText().toString();
					String cats=selectCat.getText().toString();
					Date now = new Date();
					// The pattern yields a Gregorian date such as 2020-01-31 in the device's
					// default time zone.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String formattedDate = format.format(now);//gregorian date
					final String matntxt = matn.getText().toString();

					// line breaks become '^' and '|' becomes 'l' for the server format
					String matnfinal = matntxt.replace("^", "").replace("|", "l").replace("\r\n", "^").replace("\n", "^").replace("\r", "^");
					// Index 1 is sent as the priority, and the same index is raised by 100 after a
					// successful send.
					String priority=coindb.displaycoins(0, 1).toString();
					final itc sendTask = new itc("http://app-backend.example/itc.php", 
							user, user, matnfinal,"d", pattern,cats,formattedDate,mood,priority);
					sendTask.execute();
					final Timer tm = new Timer();
					final ProgressDialog pd =new ProgressDialog(newshare.this);
					pd.setMessage("در حال ارسال اطلاعات به سرور\nبرای لغو عملات کلید بازگشت را بزنید");
					pd.show();
					// Runs when Back cancels the dialog and also on every pd.cancel() below,
					// because Dialog.cancel invokes this listener. So timeout, "ok" and "no" all
					// stop the task, reset count, cancel the timer and re-enable Share.
					pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface arg0) {
							sendTask.cancel(true);
							count=0;
							tm.cancel();
							share.setEnabled(true);
						}
					});
					tm.scheduleAtFixedRate(
							new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											count++;
											// The 30th tick comes about 29 s after the send
											// starts, with a 1 ms first delay and a 1000 ms
											// period.
											if(count==30){
												pd.cancel();
												tm.cancel();
												count=0;
												Toast.makeText(
														getApplicationContext(),
														"خطا در برقراری ارتباط\nلطفا دوباره امتحان کنید",
														Toast.LENGTH_LONG).show();
											}

											if (res.equals("ok")) {
												pd.cancel();											
												Toast.makeText(
														getApplicationContext(),
														"جمله جدید ارسال شد و بعد از تایید مدیر برای سایر کاربران نمایش داده میشود",
														Toast.LENGTH_LONG).show();
												res="";
												tm.cancel();
												// finish() does not stop this runnable, so the coin
												// update below still runs; for example, a stored 250
												// becomes 350.
												finish();
												coindb.open();
												String totcoin = coindb.displaycoins(0, 1).toString();
												// Integer.parseInt throws NumberFormatException if
												// the stored value is not a decimal integer.
												coindb.coinplus(Integer.parseInt(totcoin)+100);
												
											} else if (res.equals("no")) {
												// A refusal closes the dialog and stops polling;
												// Share becomes usable again through the cancel
												// listener.
												pd.cancel();
												Toast.makeText(
														getApplicationContext(),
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
			}
		}
	}
	}
	/**
	 * Maps the clicked mood view's id to a code "mN" that is sent with the post, plus the matching
	 * xhsemoji_N image. An id not listed leaves the current choice unchanged.
	 */
	public void chooseMood(View v){
		switch(v.getId()){
		case R.id.mood_9:
			selected_mood.setText("m9");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_9);
			break;
		case R.id.mood_10:
			selected_mood.setText("m10");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_10);
			break;
		case R.id.mood_14:
			selected_mood.setText("m14");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_14);
			break;
		case R.id.mood_16:
			selected_mood.setText("m16");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_16);
			break;
		case R.id.mood_4:
			selected_mood.setText("m4");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_4);
			break;
		case R.id.mood_5:
			selected_mood.setText("m5");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_5);
			break;
		case R.id.mood_15:
			selected_mood.setText("m15");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_15);
			break;
		case R.id.mood_2:
			selected_mood.setText("m2");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_2);
			break;
		case R.id.mood_1:
			selected_mood.setText("m1");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_1);
			break;
		case R.id.mood_3:
			selected_mood.setText("m3");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_3);
			break;
		case R.id.mood_6:
			selected_mood.setText("m6");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_6);
			break;
		case R.id.mood_7:
			selected_mood.setText("m7");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_7);
			break;
		case R.id.mood_8:
			selected_mood.setText("m8");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_8);
			break;
		case R.id.mood_11:
			selected_mood.setText("m11");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_11);
			break;
		case R.id.mood_12:
			selected_mood.setText("m12");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_12);
			break;
		case R.id.mood_13:
			selected_mood.setText("m13");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_13);
			break;
		case R.id.mood_17:
			selected_mood.setText("m17");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_17);
			break;
		case R.id.mood_18:
			selected_mood.setText("m18");
			moodImage.setBackgroundResource(R.drawable.xhsemoji_18);
			break;
		

		}
	}

	/**
	 * Tick counter for the send timer; the cancel listener resets it to 0 so the next send gets
	 * the full 30 ticks.
	 */
	private int count = 0;

	/**
	 * Here "home" just means closing this activity, which returns to whatever started it.
	 */
	public void goHomeInSuccess() {
		finish();
	}
}
