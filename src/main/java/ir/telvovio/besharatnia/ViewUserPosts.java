/*
 * Lists one user's posts, named by the "userp" argument, from the local database, and lets each
 * row be shared, copied, sent or liked. onCreateView opens database and userDB, hides the ads
 * container depending on a userDB value, loads the user's post texts, sets postCount and installs
 * PostAdapter. PostAdapter reports postCount rows and builds each one by querying
 * db.Display_user_posts with the row position, a column number and the user, so rows read the
 * database directly rather than the loaded text list. Like and unlike taps change the local coin
 * total and the stored like flag and count, then notify the server through updateLikes.
 */
package ir.telvovio.besharatnia;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.peotry.R;

import java.util.ArrayList;
import java.util.List;

public class ViewUserPosts extends ListFragment implements AdapterView.OnItemClickListener {

	Context mycon;
	private database db;
	private userDB coindb;
	ArrayList<String> moama_ha = new ArrayList<String>();
	private Typeface homa;
	private Typeface iransans;
	private Typeface nazanin;
	private SharedPreferences sp;
	private int lastPosition = -1;
	private String[] items;
    String user;
	public static String res = "";
	/**
	 * The row count reported by PostAdapter. It is set in onCreateView from the database count,
	 * capped at 100.
	 */
	int postCount;

	
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		// retrieve data from DB
		View view = inflater.inflate(R.layout.cats, container, false);
		mycon = getActivity().getApplicationContext();

		db = new database(mycon);
		coindb = new userDB(mycon);
		db.open();
		coindb.open();
		
		String cash = coindb.displaycoins(0, 4).toString();
		// A stored value of exactly "1" hides the ads container; any other value leaves it shown.
		if (cash.equals("1"))
 	   {
 		   
 		   RelativeLayout ads_container = (RelativeLayout) view.findViewById(R.id.ads_container);
 		   ads_container.setVisibility(View.GONE);
 	   }
		
		items = new String[db.count("content")];
		// set font
		homa = Typeface.createFromAsset(mycon.getAssets(), "Font/homa.ttf");
		iransans = Typeface.createFromAsset(mycon.getAssets(),
				"Font/iransans.ttf");
		nazanin = Typeface.createFromAsset(mycon.getAssets(), "Font/nazanin.ttf");
		// get font preference
		sp = mycon.getApplicationContext().getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		MainActivity.points.setText(coindb.displaycoins(0, 1)
				.toString());
		
				
		Bundle bundle = this.getArguments();
		// Without arguments, user stays null, and that null flows into the heading text and every
		// post query below.
		if (bundle != null) {
			user = bundle.getString("userp", "");
		}
		
		Button goProfile = (Button) view.findViewById(R.id.goProfile);
		
