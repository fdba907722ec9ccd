/*
 * Shows the favourites saved in the local database and lets the user share, copy, text or email
 * each one, or unlike it. onCreateView plays an entry animation, wires the floating button to open
 * SendPostFragment, hides ads when coindb says so, loads fonts, shows the points, and calls
 * Refresh. Refresh reads the favourites into parallel arrays and sets a new FavsAdapter, which
 * builds each row from those arrays. Unliking deducts 10 points, marks the item as not liked and
 * calls Refresh again.
 */
package ir.telvovio.besharatnia;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.peotry.R;

import java.util.ArrayList;

public class FavsFrag extends ListFragment implements AdapterView.OnItemClickListener {
	private database db;
	private Typeface homa, iransans, nazanin;
	private SharedPreferences sp;
	private String[] items;
	public static String res = "";
	/**
	 * Parallel arrays indexed by list position; Refresh fills Name, Star, Matn, Cat, Date and
	 * Likes to the same length.
	 */
	private String[] Name, Matn, Date, Cat, Likes, Star, Teedad;
	private userDB coindb;
	Context mycon;
	/**
	 * Row count reported to the list; it can be smaller than the array length.
	 */
	int itemCount;
	private int lastPosition = -1;
	ArrayList<String> moama_ha = new ArrayList<String>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sharedlist, container, false);

		// Three 800 ms animations run together on the same view: a drop from -90 px, a rotation
		// wobble that shrinks toward 0, and a vertical scale pulse.
		View newpostfloattt = view.findViewById(R.id.newpostfloatt);
		ObjectAnimator animation = ObjectAnimator.ofFloat(newpostfloattt,
				"translationY", -90.0f, 0.0f);
		animation.setDuration(800).start();

		animation = ObjectAnimator.ofFloat(newpostfloattt, "rotation", 0f,
				20f, -20f, 6f, -6f, 3f, -3f, 0f);
		animation.setDuration(800).start();

        animation = ObjectAnimator.ofFloat(newpostfloattt, "scaleY", 1.0f,
                1.6f, 1.0f);
        animation.setDuration(800).start();

		final ImageButton newpostfab = (ImageButton) view
				.findViewById(R.id.main_fab);
		newpostfab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {


					ObjectAnimator animation = ObjectAnimator.ofFloat(newpostfab,
							"scaleY", 1.0f,
                            1.6f, 1.0f);
					animation.setDuration(1400).start();

				// Opens SendPostFragment in frame_container under the back stack name "HomePage"
				// so Back returns here, then selects drawer item 1 and closes the drawer through
				// MainActivity's static fields.
				Fragment myf = new SendPostFragment();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();

				transaction.replace(R.id.frame_container, myf)
						.addToBackStack("HomePage");
				transaction.commit();
				MainActivity.mDrawerList.setItemChecked(1, true);
				MainActivity.mDrawerList.setSelection(1);
				MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
			}
		});

		Button update_pop_btn = (Button) view
				.findViewById(R.id.update_pop_btn);
		update_pop_btn.setVisibility(View.GONE);


		mycon = getActivity().getApplicationContext();
		db = new database(mycon);

		coindb = new userDB(mycon);
		coindb.open();
		// A value of "1" in column 4 hides the ads container.
		if (coindb.displaycoins(0, 4).toString().equals("1")) {
			RelativeLayout ads_container = (RelativeLayout) view
					.findViewById(R.id.ads_container);
			ads_container.setVisibility(View.GONE);
		}

		homa = Typeface.createFromAsset(mycon.getAssets(), "Font/homa.ttf");
		iransans = Typeface.createFromAsset(mycon.getAssets(),
				"Font/iransans.ttf");
		nazanin = Typeface.createFromAsset(mycon.getAssets(), "Font/nazanin.ttf");

		// The "setting" preferences are read for every row to choose the font and text size.
		sp = mycon.getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);

		MainActivity.points.setText(coindb.displaycoins(0, 1).toString());
		Refresh();
		setListAdapter(new FavsAdapter());

		return view;
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	private class FavsAdapter extends ArrayAdapter {

		public FavsAdapter() {
			// Name is passed as the backing array, but getCount and getView override how rows are
			// counted and built.
			super(mycon, R.layout.row, Name);
		}

		/**
		 * Returning itemCount limits the list to at most 100 rows even when the arrays are longer.
		 */
		public int getCount() {
			return itemCount;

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
			// A new row is inflated on every call; convertView is not reused.
			LayoutInflater in = getActivity().getLayoutInflater();
			View row = in.inflate(R.layout.row, parent, false);

			TextView categoryTxt = (TextView) row
					.findViewById(R.id.categoryTxt);
			categoryTxt.setText(Cat[position]);

			TextView dateTxt = (TextView) row.findViewById(R.id.date);
			dateTxt.setTypeface(MainActivity.byekan);
			dateTxt.setText(MainActivity.timeStringToDaysAgo(Date[position]));

			TextView likes_counts = (TextView) row
					.findViewById(R.id.likes_counts);
			likes_counts.setText(Likes[position]);

			ImageButton shareIt = (ImageButton) row.findViewById(R.id.shareIt);
			shareIt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, Matn[position]);
					startActivity(Intent.createChooser(sharingIntent,
							"اشتراک گذاری از طریق"));
				}
			});

			ImageButton copy = (ImageButton) row.findViewById(R.id.copy);
			copy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ClipboardManager clipboard = (ClipboardManager) mycon
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Noghtechiiin",
							Matn[position]);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(getActivity().getApplicationContext(),
							"کپی شد", Toast.LENGTH_LONG).show();
				}
			});
			ImageButton sendsms = (ImageButton) row.findViewById(R.id.sendsms);
			sendsms.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent
							.putExtra(
									"sms_body",
									Matn[position]);
					startActivity(smsIntent);
				}
			});
			ImageButton sendemail = (ImageButton) row
					.findViewById(R.id.sendEmail);
			sendemail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The same address string goes into To, CC and BCC; the message/rfc822 type
					// limits the chooser to email apps.
					String to = "your Email".toString();
					String subject = "ازبرنامه اس ام اس فلسفی ".toString();

					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
					email.putExtra(Intent.EXTRA_CC, new String[] { to });
					email.putExtra(Intent.EXTRA_BCC, new String[] { to });
					email.putExtra(Intent.EXTRA_SUBJECT, subject);
					email.putExtra(Intent.EXTRA_TEXT,
							Matn[position]);

					email.setType("message/rfc822");
					startActivity(Intent.createChooser(email, "ارسال متن بابرنامه ایمیل:"));
				}
			});

			final ImageButton like = (ImageButton) row.findViewById(R.id.like);
			final ImageButton liked_btn = (ImageButton) row
					.findViewById(R.id.liked_btn);

			// Every row here is a favourite, so only the liked button is shown.
			like.setVisibility(View.GONE);
			liked_btn.setVisibility(View.VISIBLE);
			liked_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					coindb.open();
					// Reads the total points from column 1 and stores it minus 10; for example, 50
					// becomes 40. A non-numeric value throws NumberFormatException.
					String totcoin = coindb.displaycoins(0, 1).toString();
					coindb.coinplus(Integer.parseInt(totcoin) - 10);
					Toast.makeText(mycon, "۱۰- امتیاز", Toast.LENGTH_LONG)
							.show();
					MainActivity.points.setText(coindb.displaycoins(0, 1)
							.toString());

					db.open();
					// Looks up the favourite's id by position, sets its like flag to "0", then
					// Refresh reloads the arrays and the adapter.
					db.my_likes(db.Display_userfavs_shared(position, 0)
							.toString(), "0");

					Refresh();
				}
			});

			TextView username = (TextView) row.findViewById(R.id.row_username);
			TextView maintext = (TextView) row.findViewById(R.id.row_maintext);

			username.setText(Name[position]);
			maintext.setText(Matn[position]);

			// The font preference defaults to "iransans"; unknown values keep the layout's
			// typeface.
			if (sp.getString("font", "iransans").equals("nazanin")) {
				maintext.setTypeface(nazanin);
			} else if (sp.getString("font", "iransans").equals("homa")) {
				maintext.setTypeface(homa);
			} else if (sp.getString("font", "iransans").equals("iransans")) {
				maintext.setTypeface(iransans);
			}

			// Size "k" (the default) gives 16sp and "b" gives 24sp; other values keep the layout's
			// size.
			if (sp.getString("size", "k").equals("k")) {
				maintext.setTextSize(16);
			} else if (sp.getString("size", "k").equals("b")) {
				maintext.setTextSize(24);
			}

			return row;
		}
	}

	public void Refresh() {

		db.open();
		// Number of favourites in "content"; a count of 0 shows the empty-list message.
		int save = db.shomaresh_doosrdashtaniha("content");
		if (save == 0) {

			Toast.makeText(mycon, "لیست علاقه مندیها خالی می باشد!",
					Toast.LENGTH_SHORT).show();
		}
		// the list shows at most 100 items
		if (save == 0)
			itemCount = 0;
		else if (save > 100) {
			// Example: 150 favourites gives itemCount 100, but all 150 are still loaded into the
			// arrays below.
			itemCount = 100;

		} else
			itemCount = save;

		Name = new String[save];
		Star = new String[save];
		Matn = new String[save];
		Cat = new String[save];
		Date = new String[save];
		Likes = new String[save];

		// Database columns used: 1 name, 8 star, 3 text, 7 category, 9 date, 5 likes.
		for (int i = 0; i < save; i++) {

			Name[i] = db.namayesh_doosrdashtaniha("content",
					i, 1);
			Star[i] = db.namayesh_doosrdashtaniha("content",
					i, 8);
			Matn[i] = db.namayesh_doosrdashtaniha(
					"content", i, 3);
			Cat[i] = db.namayesh_doosrdashtaniha("content", i,
					7);
			Date[i] = db.namayesh_doosrdashtaniha("content",
					i, 9);
			Likes[i] = db.namayesh_doosrdashtaniha(
					"content", i, 5);
		}

		setListAdapter(new FavsAdapter());

	}
}
