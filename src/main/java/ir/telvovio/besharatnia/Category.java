/*
 * Lists the posts of one category, passed in the fragment arguments under "cat", and gives each
 * row share, copy, SMS, email and like/unlike actions. onCreateView opens both stores, hides the
 * ad container on one coin-store value, fills moama_ha as the adapter's backing list and caps the
 * row count at 100. getView never reads that list: it queries db by row position and a field index
 * for each value it shows, so a row reflects the store at bind time. A like or unlike changes the
 * coin total by 10, writes the like state and count, sends an updateLikes request and refreshes
 * MainActivity.points.
 */
package ir.telvovio.besharatnia;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.peotry.R;

import java.util.ArrayList;
import java.util.List;

public class Category extends ListFragment implements AdapterView.OnItemClickListener {

	private database db;
	private userDB coindb;
	private Typeface homa, iransans, nazanin;
	/**
	 * Category name taken from the arguments; it stays null when the fragment has no arguments.
	 */
	String cat;
	private String[] items;
	Context mycon;
	private SharedPreferences sp;
	private int lastPosition = -1;
	/**
	 * Backing list handed to the ArrayAdapter, filled from db.get_cat; rows take their text from
	 * db directly, not from this list.
	 */
	ArrayList<String> moama_ha = new ArrayList<String>();
	/**
	 * Row count returned by getCount, always between 0 and 100.
	 */
	int itemCount;
	public static String res = "";
	