		goProfile.setVisibility(View.VISIBLE);
        goProfile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens OtherUserProfile in frame_container and adds it to the back stack. The
				// current user is handed over under the "user_profile" key.
				Fragment myf = new OtherUserProfile();
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, myf)
						.addToBackStack("HomePage");
				fragmentTransaction.commit();

				// update selected item, then close the drawer
				MainActivity.mDrawerList.setItemChecked(0, true);
				MainActivity.mDrawerList.setSelection(0);
				MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
                //send username to other userProfile
				
				Bundle bundle = new Bundle();
		        bundle.putString("user_profile", user);
		        myf.setArguments(bundle);
				
			}
		});
     
		TextView cat_name = (TextView) view.findViewById(R.id.cat_name);
		cat_name.setText("از این کاربر: " + user);
        
		
		// Fills moama_ha, which backs the adapter's array, although rows are drawn from
		// Display_user_posts by position.
		List<moamma> all_moamma = db.get_user_posts(user);

		for (moamma obj_moama : all_moamma) {
			moama_ha.add(obj_moama.getMatn());
		}

		

		
		//limit on 100 max records

				
				int save = db.shomaresh_user_post("content",user);
				// Clamps the count to the range 0 to 100. For example, 250 posts give 100 rows and
				// 40 give 40; posts past position 99 are never shown.
				if (save == 0)
				{
					postCount = 0;
				}
				else if (save > 100)
				{
					postCount = 100;
				}
				else
				{
					postCount = save;
				}
		
		// set the custom adapter
		setListAdapter(new PostAdapter());

		
		return view;

	}

	

	private class PostAdapter extends ArrayAdapter {

		public PostAdapter() {
			// moama_ha is the backing list, but getCount, getItem and getItemId are overridden, so
			// the list size, item objects and ids come from postCount, null and 0.
			super(mycon, R.layout.row, moama_ha);

		}

		@Override
		public int getCount() {
			return postCount;
		}
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// do inflater

			LayoutInflater in = getActivity().getLayoutInflater();
			// Each call inflates a fresh row and reads every field from the database by position,
			// so row content follows the order Display_user_posts gives for this user.
			final View row = in.inflate(R.layout.row, parent, false);

			TextView categoryTxt = (TextView) row
					.findViewById(R.id.categoryTxt);
			categoryTxt.setText(db
					.Display_user_posts(position, 7, user).toString());

			// Display post time
			TextView dateTxt = (TextView) row.findViewById(R.id.date);

			//set font Byekan on dateTxt
			dateTxt.setTypeface(MainActivity.byekan);

			// MainActivity.timeStringToDaysAgo turns the column 9 value into a relative time
			// string before it is shown.
			String nDate = MainActivity.timeStringToDaysAgo(db
					.Display_user_posts(position, 9, user).toString());
			
			dateTxt.setText(nDate);

			final TextView likes_counts = (TextView) row.findViewById(R.id.likes_counts);

			likes_counts.setText(db
					.Display_user_posts(position, 5, user).toString());
			
			// Set action funx for share, copy and SMS

			ImageButton shareIt = (ImageButton) row.findViewById(R.id.shareIt);
			shareIt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// The text is re-read at click time from column 3, the same column shown in
					// maintext.
					sharingIntent.setType("text/plain");
					// retrieve row text now from the db based on its position
					// (id)
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, db
							.Display_user_posts(position, 3, user).toString());
					startActivity(Intent.createChooser(sharingIntent,
							"اشتراک گذاری از طریق"));
				}
			});
			
			ImageButton copy = (ImageButton) row.findViewById(R.id.copy);
			copy.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// Gets a handle to the clipboard service.
					ClipboardManager clipboard = (ClipboardManager) mycon
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// Creates a new text clip to put on the clipboard

					ClipData clip = ClipData.newPlainText("Noghtechiiin", db
							.Display_user_posts(position, 3, user).toString());
					clipboard.setPrimaryClip(clip);
					Toast.makeText(getActivity().getApplicationContext(),
							"کپی شد", Toast.LENGTH_LONG).show();
				}

			});
			
			ImageButton sendsms = (ImageButton) row.findViewById(R.id.sendsms);
			sendsms.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View view) {
						
						// ACTION_VIEW with the mms-sms type opens a messaging app with the text
						// placed in sms_body.
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);
						  smsIntent.setType("vnd.android-dir/mms-sms");
						  smsIntent.putExtra("sms_body",db
									.Display_user_posts(position, 3, user).toString());
						view.getContext().startActivity(smsIntent);

				}

			});

			ImageButton sendemail = (ImageButton) row.findViewById(R.id.sendEmail);
			sendemail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_TEXT, db
							.Display_user_posts(position, 3, user).toString());
					// The message/rfc822 type narrows the chooser to email apps.
					email.setType("message/rfc822");
					startActivity(Intent.createChooser(email, "ارسال متن بابرنامه ایمیل:"));
				}

			});

			final ImageButton like = (ImageButton) row
					.findViewById(R.id.like);
			
			final ImageButton liked_btn = (ImageButton) row
					.findViewById(R.id.liked_btn);
			
			String liked_stat = db
					.Display_user_posts(position, 8, user).toString();
			// The column 8 value decides the buttons: exactly "1" shows the liked button, and
			// anything else shows the like button.
			if (liked_stat.equals("1")){
				liked_btn.setVisibility(View.VISIBLE);     
				like.setVisibility(View.GONE);   
			}
			else
			{
				liked_btn.setVisibility(View.GONE);     
				like.setVisibility(View.VISIBLE);   
			}

			like.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Liking adds 10 to the local coin total, so 40 becomes 50. The stored value
					// must parse as an int.
					coindb.open();
					String totcoin = coindb.displaycoins(0, 1).toString();
					coindb.coinplus(Integer.parseInt(totcoin) + 10);
					Toast.makeText(mycon,
							"۱۰+ امتیاز", Toast.LENGTH_LONG)
							.show();

					db.open();
					// Column 0 identifies the post for my_likes, my_favs and the server call. The
					// flag is set to "1" and the count from column 5 goes up by one (7 becomes 8)
					// before the text view is refreshed from the database.
					db.my_likes(db.Display_user_posts(position, 0, user).toString(), "1");
					
					String totlikes = db
							.Display_user_posts(position, 5, user).toString();
					db.my_favs(db.Display_user_posts(position, 0, user).toString(), Integer.parseInt(totlikes)+1);
					
					likes_counts.setText(db
							.Display_user_posts(position, 5, user).toString());
					
					// The local coins, flag and count are already updated before this request to
					// likes.php is started.
					updateLikes update = new updateLikes(
							"http://app-server.example/likes.php", db
									.Display_user_posts(position, 0, user), "1");
					update.execute();
					MainActivity.points.setText(coindb.displaycoins(0, 1).toString());
					
					// Swapping the two buttons lets the next tap on this row undo the like.
					liked_btn.setVisibility(View.VISIBLE);     
					like.setVisibility(View.GONE);   
							
				}

			});
			
			liked_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					coindb.open();
					String totcoin = coindb.displaycoins(0, 1).toString();
					// Mirrors the like handler by subtracting 10 coins, so 50 becomes 40, with no
					// floor at zero.
					coindb.coinplus(Integer.parseInt(totcoin) - 10);
					Toast.makeText(mycon,
							"۱۰- امتیاز", Toast.LENGTH_LONG)
							.show();

					db.open();
					// Sets the flag to "0" and lowers the stored count by one, so 8 becomes 7.
					db.my_likes(db.Display_user_posts(position, 0, user).toString(), "0");
					
					String totlikes = db
							.Display_user_posts(position, 5, user).toString();
					db.my_favs(db.Display_user_posts(position, 0, user).toString(), Integer.parseInt(totlikes)-1);
					
					likes_counts.setText(db
							.Display_user_posts(position, 5, user).toString());
					
					// Reports the removal to unlikes.php after the local values have changed.
					updateLikes update = new updateLikes(
							"http://app-server.example/unlikes.php", db
									.Display_user_posts(position, 0, user), "1");
					update.execute();
					MainActivity.points.setText(coindb.displaycoins(0, 1).toString());
					
					liked_btn.setVisibility(View.GONE);     
					like.setVisibility(View.VISIBLE);   
							
				}

			});
			
			
			// get views based on id from the Layout
			TextView username = (TextView) row.findViewById(R.id.row_username);
			TextView maintext = (TextView) row.findViewById(R.id.row_maintext);
			// set text to the other views
			username.setText(db.Display_user_posts(position, 1, user).toString());
			maintext.setText(db.Display_user_posts(position, 3, user).toString());

			//change font
			if (sp.getString("font", "iransans").equals("nazanin")) {
				maintext.setTypeface(nazanin);

			} else if (sp.getString("font", "iransans").equals("homa")) {

				maintext.setTypeface(homa);
			} else if (sp.getString("font", "iransans").equals("iransans")) {
				maintext.setTypeface(iransans);
			}
			
			
			// The "size" setting defaults to "k", which gives 16sp; "b" gives 24sp, and any other
			// value keeps the layout's size.
			if (sp.getString("size", "k").equals("k")) {
				maintext.setTextSize(16);

			} else if (sp.getString("size", "k").equals("b")) {

				maintext.setTextSize(24);
			}

			return row;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Only defers to ListFragment; rows respond through their own buttons, not through item
		// clicks.
		super.onListItemClick(l, v, position, id);
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
	}

	

}
