/*
 * Shows the most-liked posts from the local database as a list and refreshes them from the server
 * on request. onCreateView opens both databases and copies the post texts from get_popular into
 * moama_ha, which sets the row count for PostAdapter. Each row then reads its fields again from
 * db.Display_popular_shared by position and column number. The update button calls popular, which
 * starts the upr task and polls the static res field once a second on the UI thread. When res is
 * set, the fragment replaces itself with a fresh PopularFrag and posts a notification; after 20
 * ticks it gives up.
 */
package ir.telvovio.besharatnia;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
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
import java.util.Timer;
import java.util.TimerTask;

public class PopularFrag extends ListFragment implements AdapterView.OnItemClickListener {
    Context mycon;

    private database db;
    private userDB coindb;
    private Typeface homa, iransans, nazanin;

    private int lastPosition = -1;
    private String[] items;

    /**
     * Text of each popular post, in get_popular order; only its size decides how many rows the
     * adapter shows.
     */
    ArrayList<String> moama_ha = new ArrayList<String>();
    private SharedPreferences sp;
    private int count = 0;
    private int countL = 0;
    /**
     * Shared static state: popular polls res until it is non-empty, and sets count2 back to 0 on
     * success.
     */
    public static int count2 = 0;
    public static String countS = "";
    public static String res = "";
    public static String news = "";
    /**
     * Ticks since the current popular call started; it is reset there so the 20-tick timeout
     * counts from each new request.
     */
    private int counter = 0;
    /**
     * Timer for the current poll; it is stopped on success, on timeout, or when the progress
     * dialog is cancelled.
     */
    private Timer tm;

