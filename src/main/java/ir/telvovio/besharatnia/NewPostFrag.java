/*
 * Shows locally stored shared posts as a paged list, twenty rows at a time, with a "show more"
 * button that appears when the list is scrolled to its end. onCreateView opens the post database
 * and the coin database, sets shownCount from the post count and installs SharedPostAdapter. The
 * adapter's getCount returns shownCount, so the show-more handler only has to raise that field and
 * notify the adapter. Each row reads its fields from the post database by list position through
 * Display_shared with a column number. Its like and unlike buttons change the user's coin total by
 * 30 and the post's like count by one, then hand the post's column 0 value to an updateLikes task.
 */
package ir.telvovio.besharatnia;

import android.animation.ObjectAnimator;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.peotry.R;

public class NewPostFrag extends ListFragment implements AdapterView.OnItemClickListener {

    private database db;
    private userDB coindb;
    private String[] items;
    /**
     * Number of rows the adapter reports: 0, the full count or 20 at creation, then raised by 20
     * per show-more click and capped at the post count.
     */
    int shownCount;
    Context mycon;
    /**
     * End position (first visible + visible count) at which the show-more button was last
     * revealed, so the scroll callback reveals it once per end reached rather than on every scroll
     * event there.
     */
    private int preLast;
    private int lastPosition = -1;
    Boolean mIsScrollingUp = false;
    private int mLastFirstVisibleItem = 1;
    static RelativeLayout update_container;

    private Typeface iransans;
    private Typeface nazanin;
    private Typeface homa;
    private SharedPreferences sp;

