/*
 * Lists the rows of the local "content" table, reading each row's username, text and like flag
 * from database.Display_shared by position. Like and unlike buttons change the userDB coin total
 * by 10, record the flag locally with my_likes, and post the row's column-0 value to a likes or
 * unlikes endpoint through updateLikes. The font and text size come from the "setting"
 * preferences. Rows animate up or down depending on whether the list is moving forward or back.
 */
package ir.telvovio.besharatnia;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.peotry.R;

public class sharedlist extends ListActivity {
	private Typeface nazanin, homa, iransans;
	private database db;
	/**
	 * Sized to the row count of "content" but never filled here. The adapter uses only its length,
	 * and getView reads each row's data from db by position.
	 */
	private String items[];
	private userDB coindb;
	public static String res = "";
	private SharedPreferences sp;
	/**
	 * Position of the last row built by getView. Starting at -1 makes the first row, position 0,
	 * use the up-from-bottom animation.
	 */
	private int lastPosition = -1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedlist);
		db = new database(this);
		coindb = new userDB(this);
		db.open();
		coindb.open();
		items = new String[db.count("content")];
		nazanin = Typeface.createFromAsset(getAssets(),
				"Font/nazanin.ttf");
		homa = Typeface.createFromAsset(getAssets(),
				"Font/homa.ttf");
		iransans = Typeface.createFromAsset(getAssets(),
				"Font/iransans.ttf");
		// Holds the "font" and "size" keys that getView reads for every row.
		sp = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
		PostAdapter adaptor = new PostAdapter();
		setListAdapter(adaptor);
		

	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

	}

	class PostAdapter extends ArrayAdapter {
		
		public PostAdapter() {
			super(sharedlist.this, R.layout.row, items);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView. Listeners and button
			// visibility are therefore set fresh on each row.
			View row = getLayoutInflater().inflate(R.layout.row, parent, false);
			// Compares the position with the previous call. Going from 4 to 5 gives
			// up_from_bottom, and going back from 5 to 3 gives down_from_top.
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					(position > lastPosition) ? R.anim.up_from_bottom
							: R.anim.down_from_top);
			row.startAnimation(animation);
			lastPosition = position;
			
			ImageButton shareIt = (ImageButton) row.findViewById(R.id.shareIt);
			shareIt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Shows the current coin total from userDB (row 0, column 1).
					Toast.makeText(getBaseContext(),coindb.displaycoins(0, 1).toString() , Toast.LENGTH_LONG).show();
				}
			});
			
			final ImageButton like = (ImageButton) row.findViewById(R.id.like);
			final ImageButton liked_btn = (ImageButton) row.findViewById(R.id.liked_btn);
			
			// A column-8 value of "1" marks the row as liked. Exactly one of the two buttons is
			// visible.
			if (db.Display_shared(position, 8).toString().equals("1")) {
				liked_btn.setVisibility(View.VISIBLE);
				like.setVisibility(View.GONE);
			}else{
				liked_btn.setVisibility(View.GONE);
				like.setVisibility(View.VISIBLE);
			}


			// Adds 10 to the stored coin total, so "50" becomes 60. It stores "1" for this row's
			// column-0 key and posts to the likes endpoint. The buttons swap at once without
			// waiting for the request.
			like.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						coindb.open();
						String totcoin=coindb.displaycoins(0,1).toString();
						coindb.coinplus(Integer.parseInt(totcoin)+10);
						db.open();
						db.my_likes(db.Display_shared(position, 0).toString(),"1");
						new updateLikes("http://api.example/likes.php",
										db.Display_shared(position, 0), "1").execute();
						liked_btn.setVisibility(View.VISIBLE);
						like.setVisibility(View.GONE);
					}
				});
			// Mirror of the like handler: subtracts 10 coins, stores "0" and posts to the unlikes
			// endpoint.
			liked_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						coindb.open();
						String totcoin=coindb.displaycoins(0,1).toString();
						coindb.coinplus(Integer.parseInt(totcoin)-10);
						db.open();
						db.my_likes(db.Display_shared(position, 0).toString(),"0");
						new updateLikes("http://api.example/unlikes.php",
										db.Display_shared(position, 0), "1").execute();
						liked_btn.setVisibility(View.GONE);
						like.setVisibility(View.VISIBLE);
					}
				});

			TextView username = (TextView) row.findViewById(R.id.row_username);
			TextView maintext = (TextView) row.findViewById(R.id.row_maintext);
			username.setText(db.Display_shared(position, 1).toString());
			maintext.setText(db.Display_shared(position, 3).toString());
			

			// Defaults to "iransans". Any other stored value leaves the layout's typeface
			// unchanged.
			if (sp.getString("font", "iransans").equals("nazanin")) {
				maintext.setTypeface(nazanin);
			} else if (sp.getString("font", "iransans").equals("homa")) {
				maintext.setTypeface(homa);
			} else if (sp.getString("font", "iransans").equals("iransans")) {
				maintext.setTypeface(iransans);
			}
			// "k" gives 18 and "b" gives 25. Any other value keeps the layout's size.
			if (sp.getString("size", "k").equals("k")) {
				maintext.setTextSize(18);
			} else if (sp.getString("size", "k").equals("b")) {
				maintext.setTextSize(25);
			}
			

			return row;
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