    @SuppressLint("WrongViewCast")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sharedlist, container, false);
        // The button is made visible here; its click passes the count "100" to popular as a
        // string.
        Button update_pop_btn = (Button) view.findViewById(R.id.update_pop_btn);
        update_pop_btn.setVisibility(View.VISIBLE);
        update_pop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popular("100");

            }
        });
        View newpostfloattt = view.findViewById(R.id.newpostfloatt);

        // The three animators run at the same time on the floating view: it drops 90 px into place
        // over 1200 ms, wobbles with rotation that shrinks from 20 to 6 to 3 degrees, and
        // stretches to 1.6 times its height and back over 1500 ms.
        ObjectAnimator pictureOut = ObjectAnimator.ofFloat(newpostfloattt, "translationY",
                -90f, 0f).setDuration(1200);
        pictureOut.start();

        ObjectAnimator pictureOut2 = ObjectAnimator.ofFloat(newpostfloattt, "rotation",
                0f, 20f, -20f, 6f, -6f, 3f, -3f, 0f).setDuration(1200);
        pictureOut2.start();

        ObjectAnimator pictureOut33 = ObjectAnimator.ofFloat(newpostfloattt, "scaleY",
                1f, 1.6f, 1f).setDuration(1500);
        pictureOut33.start();

        ImageButton newpostfab = (ImageButton) view.findViewById(R.id.main_fab);
        newpostfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens SendPostFragment in frame_container under the "HomePage" back stack entry,
                // then checks drawer item 1 so the drawer matches the new screen.
                Fragment myf = new SendPostFragment();
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.frame_container, myf).addToBackStack(
                        "HomePage");
                transaction.commit();

                MainActivity.mDrawerList.setItemChecked(1, true);
                MainActivity.mDrawerList.setSelection(1);
                MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
            }

        });
        mycon = getActivity().getApplicationContext();

        db = new database(mycon);
        coindb = new userDB(mycon);
        // Both databases must stay open after this method returns, because getView queries db
        // again for every row it binds.
        db.open();
        coindb.open();
        // When column 4 of displaycoins(0, 4) reads "1", the ad container is hidden.
        if (coindb.displaycoins(0, 4).toString().equals("1")) {
            ((RelativeLayout) view.findViewById(R.id.ads_container))
                    .setVisibility(View.GONE);
        }
        items = new String[db.count("content")];
        homa = Typeface.createFromAsset(mycon.getAssets(), "Font/homa.ttf");
        iransans = Typeface.createFromAsset(mycon.getAssets(),
                "Font/iransans.ttf");
        nazanin = Typeface.createFromAsset(mycon.getAssets(), "Font/nazanin.ttf");
        sp = mycon.getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The shared points view in MainActivity shows the value from displaycoins(0, 1).
        MainActivity.points.setText(coindb.displaycoins(0, 1).toString());
        List<moamma> all_moamma = db.get_popular();
        moama_ha.clear(); // the view is made again when the screen comes back from the back stack
        for (moamma obj_moama : all_moamma) {
            moama_ha.add(obj_moama.getMatn());
        }
        // The adapter is set only after moama_ha is filled, so the list starts with its full row
        // count.
        setListAdapter(new PostAdapter());
        return view;

    }

    /**
     * Defers to the base class; the actions for each row are handled by that row's own buttons.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

    }

    /**
     * Uses the row position as the index into both moama_ha and Display_popular_shared, so the
     * order of Display_popular_shared must match the list built from get_popular.
     */
    private class PostAdapter extends ArrayAdapter {
        public PostAdapter() {
            super(mycon, R.layout.row, moama_ha);
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View row;
            LayoutInflater in = getActivity()
                    .getLayoutInflater();
            // A new row is inflated on every call and convertView is never reused, so each bind
            // also runs fresh database reads.
            row = in.inflate(R.layout.row, parent, false);

            TextView categoryTxt = (TextView) row
                    .findViewById(R.id.categoryTxt);
            // Columns used for each row: 7 for categoryTxt, 9 for the date, 5 for the like count,
            // 1 for the username and 3 for the post text that is shown, shared, copied, texted or
            // emailed.
            categoryTxt.setText(db
                    .Display_popular_shared(position, 7).toString());
            RelativeLayout lc_layout = (RelativeLayout) row
                    .findViewById(R.id.lc_layout);
            lc_layout.setVisibility(View.VISIBLE);
            TextView dateTxt = (TextView) row
                    .findViewById(R.id.date);
            dateTxt.setTypeface(MainActivity.byekan);
            // Column 9 is formatted through MainActivity.timeStringToDaysAgo before display.
            dateTxt.setText(MainActivity.timeStringToDaysAgo(db
                    .Display_popular_shared(position, 9)
                    .toString()));
            TextView likes_counts = (TextView) row
                    .findViewById(R.id.likes_counts);
            likes_counts.setText(db
                    .Display_popular_shared(position, 5).toString());
            ImageButton shareIt = (ImageButton) row.findViewById(R.id.shareIt);
            // Sends the column 3 text as plain text through a system chooser.
            shareIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sharingIntent = new Intent(
                            Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, db
                            .Display_popular_shared(position, 3).toString());
                    startActivity(Intent.createChooser(sharingIntent,
                            "اشتراک گذاری از طریق"));
                }
            });
            ImageButton copy = (ImageButton) row.findViewById(R.id.copy);
            // Places the column 3 text on the clipboard and confirms this with a long toast.
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mycon
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Noghtechiiin", db
                            .Display_popular_shared(position, 3).toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity().getApplicationContext(),
                            "کپی شد", Toast.LENGTH_LONG).show();
                }
            });
            ImageButton sendsms = (ImageButton) row
                    .findViewById(R.id.sendsms);
            sendsms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {// opens the SMS composer with the text
                    Intent smsIntent = new Intent(
                            android.content.Intent.ACTION_VIEW);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.putExtra("sms_body", db
                            .Display_popular_shared(position, 3).toString());
                    startActivity(smsIntent);
                }
            });
            ImageButton sendemail = (ImageButton) row
                    .findViewById(R.id.sendEmail);
            sendemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String to = ("your Email").toString();
                    String subject = ("ازبرنامه شعرک ").toString();
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The same address is set as to, cc and bcc.
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_CC, new String[]{to});
                    email.putExtra(Intent.EXTRA_BCC, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.putExtra(Intent.EXTRA_TEXT, db
                            .Display_popular_shared(position, 3).toString());

//need this to prompts email client only
                    email.setType("message/rfc822");

                    startActivity(Intent.createChooser(email,
                            "ارسال متن بابرنامه ایمیل:"));
                }

            });

            TextView username = (TextView) row
                    .findViewById(R.id.row_username);
            TextView maintext = (TextView) row
                    .findViewById(R.id.row_maintext);
            username.setText(db.Display_popular_shared(position, 1).toString());
            maintext.setText(db.Display_popular_shared(position, 3).toString());
            // Each stored font applies its own typeface; an unknown value keeps the layout's
            // default typeface.
            if (sp.getString("font", "iransans").equals("nazanin")) {
                maintext.setTypeface(nazanin);
            } else if (sp.getString("font", "iransans")
                    .equals("homa")) {
                maintext.setTypeface(homa);
            } else if (sp.getString("font", "iransans")
                    .equals("iransans")) {
                maintext.setTypeface(iransans);
            }
            // The default "k" gives 16 sp and "b" gives 24 sp; any other stored value keeps the
            // size set in the layout.
            if (sp.getString("size", "k")
                    .equals("k")) {
                maintext.setTextSize(16);
            } else if (sp.getString("size", "k")
                    .equals("b")) {
                maintext.setTextSize(24);
            }

            return row;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Starts a refresh. The dialog blocks the screen while a timer checks every second whether res
     * has been filled.
     */
    private void popular(String count) {
        counter = 0;
        final upr task = new upr("http://api.example/upr.php", count,
                mycon);
        // The request starts before the dialog or the timer, so it is already running when the
        // first tick comes.
        task.execute();
        tm = new Timer();
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("در حال بروزرسانی...");
        // The user cannot cancel the dialog, so onCancel runs only when the timer code calls
        // pd.cancel(). Each such call therefore also cancels the task and the timer through this
        // listener.
        pd.setCancelable(false);
        pd.show();
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // when the dialog is cancelled, cancel the request and stop polling
            @Override
            public void onCancel(DialogInterface arg0) {
                task.cancel(true);
                tm.cancel();
            }

        });
        // this task fired every one second and check async is done or not ...
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. The dialog, toasts and fragment
                // transaction must be touched on the UI thread; once the screen is gone the wait
                // closes, which stops this timer.
                Activity activity = getActivity();
                // If the fragment is detached, cancelling the dialog goes through its cancel
                // listener, which stops both the task and this timer.
                if (activity == null) {
                    pd.cancel();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        counter++;
                        // At one tick per 1000 ms, 20 ticks give up after about 20 seconds.
                        if (counter == 20) {// no response after 20 seconds
                            pd.cancel();
                            tm.cancel();
                            task.cancel(true);
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    "خطا در برقراری ارتباط", Toast.LENGTH_LONG)
                                    .show();

                        }
                        // A non-empty res counts as success, whatever its contents are.
                        if (!res.equals("")) {
                            count2 = 0;
                            pd.cancel();
                            // A fresh PopularFrag is swapped in so onCreateView reads the list
                            // from the database again, and drawer item 2 is checked to match.
                            Fragment myf = new PopularFrag();
                            FragmentTransaction transaction = getFragmentManager()
                                    .beginTransaction();
                            transaction.replace(R.id.frame_container, myf)
                                    .addToBackStack("HomePage");
                            transaction.commit();
                            MainActivity.mDrawerList.setItemChecked(2, true);
                            MainActivity.mDrawerList.setSelection(2);
                            MainActivity.mDrawerLayout
                                    .closeDrawer(MainActivity.mDrawerList);
                            displayNotificationTow("پرلایک ترین ها بروز شد!");
                            tm.cancel();

                        }
                    }
                });
            }
        };
        // The first tick runs after 1 ms and the next ones every 1000 ms at a fixed rate, until
        // one of the cancel paths stops the timer.
        tm.scheduleAtFixedRate(doAsynchronousTask, 1, 1000);
    }

    /**
     * Posts a notification with the same text as its ticker, title and body; it always uses id 1,
     * so each call replaces the one before.
     */
    @SuppressWarnings("deprecation")
    protected void displayNotificationTow(String ticker) {
        android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(getActivity());
        mBuilder.setTicker(ticker);
        mBuilder.setContentTitle(ticker);
        mBuilder.setContentText(ticker);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        mBuilder.setSmallIcon(android.R.drawable.ic_popup_sync);
        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) getActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, mBuilder.build());


    }

}