    public static String res = "";

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, as onCreateView requires, because the fragment manager adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.sharedlist, container, false);
        Button updte = (Button) view.findViewById(R.id.update_pop_btn);
        //////////////////////////////new post Floating Action Button////////////////////////////////////////////////
        View newpostfloattt = view.findViewById(R.id.newpostfloatt) ;
        // The three animators start together on the floating view: a 4200 ms slide in from 45 px
        // left, an 1800 ms damped wobble ending at 0 degrees, and a 2000 ms vertical stretch to
        // 1.6 and back to 1.
        ObjectAnimator.ofFloat(newpostfloattt, "translationX", -45,0)
                .setDuration(4200).start();
        ObjectAnimator.ofFloat(newpostfloattt, "rotation",0,10, -10, 6, -6, 3, -3,0)
                .setDuration(1800).start();
        ObjectAnimator.ofFloat(newpostfloattt, "scaleY",1,1.6f,1)
                .setDuration(2000).start();
        ImageButton newpostfab = (ImageButton) view.findViewById(R.id.main_fab);
        // Replaces the frame_container content with SendPostFragment, keeps this screen on the
        // back stack, and marks drawer item 1 before closing the drawer.
        newpostfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment myf = new SendPostFragment();
                android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, myf).addToBackStack("HomePage");
                transaction.commit();
                MainActivity.mDrawerList.setItemChecked(1, true);
                MainActivity.mDrawerList.setSelection(1);
                MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
            }
        });

        updte.setVisibility(View.GONE);
        mycon = this.getActivity().getApplicationContext();
        db = new database(mycon);
        coindb = new userDB(mycon);
        // The database must be open before count() and before any row calls Display_shared.
        db.open();
        // Sized to the post count only to satisfy the ArrayAdapter constructor; rows never read
        // from it, because getView goes to the database by position.
        items = new String[db.count("content")];
        homa = Typeface.createFromAsset(mycon.getAssets(), "Font/homa.ttf");
        iransans = Typeface.createFromAsset(mycon.getAssets(), "Font/iransans.ttf");
        nazanin = Typeface.createFromAsset(mycon.getAssets(), "Font/nazanin.ttf");

        // Read on every getView call, so font and size changes take effect as rows are rebuilt.
        sp = mycon.getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);

        Button top = (Button) view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps back to the first row without changing shownCount.
                getListView().setSelection(0);

            }
        });
        ///////////////////////////////////Get coin counter//////////////////////////////////
        coindb.open();
        // Column 1 of coin row 0 is the coin total shown in the activity's points view; column 4
        // equal to "1" hides the ads container.
        MainActivity.points.setText(coindb.displaycoins(0, 1).toString());
        String noads=coindb.displaycoins(0, 4).toString();
        if(noads.equals("1")){
            RelativeLayout ads = (RelativeLayout) view.findViewById(R.id.ads_container);
            ads.setVisibility(View.GONE);
        }

        //////////////////////////////////////show more Button event////////////////////////////////////////
        final Button showMore = (Button) view.findViewById(R.id.showMore);
        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayAdapter adapter = (ArrayAdapter) getListAdapter();
                // The count, text change and notify run on the UI thread because they touch views
                // and the adapter.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int allpost = db.count("content");
                        // Worked example with 45 posts: the first click gives 20 + 20 = 40 < 45,
                        // so 40 rows; the next gives 60, which is not below 45, so shownCount
                        // becomes 45 and the button text changes.
                        if (shownCount + 20 < allpost) {
                            shownCount += 20;
                        } else {
                            shownCount = allpost;
                            showMore.setText("رسیدیم آخرش!");
                        }
                        adapter.notifyDataSetChanged();

                        // The button hides after each click and only comes back when onScroll next
                        // sees the list end.
                        showMore.setVisibility(View.GONE);
                        Toast.makeText(getActivity().getApplicationContext(),
                                "لطفا صبر کنید...", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // show the "show more" button once the end of the list is reached
        ListView lv = (ListView) view.findViewById(android.R.id.list);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // lastItem is one past the last visible position; with rows 15 to 19 of 20
                // visible, 15 + 5 = 20 equals totalItemCount. After more rows load the total
                // grows, so the new end differs from preLast and shows the button again.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount
                        && (preLast != lastItem)) {
                    Log.d("Last", "Last");
                    preLast = lastItem;
                    showMore.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starting count: no posts gives 0, 7 posts give 7, 50 posts give 20.
        int allpost = db.count("content");
        if (allpost == 0) {
            shownCount = 0;
        } else if (allpost > 20) {
            shownCount = 20;
        } else {
            shownCount = allpost;
        }

        setListAdapter(new SharedPostAdapter());

        return view;
    }

    /**
     * Adapter whose size comes from shownCount and whose row data comes straight from the database
     * by position, not from the backing array.
     */
    private class SharedPostAdapter extends ArrayAdapter {

        public SharedPostAdapter() {
            super(mycon, R.layout.row, items);

        }

        /**
         * Changing shownCount then calling notifyDataSetChanged is what extends the list.
         */
        @Override
        public int getCount() {
            return shownCount;
        }

        /**
         * Rows carry no item object or id; the position is the only key, and every row lookup uses
         * it.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, so listeners and visibility are set fresh and no
            // state carries over from another position.
            LayoutInflater in = getActivity().getLayoutInflater();
            View row = in.inflate(R.layout.row, parent, false);
            ImageView row_mood = (ImageView) row.findViewById(R.id.row_mood);
            // Column 10 holds the mood code; "m1" to "m18" each pick the matching emoji drawable,
            // while an empty string, "m0" or any other value leaves the icon without a background.
            String mood = db.Display_shared(position, 10).toString();

            if (mood.equals("") || mood.equals("m0")) {
                // no mood icon
            } else if (mood.equals("m1")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_1);
            } else if (mood.equals("m2")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_2);
            } else if (mood.equals("m3")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_3);
            } else if (mood.equals("m4")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_4);
            } else if (mood.equals("m5")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_5);
            } else if (mood.equals("m6")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_6);
            } else if (mood.equals("m7")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_7);
            } else if (mood.equals("m8")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_8);
            } else if (mood.equals("m9")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_9);
            } else if (mood.equals("m10")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_10);
            } else if (mood.equals("m11")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_11);
            } else if (mood.equals("m12")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_12);
            } else if (mood.equals("m13")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_13);
            } else if (mood.equals("m14")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_14);
            } else if (mood.equals("m15")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_15);
            } else if (mood.equals("m16")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_16);
            } else if (mood.equals("m17")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_17);
            } else if (mood.equals("m18")) {
                row_mood.setBackgroundResource(R.drawable.xhsemoji_18);
            }

            final TextView categoryTxt = (TextView) row.findViewById(R.id.categoryTxt);
            categoryTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the Category screen and passes the row's column 7 value under "cat";
                    // commit only schedules the transaction, so the arguments are attached before
                    // the new fragment starts.
                    Fragment myf = new Category();
                    android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, myf).addToBackStack("HomePage");
                    transaction.commit();
                    MainActivity.mDrawerList.setItemChecked(0, true);
                    MainActivity.mDrawerList.setSelection(0);
                    MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
                    Bundle bundle = new Bundle();
                    bundle.putString("cat", db.Display_shared(position, 7).toString());
                    myf.setArguments(bundle);
                }
            });
            categoryTxt.setText(db.Display_shared(position, 7).toString());

            TextView dateTxt = (TextView) row.findViewById(R.id.date);
            dateTxt.setTypeface(MainActivity.byekan);
            // Column 9 goes through MainActivity.timeStringToDaysAgo, and the string it returns is
            // shown as the date.
            dateTxt.setText(MainActivity.timeStringToDaysAgo(db.Display_shared(position, 9).toString()));

            final TextView likes_counts = (TextView) row.findViewById(R.id.likes_counts);
            // Column 5 holds the like count as text, which the like and unlike handlers parse as
            // an integer.
            likes_counts.setText(db.Display_shared(position, 5).toString());

            ImageButton shareIt = (ImageButton) row.findViewById(R.id.shareIt);
            shareIt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the post text in column 3 through a chooser of apps that accept plain
                    // text.
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, db.Display_shared(position, 3).toString());
                    startActivity(Intent.createChooser(sharingIntent,
                            "اشتراک گذاری از طریق"));
                }
            });

            ImageButton copy = (ImageButton) row.findViewById(R.id.copy);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the column 3 text on the system clipboard as plain text and confirms
                    // with a long toast.
                    ClipboardManager clipboard = (ClipboardManager) mycon.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Noghtechiiin", db.Display_shared(position, 3).toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity().getApplicationContext(),
                            "کپی شد", Toast.LENGTH_LONG).show();
                }
            });

            ImageButton sendsms = (ImageButton) row.findViewById(R.id.sendsms);
            sendsms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the messaging app with the column 3 text prefilled as the message
                    // body.
                    Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.putExtra("sms_body", db.Display_shared(position, 3).toString());
                    startActivity(smsIntent);

                }
            });
            ImageButton sendemail = (ImageButton) row.findViewById(R.id.sendEmail);
            sendemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same address string fills the To, Cc and Bcc fields; the message/rfc822
                    // type limits the chooser to email-capable apps.
                    String to = "your Email".toString();
                    String subject = "ازبرنامه بانک پیامک آنلاین ".toString();
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_CC, new String[]{to});
                    email.putExtra(Intent.EXTRA_BCC, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.putExtra(Intent.EXTRA_TEXT, db.Display_shared(position, 3).toString());
                    email.setType("message/rfc822");
                    startActivity(Intent.createChooser(email, "ارسال متن باربرنامه ایمیل:"));

                }
            });


            final ImageButton like = (ImageButton) row.findViewById(R.id.like);
            final ImageButton liked_btn = (ImageButton) row.findViewById(R.id.liked_btn);

            // Column 8 equal to "1" marks the post as liked, so only the filled button shows; any
            // other value shows the plain like button.
            if (db.Display_shared(position, 8).toString().equals("1")) {
                liked_btn.setVisibility(View.VISIBLE);
                like.setVisibility(View.GONE);
            } else {
                liked_btn.setVisibility(View.GONE);
                like.setVisibility(View.VISIBLE);
            }
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Like flow: add 30 coins, raise the stored like count by one, refresh both
                    // labels, record the liked flag, hand the post's column 0 value to
                    // updateLikes, then swap the buttons.
                    coindb.open();
                    String totcoin = coindb.displaycoins(0, 1).toString();
                    // Integer.parseInt throws NumberFormatException if the stored total is not a
                    // whole number, for example an empty string. Otherwise 100 coins become 130.
                    int newCoin = Integer.parseInt(totcoin) + 30;
                    coindb.coinplus(newCoin);
                    Toast.makeText(mycon, "30+ امتیاز", Toast.LENGTH_LONG)
                            .show();

                    String totlikes = db.Display_shared(position, 5).toString();
                    int newLikes = Integer.parseInt(totlikes) + 1;
                    // my_favs receives the post's column 0 value and the new count, for example 12
                    // likes stored as 13.
                    db.my_favs(db.Display_shared(position, 0).toString(), newLikes);
                    // The label is refreshed by reading column 5 back from the database rather
                    // than from newLikes.
                    likes_counts.setText(db.Display_shared(position, 5).toString());
                    MainActivity.points.setText(coindb.displaycoins(0, 1).toString());
                    db.open();
                    // Stores "1" through my_likes, the value column 8 is compared with when rows
                    // are drawn.
                    db.my_likes(db.Display_shared(position, 0).toString(), "1");
                    // Built with the likes URL, the raw column 0 value and "1", then started with
                    // execute().
                    new updateLikes(
                            "http://api.example/likes.php", db
                            .Display_shared(position, 0), "1").execute();

                    liked_btn.setVisibility(View.VISIBLE);
                    like.setVisibility(View.GONE);
                }
            });


            liked_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the like handler in reverse: subtracts 30 coins, lowers the like
                    // count by one, stores "0" through my_likes and calls updateLikes with the
                    // unlikes URL.
                    coindb.open();
                    String totcoin = coindb.displaycoins(0, 1).toString();
                    // An unlike takes back the 30 coins a like gave, so 130 becomes 100.
                    int newCoin = Integer.parseInt(totcoin) - 30;
                    coindb.coinplus(newCoin);
                    Toast.makeText(mycon, "30- امتیاز", Toast.LENGTH_LONG)
                            .show();
                    String totlikes = db.Display_shared(position, 5).toString();
                    // For example, 13 likes are stored as 12; the same parse failure applies as
                    // for the coin total.
                    int newLikes = Integer.parseInt(totlikes) - 1;
                    db.my_favs(db.Display_shared(position, 0).toString(), newLikes);
                    likes_counts.setText(db.Display_shared(position, 5).toString());
                    MainActivity.points.setText(coindb.displaycoins(0, 1).toString());
                    db.open();
                    db.my_likes(db.Display_shared(position, 0).toString(), "0");
                    new updateLikes(
                            "http://api.example/unlikes.php", db
                            .Display_shared(position, 0), "1").execute();

                    liked_btn.setVisibility(View.GONE);
                    like.setVisibility(View.VISIBLE);
                }
            });

            ImageButton picuser = (ImageButton) row.findViewById(R.id.picuser);
            picuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ViewUserPosts for the row's column 1 value under "userp" and marks
                    // drawer item 0; the username label below does the same.
                    Fragment myf = new ViewUserPosts();
                    android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, myf).addToBackStack("HomePage");
                    transaction.commit();
                    MainActivity.mDrawerList.setItemChecked(0, true);
                    MainActivity.mDrawerList.setSelection(0);
                    MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
                    Bundle bundle = new Bundle();
                    bundle.putString("userp", db.Display_shared(position, 1).toString());
                    myf.setArguments(bundle);

                }
            });

            TextView username = (TextView) row.findViewById(R.id.row_username);
            username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment myf = new ViewUserPosts();
                    android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, myf).addToBackStack("HomePage");
                    transaction.commit();
                    MainActivity.mDrawerList.setItemChecked(0, true);
                    MainActivity.mDrawerList.setSelection(0);
                    MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
                    Bundle bundle = new Bundle();
                    bundle.putString("userp", db.Display_shared(position, 1).toString());
                    myf.setArguments(bundle);

                }
            });
            username.setText(db.Display_shared(position, 1).toString());
            final TextView maintext = (TextView) row.findViewById(R.id.row_maintext);
            maintext.setText(db.Display_shared(position, 3).toString());

            // Each font setting applies its own typeface; an unknown value leaves the layout's
            // typeface as it is.
            if (sp.getString("font", "iransans").equals("nazanin")) {
                maintext.setTypeface(nazanin);
            } else if (sp.getString("font", "iransans").equals("homa")) {
                maintext.setTypeface(homa);
            } else if (sp.getString("font", "iransans").equals("iransans")) {
                maintext.setTypeface(iransans);
            }
            // Size "k" (the default) gives 16 sp and "b" gives 24 sp; any other value keeps the
            // layout's size.
            if (sp.getString("size", "k").equals("k")) {
                maintext.setTextSize(16);
            } else if (sp.getString("size", "k").equals("b")) {
                maintext.setTextSize(24);
            }
            return row;
        }
    }

    /**
     * Adds nothing to the base behaviour; row actions are handled by the buttons inside each row.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reopens both databases whenever the fragment returns, so the row and button handlers can
     * read and write after a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        db.open();
        coindb.open();
    }

    /**
     * Nothing in this class registers the fragment as a listener, and the handler does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

}
