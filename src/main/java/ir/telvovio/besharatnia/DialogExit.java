/*
 * Asks for confirmation before closing the host activity, in a dialog whose star layout wobbles on
 * a timer. onCreate binds three buttons and the star, loads a typeface from the "setting"
 * preferences and schedules the wobbles. onClick either finishes the activity, opens a store page
 * or does nothing, and then it always dismisses the dialog.
 */
package ir.telvovio.besharatnia;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.daldara.peotry.R;

public class DialogExit extends Dialog implements android.view.View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button com;
    public Button nazar;
    public Button cancel;
    public LinearLayout starr;


    Typeface typeface;
    SharedPreferences prefs;

    public DialogExit(Activity c) {
        super(c);
        this.c = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);

        com = (Button) findViewById(R.id.yes);
        cancel=(Button) findViewById(R.id.no);
        nazar=(Button) findViewById(R.id.nazar);

        Handler handler = new Handler();
        final   LinearLayout starr = (LinearLayout) findViewById(R.id.star);
        // Posts 49 runnables, at 1300 ms, 2600 ms and so on up to 63700 ms after creation. Each
        // one rotates the star through a shrinking swing of 10, 6 and 3 degrees back to 0 over 800
        // ms, which ends before the next one starts.
        for (int i=1;i<50;i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator.ofFloat(starr, "rotation", 0, 10, -10, 6, -6, 3, -3, 0).setDuration(800).start();
                }
            }, i * 1300);
        }

        TextView t=(TextView) findViewById(R.id.txt_dialoge);
        // the font chosen in the settings screen (prefs "setting"), whose assets are Font/<name>.ttf
        prefs = c.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // With the default "iransans", this loads "Font/iransans.ttf". A stored name with no
        // matching asset makes createFromAsset throw.
        typeface = Typeface.createFromAsset(c.getAssets(), "Font/" + prefs.getString("font", "iransans") + ".ttf");
        com.setOnClickListener(this);
        cancel.setOnClickListener(this);
        nazar.setOnClickListener(this);
        // The star has no case in onClick, so tapping it only dismisses the dialog.
        starr.setOnClickListener(this);


        t.setText(PersianReshape.reshape("\u0622\u06cc\u0627\u0642\u0635\u062f\u062e\u0631\u0648\u062c \u0627\u0632\u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627 \u062f\u0627\u0631\u06cc\u062f\u061f"));
          t.setTypeface(typeface);

    }

    @Override
    public void onClick(View v)

    {

        switch (v.getId()) {
            case R.id.nazar:


                // Sends ACTION_EDIT with a bazaar details URI for a fixed package id.
                c.startActivity(new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=" + "com.example.app")));

 break;

            case R.id.yes:

                // The yes button closes the host activity itself, not just the dialog.
                c.overridePendingTransition(R.anim.enter_to_down, R.anim.top_to_down);
                c.finish();
                break;

            case R.id.no:
               dismiss();
                break;

        }
     dismiss();
    }
}
