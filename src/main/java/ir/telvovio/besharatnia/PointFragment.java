/*
 * Shows a points screen where the user spends a coin balance kept in userDB on two in-app items
 * and six downloadable apps. onCreateView inflates the layout, opens one userDB instance that
 * every click listener shares, and loads the "market" SharedPreferences that record which apps
 * were bought. Each purchase handler reads the balance and charges it through coinplus only when
 * the balance is strictly above the price. It then either stores an item flag in userDB or queues
 * the apk through dl and sets a "<name>_shared" preference. Each app also has a row that opens its
 * store page through a market: URI.
 */
package ir.telvovio.besharatnia;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import ir.daldara.peotry.R;

public class PointFragment extends Fragment {
    /**
     * Application context, used by every Toast in the listeners instead of the activity.
     */
    Context mycon;
    /**
     * Single userDB handle created in onCreateView and captured by all purchase listeners.
     */
    private userDB coindb;
    /**
     * The "market" preferences file, read by the app purchase handlers to tell bought apps from
     * unbought ones.
     */
    SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.points_info, container, false);
        mycon = getActivity().getApplicationContext();

        // The instance is opened once here, and the ads and emotion handlers open it again on each
        // click before reading from it.
        coindb = new userDB(mycon);
        coindb.open();

        final Button ads = (Button) rootView.findViewById(R.id.ads);
        ads.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coindb.open();
                // check for activating ads
                if (!coindb.displaycoins(0,4).toString().equals("1"))
                {
                    // displaycoins(0,1) gives the balance as text. parseInt throws
                    // NumberFormatException if that text is not a whole number.
                    String totcoin=coindb.displaycoins(0,1).toString();
                    // The comparison is strict, so a balance of exactly 5000 falls through to the
                    // toast.
                    if(Integer.parseInt(totcoin)>5000)
                    {
                        // The argument is the balance after the price; for example 6200 - 5000 =
                        // 1200.
                        coindb.coinplus(Integer.parseInt(totcoin)-5000);
                        // Storing "1" makes the displaycoins(0,4) check at the top take the
                        // already-active branch on later clicks.
                        coindb.ads("1");
                    }
                    else
                        Toast.makeText(mycon, "امتیاز کافی ندارید", Toast.LENGTH_LONG).show();
                } else{
                    // The label changes only when a click finds the item already active, not at
                    // the moment of purchase.
                    ads.setText("فعال شده");
                    Toast.makeText(mycon, "آین آیتم قبلا فعال شده است", Toast.LENGTH_LONG).show();}
            }
        });


        final Button emotion = (Button) rootView.findViewById(R.id.emotion);
        emotion.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emotion item follows the same steps as ads but reads and writes its own flag
                // through displaycoins(0,5) and emotion.
                coindb.open();
                // check for activating emotions
                if (!coindb.displaycoins(0,5).toString().equals("1"))
                {
                    // Same balance read as the ads handler; a balance of exactly 5000 is refused
                    // here too.
                    String totcoin=coindb.displaycoins(0,1).toString();
                    if(Integer.parseInt(totcoin)>5000)
                    {
                        // For example, a balance of 5001 leaves 1 after this item.
                        coindb.coinplus(Integer.parseInt(totcoin)-5000);
                        coindb.emotion("1");
                    }
                    else
                        Toast.makeText(mycon, "امتیاز کافی ندارید", Toast.LENGTH_LONG).show();
                } else{
                    emotion.setText("فعال شده");
                    Toast.makeText(mycon, "آین آیتم قبلا فعال شده است", Toast.LENGTH_LONG).show();}
            }
        });
        // Every editor below writes to this same "market" file, so the flags they set are read
        // back through preferences.
        String settingsTAG = "market";
        preferences = getActivity().getSharedPreferences(settingsTAG, Context.MODE_PRIVATE);
        final Button btn_battery = (Button) rootView.findViewById(R.id.btn_battery);
        btn_battery.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buy the app with points, or download it again if already bought
                String totcoin = coindb.displaycoins(0, 1).toString();
                // Both conditions must hold: more than 8000 points and no earlier purchase. An
                // already bought app skips this branch whatever the balance, so it is never
                // charged twice.
                if (Integer.parseInt(totcoin) > 8000 && !preferences.getBoolean("battery_shared", false)) {
                    // For example, 9000 points leaves 1000 after buying this app.
                    coindb.coinplus(Integer.parseInt(totcoin) - 8000);
                    dl("http://app.downloads.example/battery.apk", "شارژ باتری بیشتر نگه دار", "battery");
                    // apply writes to disk in the background but updates the in-memory value at
                    // once, so the next click reads true through preferences.
                    SharedPreferences.Editor preferenceEditor = getActivity().getSharedPreferences("market", Context.MODE_PRIVATE).edit();
                    preferenceEditor.putBoolean("battery_shared", true);
                    preferenceEditor.apply();
                }
                else if (preferences.getBoolean("battery_shared", false)){
                    // A bought app is downloaded again at no cost.
                    dl("http://app.downloads.example/battery.apk", "شارژ باتری بیشتر نگه دار", "battery");
                    btn_battery.setText("خریداری شده");
                }
                else
                    Toast.makeText(mycon, "امتیاز کافی ندارید", Toast.LENGTH_LONG).show();
            }
        });
        // Tapping the row opens the app's store page with ACTION_VIEW. It spends no points and
        // does not touch the bought flag.
        LinearLayout batt = (LinearLayout) rootView.findViewById(R.id.battery);
        batt.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // دریافت برنامه از مارکت
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.battery")));
            }
        });


        final Button btn_dastyarcopy = (Button) rootView.findViewById(R.id.btn_dastyarcopy);
        btn_dastyarcopy.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String totcoin=coindb.displaycoins(0,1).toString();
                // Costs 6000 points, with the same two-branch check as the battery handler but its
                // own "dastyarcopy_shared" key.
                if(Integer.parseInt(totcoin)>6000 && !preferences.getBoolean("dastyarcopy_shared",false))
                {
                    coindb.coinplus(Integer.parseInt(totcoin)-6000);
                    // The third argument becomes the saved file name, here dastyarcopy.apk in
                    // Downloads.
                    dl("http://app.downloads.example/dastyarcopy.apk","دستیار ( کپی )و ویجت شناور","dastyarcopy");
                    SharedPreferences.Editor preferenceEditor = getActivity().getSharedPreferences("market" , Context.MODE_PRIVATE).edit();
                    preferenceEditor.putBoolean("dastyarcopy_shared",true);
                    preferenceEditor.apply();
                }
                else if(preferences.getBoolean("dastyarcopy_shared",false))
                {
                    dl("http://app.downloads.example/dastyarcopy.apk","دستیار ( کپی )و ویجت شناور","dastyarcopy");
                    btn_dastyarcopy.setText("خریداری شده");
                }
                else
                    Toast.makeText(mycon, "امتیاز کافی ندارید", Toast.LENGTH_LONG).show();
            }
        });
        // Store page row for this app; it does not change points or flags.
        LinearLayout dcp = (LinearLayout) rootView.findViewById(R.id.dastyarcopy);
        dcp.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // دریافت برنامه از مارکت
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.dastyarcopy")));
            }
        });


        final Button btn_drhamrah = (Button) rootView.findViewById(R.id.btn_drhamrah);
        btn_drhamrah.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String totcoin=coindb.displaycoins(0,1).toString();
                // Costs 8000 points, tracked under "drhamrah_shared".
                if(Integer.parseInt(totcoin)>8000 && !preferences.getBoolean("drhamrah_shared",false))
                {
                    coindb.coinplus(Integer.parseInt(totcoin)-8000);
                    dl("http://app.downloads.example/drhamrah.apk","دکتر همراه ( پزشکی )","drhamrah");
                    SharedPreferences.Editor preferenceEditor = getActivity().getSharedPreferences("market" , Context.MODE_PRIVATE).edit();
                    preferenceEditor.putBoolean("drhamrah_shared",true);
                    preferenceEditor.apply();
                }
                else if(preferences.getBoolean("drhamrah_shared",false))
                {
                    // Re-download path for an owned copy; the balance is not read again before it.
                    dl("http://app.downloads.example/drhamrah.apk","دکتر همراه ( پزشکی )","drhamrah");
                    btn_drhamrah.setText("خریداری شده");
                }
                else
                    Toast.makeText(mycon, "امتیاز کافی ندارید", Toast.LENGTH_LONG).show();
            }
        });
        // Store page row for this app; it does not change points or flags.
        LinearLayout drh = (LinearLayout) rootView.findViewById(R.id.drhamrah);
        drh.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // دریافت برنامه از مارکت
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.drhamrah")));
            }
        });


        final Button btn_filemanager = (Button) rootView.findViewById(R.id.btn_filemanager);
        btn_filemanager.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String totcoin=coindb.displaycoins(0,1).toString();
                // Costs 6000 points, tracked under "filemanager_shared".
                if(Integer.parseInt(totcoin)>6000 && !preferences.getBoolean("filemanager_shared",false))
                {
                    coindb.coinplus(Integer.parseInt(totcoin)-6000);
                    // The description text passed as post starts with a space, which is placed
                    // straight after the fixed prefix in dl.
                    dl("http://app.downloads.example/filemanager.apk"," فایل منیجر حرفه ای","filemanager");
                    SharedPreferences.Editor preferenceEditor = getActivity().getSharedPreferences("market" , Context.MODE_PRIVATE).edit();
                    preferenceEditor.putBoolean("filemanager_shared",true);
                    preferenceEditor.apply();
                }
                else if(preferences.getBoolean("filemanager_shared",false))
                {
                    dl("http://app.downloads.example/filemanager.apk"," فایل منیجر حرفه ای","filemanager");
                    btn_filemanager.setText("خریداری شده");
                }
                else
                    Toast.makeText(mycon, "امتیاز کافی ندارید", Toast.LENGTH_LONG).show();
            }
        });
        // Store page row for this app; it does not change points or flags.
        LinearLayout flm = (LinearLayout) rootView.findViewById(R.id.filemanager);
        flm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // دریافت برنامه از مارکت
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.filemanager")));
            }
        });


        final Button btn_elanlock = (Button) rootView.findViewById(R.id.btn_elanlock);
        btn_elanlock.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String totcoin=coindb.displaycoins(0,1).toString();
                // Costs 5200 points; for example, 6000 points leaves 800.
                if(Integer.parseInt(totcoin)>5200 && !preferences.getBoolean("elanlock_shared",false))
                {
                    coindb.coinplus(Integer.parseInt(totcoin)-5200);
                    // The server file is notify.apk, but it is saved as elanlock.apk because dl
                    // names the file from its third argument.
                    dl("http://app.downloads.example/notify.apk"," اعلان قفل","elanlock");
                    SharedPreferences.Editor preferenceEditor = getActivity().getSharedPreferences("market" , Context.MODE_PRIVATE).edit();
                    preferenceEditor.putBoolean("elanlock_shared",true);
                    preferenceEditor.apply();
                }
                else if(preferences.getBoolean("elanlock_shared",false))
                {
                    dl("http://app.downloads.example/notify.apk"," اعلان قفل","elanlock");
                    btn_elanlock.setText("خریداری شده");
                }
                else
                    Toast.makeText(mycon, "امتیاز کافی ندارید", Toast.LENGTH_LONG).show();
            }
        });
        // Store page row for this app; it does not change points or flags.
        LinearLayout elock = (LinearLayout) rootView.findViewById(R.id.elanlock);
        elock.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // دریافت برنامه از مارکت
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.notify")));
            }
        });

        final Button btn_rambooster = (Button) rootView.findViewById(R.id.btn_rambooster);
        btn_rambooster.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String totcoin=coindb.displaycoins(0,1).toString();
                // Costs 6000 points, tracked under "rambooster_shared".
                if(Integer.parseInt(totcoin)>6000 && !preferences.getBoolean("rambooster_shared",false))
                {
                    coindb.coinplus(Integer.parseInt(totcoin)-6000);
                    dl("http://app.downloads.example/rambooster.apk"," بهینه سازی رم وافزایش سرعت گوشی ","rambooster");
                    SharedPreferences.Editor preferenceEditor = getActivity().getSharedPreferences("market" , Context.MODE_PRIVATE).edit();
                    preferenceEditor.putBoolean("rambooster_shared",true);
                    preferenceEditor.apply();
                }
                else if(preferences.getBoolean("rambooster_shared",false))
                {
                    // Same download as the purchase branch; only the label change and the missing
                    // charge differ.
                    dl("http://app.downloads.example/rambooster.apk"," بهینه سازی رم وافزایش سرعت گوشی ","rambooster");
                    btn_rambooster.setText("خریداری شده");
                }
                else
                    Toast.makeText(mycon, "امتیاز کافی ندارید", Toast.LENGTH_LONG).show();
            }
        });
        // Store page row for this app; it does not change points or flags.
        LinearLayout ramb = (LinearLayout) rootView.findViewById(R.id.rambooster);
        ramb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // دریافت برنامه از مارکت
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.rambooster")));
            }
        });
        return rootView;
    }

    // Queues the apk download into the public Downloads folder
    public void dl(String dl,String post,String apkname) {
        DownloadManager downloadManager;
        // Gets the system DownloadManager from the hosting activity, so dl needs the fragment to
        // be attached when it is called.
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        // The first parameter is the full apk URL, passed unchanged into the request.
        Uri uri = Uri.parse(dl);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Downloads may use Wi-Fi or mobile data but not roaming. The title is fixed, and the
        // description adds the app label from post.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("دریافت برنامه")
                .setDescription("در حال دریافت برنامه ی "+post)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkname+".apk");
        // The download id returned by enqueue is not stored, so the fragment does not follow
        // progress or completion.
        downloadManager.enqueue(request);
    }
}