    @SuppressLint("WrongViewCast") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cats, container, false);
        mycon = getActivity().getApplicationContext();
        db = new database(mycon);
        coindb = new userDB(mycon);
        db.open();
        coindb.open();
		// When the coin store value at (0, 4) reads "1", the ad container is removed from the
		// layout.
		if(coindb.displaycoins(0, 4).toString().equals("1") )
		{
			RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.ads_container);
			relative.setVisibility(View.GONE);
		}
			
        items = new String[db.count("content")];
		homa = Typeface.createFromAsset(mycon.getAssets(), "Font/homa.ttf");
		iransans = Typeface.createFromAsset(mycon.getAssets(), "Font/iransans.ttf");
		nazanin = Typeface.createFromAsset(mycon.getAssets(), "Font/nazanin.ttf");
		// The "font" and "size" preferences in this private file are read again on every getView
		// call.
		sp = mycon.getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// MainActivity.points is reached through the class, so it must already be set before this
		// fragment is shown.
		MainActivity.points.setText(coindb.displaycoins(0,1).toString());
        
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			cat = bundle.getString("cat", "");
		}
		TextView mycaterer = (TextView) view.findViewById(R.id.cat_name);
		mycaterer.setText("ارسال شده در دسته ی " + cat);
		  List<moamma> all_moamma  = db.get_cat(cat);
		  
			for (moamma obj_moama  : all_moamma ) {
				moama_ha.add(obj_moama.getMatn());
			}
        
        // getCount is read only when the list lays out, after onCreateView returns, so the
        // itemCount assigned below still takes effect.
        setListAdapter(new PostAdapter());
        // show at most 100 posts of this category
        int save=db.shomaresh_cat_posts("content",cat);
        if(save==0)
        	itemCount=0;
        else if(save>100)
        	itemCount=100;
        else
        	itemCount=save;

        return view;
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View vw, int pos, long id) {
	}
	
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    }
	
    @Override
    public void onPause() {
        super.onPause();
      }

    
    
    private class PostAdapter extends ArrayAdapter {
    	public PostAdapter() {
            super(mycon, R.layout.row, moama_ha);
        }
    	@Override
        public int getCount() {
            
            // The backing list's size is ignored, so the list shows exactly itemCount rows.
            return itemCount;
        }
		@Override
		public Object getItem(int position) {
			// Items are null and ids are 0; nothing in this class reads them.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// Each call inflates a new row and ignores convertView, so every bind repeats all the
			// db queries below.
			View row = inflater.inflate(R.layout.row, parent, false);
	  
			TextView catTxt = (TextView) row.findViewById(R.id.categoryTxt);
			// Each value is fetched by position within cat, and the second argument picks which
			// value. Index 3 supplies the text used for the body, share, copy, SMS and email.
			catTxt.setText(db.Display_cat_posts(position, 7,cat).toString());
			
			TextView date = (TextView) row.findViewById(R.id.date);
			date.setTypeface(MainActivity.byekan);
			// The value at index 9 is turned into a relative-age label by
			// MainActivity.timeStringToDaysAgo.
			date.setText(MainActivity.timeStringToDaysAgo(db.Display_cat_posts(position, 9,cat).toString()));
			
			final TextView likes = (TextView) row.findViewById(R.id.likes_counts);
			likes.setText(db.Display_cat_posts(position, 5,cat).toString());
			
			
			ImageButton shareIt=(ImageButton) row.findViewById(R.id.shareIt);

			shareIt.setOnClickListener(new View.OnClickListener() {
			 	
		    	  @Override
		    	  public void onClick(View v) {
		    		  Intent sharingIntent = new Intent(
		            		  android.content.Intent.ACTION_SEND);
		              sharingIntent.setType("text/plain");
		              sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
		            		  db.Display_cat_posts( position, 3,cat).toString());
		              startActivity(Intent.createChooser(sharingIntent,
		            		  "اشتراک گذاری از طریق"));
		    	  }
		      });
			
			ImageButton copy=(ImageButton) row.findViewById(R.id.copy);
			copy.setOnClickListener(new View.OnClickListener() {
		    	  @Override
		    	  public void onClick(View v) {
		    		  ClipboardManager clipboard = (ClipboardManager) mycon.getSystemService(Context.CLIPBOARD_SERVICE);
		    		  ClipData clip = ClipData.newPlainText("Noghtechiiin", db.Display_cat_posts(position, 3,cat).toString());
		    		  clipboard.setPrimaryClip(clip);
		    		  Toast.makeText(getActivity().getApplicationContext(), "کپی شد", Toast.LENGTH_LONG).show();
		    	  }
			});
			
			
			ImageButton sendsms=(ImageButton) row.findViewById(R.id.sendsms);
			sendsms.setOnClickListener(new View.OnClickListener() {
		    	  @Override
	    		  public void onClick(View arg0) {
	    			  Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		    		  // This MIME type opens the messaging composer with sms_body prefilled and no
		    		  // recipient.
		    		  smsIntent.setType("vnd.android-dir/mms-sms");
		    		  smsIntent.putExtra("sms_body",db.Display_cat_posts( position, 3,cat).toString());
		    		  startActivity(smsIntent);
			                                
	    		  }
	    	  });
		   
			ImageButton sendemail=(ImageButton) row.findViewById(R.id.sendEmail);
		    sendemail.setOnClickListener(new View.OnClickListener() {
		    	  @Override
		    	  public void onClick(View arg0) {
		    		  String to ="your Email".toString();
		    	 	  String subject = "ازبرنامه همراه من ".toString();
		    	 	  Intent email = new Intent(Intent.ACTION_SEND);
		              // The same address is put in To, Cc and Bcc.
		              email.putExtra(Intent.EXTRA_EMAIL, new String[]{ to});
		              email.putExtra(Intent.EXTRA_CC,
		                      new String[]{ to});
		              email.putExtra(Intent.EXTRA_BCC,
		                      new String[]{to});
		    	              email.putExtra(Intent.EXTRA_SUBJECT, subject);
		    	              email.putExtra(Intent.EXTRA_TEXT, db.Display_cat_posts( position, 3,cat).toString());
		    	                               //need this to prompts email client only
		    	  	          email.setType("message/rfc822");
		    	              startActivity(Intent.createChooser(email,"ارسال متن بابرنامه ایمیل:"));
		    	  }
			});
			
			
			final ImageButton like=(ImageButton)row.findViewById(R.id.like);
			final ImageButton liked_btn=(ImageButton)row.findViewById(R.id.liked_btn);
			
			// A value of "1" at index 8 shows liked_btn and hides like; any other value does the
			// reverse. Each click swaps the two, so only one is ever visible.
			if(db.Display_cat_posts( position, 8,cat).toString().equals("1"))
			{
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
		    		  // Both stores are reopened because this runs long after onCreateView. The
		    		  // coin total goes through Integer.parseInt, so a non-numeric value throws;
		    		  // for example, a total of 40 is stored as 50.
		    		  coindb.open();  
		    		  String totcoin = coindb.displaycoins(0, 1).toString();
		    		  coindb.coinplus((Integer.parseInt(totcoin)+10));
		    		  Toast toast= Toast.makeText(mycon, "۱۰+ امتیاز",Toast.LENGTH_LONG);
	    			  toast.show();
	    			  
		    		  db.open();
		    		  // The post id at index 0 gets like state "1". The count at index 5 then goes
		    		  // up by one, for example from 7 to 8, and is read back so the label shows
		    		  // the stored value.
		    		  db.my_likes(db.Display_cat_posts( position, 0,cat).toString(), "1");

		    		  String totlikes = db.Display_cat_posts( position, 5,cat).toString();
		    		  db.my_favs(db.Display_cat_posts( position, 0,cat).toString(), Integer.parseInt(totlikes)+1);
		    		  likes.setText(db.Display_cat_posts( position, 5,cat).toString());
		    		  // The id is passed as the object returned by Display_cat_posts, not as its
		    		  // string.
		    		  new updateLikes("http://api.example/likes.php",db.Display_cat_posts( position, 0,cat), "1").execute();
		    		  MainActivity.points.setText(coindb.displaycoins(0,1).toString());
		    		  liked_btn.setVisibility(View.VISIBLE);
		    		  like.setVisibility(View.GONE);
		    	}
			});
			liked_btn.setOnClickListener(new View.OnClickListener() {
		    	  @Override
		    	  public void onClick(View v) {
		    		  coindb.open();  
		    		  String totcoin = coindb.displaycoins(0, 1).toString();
		    		  // This mirrors the like handler: the total goes down by 10 (50 becomes 40),
		    		  // the state becomes "0" and the count goes down by one (8 becomes 7).
		    		  coindb.coinplus((Integer.parseInt(totcoin)-10));
		    		  Toast toast= Toast.makeText(mycon, "۱۰- امتیاز",Toast.LENGTH_LONG);
	    			  toast.show();
		    		  db.open();
		    		  db.my_likes( db.Display_cat_posts( position, 0,cat).toString(), "0");
		    		  
		    		  String totlikes = db.Display_cat_posts( position, 5,cat).toString();
		    		  db.my_favs(db.Display_cat_posts( position, 0,cat).toString(), Integer.parseInt(totlikes)-1);
		    		  likes.setText(db.Display_cat_posts( position, 5,cat).toString());
		    		  new updateLikes("http://api.example/unlikes.php",db.Display_cat_posts( position, 0,cat), "1").execute();
		    		  MainActivity.points.setText(coindb.displaycoins(0,1).toString());
		    		  liked_btn.setVisibility(View.GONE);
		    		  like.setVisibility(View.VISIBLE);
		    	}
			});
			
			
			TextView name = (TextView) row.findViewById(R.id.row_username);
			TextView main = (TextView) row.findViewById(R.id.row_maintext);
			name.setText(db.Display_cat_posts(position, 1,cat).toString());
			main.setText(db.Display_cat_posts(position, 3,cat).toString());
			
			// Each font setting applies its own face; any other value keeps the layout default.
			if(sp.getString("font", "iransans").equals("nazanin"))
				main.setTypeface(nazanin);
			else if(sp.getString("font", "iransans").equals("homa"))
				main.setTypeface(homa);
			else if(sp.getString("font", "iransans").equals("iransans"))
				main.setTypeface(iransans);
			
			
			// An unset size defaults to "k", which gives 16sp; "b" gives 24sp, and any other value
			// keeps the layout's size.
			if(sp.getString("size", "k").equals("k"))
				main.setTextSize(16);
			else if(sp.getString("size", "k").equals("b"))
				main.setTextSize(24);
			
			return row;
		}
    }
}
