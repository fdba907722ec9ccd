/*
 * An activity form of the exit prompt that reuses the dialog_exit layout and adds a randomly
 * chosen catalogue entry. onCreate picks an index from 0 to 147, shows that entry's title and the
 * icon at the same index, and starts the icon, title and bounce animations. It also wires the
 * buttons: yes finishes the task's affinity, no and back finish only this activity, and the prompt
 * text opens this app's store page. Tapping the title opens DialogAbout for the same index, so
 * both screens describe the same entry.
 */
package ir.telvovio.besharatnia;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.daldara.peotry.R;

import java.util.Random;

/**
 * The activity registers itself as the listener for the bounce animation.
 */
public class DialogExitUi extends Activity implements Animation.AnimationListener {

    ImageView androidImageView;
    Animation performAnimation;
    Animation performAnimation2;
    SharedPreferences prefs;
    TextView anim;
    Animation animBounce;
    TextView tt;
    TextView tv;
    public LinearLayout llaa;
    int D=0;
    /**
     * Index of the promoted entry. It is set once in onCreate and read later by the title's click
     * listener.
     */
    int newrnd=0;
    Typeface typeface;
    View ic;


    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);


        Button com = (Button) findViewById(R.id.yes);
        Button cancel = (Button) findViewById(R.id.no);
        Button nazar = (Button) findViewById(R.id.nazar);

        Handler handler = new Handler();
        final LinearLayout starr = (LinearLayout) findViewById(R.id.star);
        // The loop body runs once, for i = 1, so a single 1200 ms wobble starts 1300 ms after
        // creation.
        for (int i = 1; i < 2; i++) {
            handler.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void run() {
                    ObjectAnimator.ofFloat(starr, "rotation", 0, 10, -10, 6, -6, 3, -3, 0).setDuration(1200).start();
                }
            }, i * 1300);
        }

        TextView t = (TextView) findViewById(R.id.txt_dialoge);

        t.setText(PersianReshape.reshape("\u0646\u0638\u0631\u0628\u0647 \u0628\u0631\u0646\u0627\u0645\u0647 \u0641\u0631\u0627\u0645\u0648\u0634 \u0646\u0634\u0647(\u0627\u06cc\u0646\u062c\u0627)"));
        t.setTypeface(typeface);


        com.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view)

            {

                // Closes this activity together with the activities beneath it in the current task
                // that share its affinity, instead of returning to the previous screen.
                finishAffinity();
                overridePendingTransition(R.anim.enter_to_down, R.anim.enter_to_down);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
          public void onClick(View view)

            {
                // Only this activity closes, so the screen that opened it shows again with the
                // drop-in and drop-out transitions.
                finish();
                overridePendingTransition(R.anim.enter_dropin, R.anim.exit_dropout);
            }
        });

        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses this app's own package name, so the store page is for the app itself rather
                // than for the promoted entry.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + DialogExitUi.this.getPackageName())));
                           }
        });


        // Load the animation like this
        performAnimation = AnimationUtils.loadAnimation(this, R.anim.animnotifi);
        performAnimation.setRepeatCount(6);
        performAnimation2 = AnimationUtils.loadAnimation(this, R.anim.animnotifii);
        performAnimation2.setRepeatCount(100);

        animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bounce);
        animBounce.setAnimationListener(this);


        anim = (TextView) findViewById(R.id.animm);

// Any exception in this block is caught and ignored. If getStringArray throws before nextInt,
// newrnd stays 0. If Titles has fewer than newrnd+1 entries, newrnd is already set and only the
// text keeps its layout value. In both cases the icon below still uses newrnd.
try {
    String[] Titles = getResources().getStringArray(R.array.titles);
    Random rn = new Random();
    // nextInt(148) yields 0 to 147 inclusive. Titles, icons and DialogAbout's arrays all need at
    // least 148 entries.
    newrnd = rn.nextInt(148);
    // Writes the picked index to standard output, for example "sss42" for index 42.
    System.out.println("sss" + newrnd);
    anim.setText(Titles[newrnd]);
}
catch (Exception e){}

        ImageView ivico = (ImageView) findViewById(R.id.icocc);
        // These are the same 148 drawables in the same order as DialogAbout.icons. Keeping both
        // lists aligned is what makes the icon shown here match the one in the dialog opened from
        // the title.
        int icons[]={R.drawable.dicfa2enn,R.drawable.arameshsabzz,R.drawable.flaplock,R.drawable.qurankarimm,R.drawable.zarbolmasalhayequranii,R.drawable.mafatihh,R.drawable.filterscreenn,R.drawable.payamakquranii,R.drawable.plucklock,R.drawable.taghvimm
                ,R.drawable.sokhananbozorgann,R.drawable.keykshirinii,R.drawable.kamikhandee,R.drawable.apkmanagerr,R.drawable.ghazaheye_daryaeii,R.drawable.gosh_halgh_binii,R.drawable.ghazaheyeforiee,R.drawable.qurann,R.drawable.dastyar_nett,R.drawable.old_phone_dialerr
                ,R.drawable.oldphone_screenlockk,R.drawable.noor_browserr,R.drawable.wallpaperr,R.drawable.gallery_app_lockk,R.drawable.rsss,R.drawable.hamrahe_mann,R.drawable.torchh,R.drawable.widgetclockk,R.drawable.apphistoree,R.drawable.filemanagerr
        ,R.drawable.elanlockk,R.drawable.battery,R.drawable.dastyarcopy,R.drawable.widgetlockk,R.drawable.ramboosterr,R.drawable.ugaa,R.drawable.gameahkamm,R.drawable.ezterabb,R.drawable.filmm,R.drawable.bazigarzann
        ,R.drawable.bazigarmardd,R.drawable.mohitzendegimann,R.drawable.ravanshenasikodakann,R.drawable.moudshenasii,R.drawable.saladtorshisoss,R.drawable.hesadatt,R.drawable.dezamann,R.drawable.smsmahdavii,R.drawable.ravabet_fardii,R.drawable.dtalerzhii
        ,R.drawable.dulabii,R.drawable.bimarihayeghodadii,R.drawable.giyahan_darooeii,R.drawable.bofuni,R.drawable.mavadmoghazii,R.drawable.anatomii,R.drawable.quransezabanee,R.drawable.bimarihayeghodadii,R.drawable.charbihaa,R.drawable.chashmm
        ,R.drawable.maherajabb,R.drawable.shabarezoohaa,R.drawable.dastgahgovareshh,R.drawable.etemadbenafss,R.drawable.diabett,R.drawable.kasbokarr,R.drawable.adatharaftarhaa,R.drawable.modarastegii,R.drawable.taabirkhaabb,R.drawable.bardarii
        ,R.drawable.shakhsiatt,R.drawable.ghessehaa,R.drawable.safarr,R.drawable.quranayebeayee,R.drawable.zekrshomarr,R.drawable.maghzasabb,R.drawable.darshayekotahh,R.drawable.smsnourozz,R.drawable.alakii,R.drawable.vitaminhaa,R.drawable.ayatalkorsii
                ,R.drawable.totiyayedidegann,R.drawable.khorakihaa,R.drawable.saratann,R.drawable.masrafdaroo,R.drawable.afsordegii,R.drawable.zangpishh,R.drawable.zangkhorr,R.drawable.dahandandann,R.drawable.toheedmafzal,R.drawable.majmaalbayann
                ,R.drawable.metafizikmediteyshenn,R.drawable.razhayejavanii,R.drawable.khabb,R.drawable.hamechizghalbb,R.drawable.afzayeshghadd,R.drawable.almizann,R.drawable.dpezeshkii,R.drawable.feyzalalamm,R.drawable.sabkzendegii,R.drawable.mafahimquranii
                ,R.drawable.sargarmi,R.drawable.maharathaye_zendegi,R.drawable.soalattafsirr,R.drawable.khasaess,R.drawable.aeinhamsardarii,R.drawable.rszz,R.drawable.moshaverekhh,R.drawable.moharamm,R.drawable.ravanshenasizz,R.drawable.hekayatt,R.drawable.savabb
                ,R.drawable.bimarihaa,R.drawable.haghalyaghinn,R.drawable.azelmbedanimm,R.drawable.daroapp,R.drawable.tarikhislamm,R.drawable.merajalsaadee,R.drawable.rezhimvataghziee,R.drawable.elmii,R.drawable.erfann,R.drawable.olumquranii
                ,R.drawable.khanedarii,R.drawable.moopostt,R.drawable.gomomii,R.drawable.mshoghli,R.drawable.ahkam,R.drawable.gqurani,R.drawable.maharathaye_zendegi,R.drawable.ezdevajvakhanevade,R.drawable.gmazhabi,R.drawable.bekhanid_bedanid,R.drawable.metafizik
        ,R.drawable.mahdaviat,R.drawable.eynalhayat,R.drawable.montahiolamal,R.drawable.hayatolqolub,R.drawable.tanasobandam,R.drawable.ezdevaj,R.drawable.heliyatolmotaghin,R.drawable.moad,R.drawable.drhamrah,R.drawable.forough
                ,R.drawable.manav,R.drawable.olama,R.drawable.tafsir,R.drawable.adiyeezkarr,R.drawable.akarbordii};


        // This lookup is valid for any value that nextInt(148) can return, since the array has
        // exactly 148 entries.
        ivico.setImageResource(icons[newrnd]);
        View ic = findViewById(R.id.llaa);
        ivico.startAnimation(performAnimation);

        anim.startAnimation(performAnimation2);
        // The view is made visible before the bounce starts, whatever visibility the layout gives
        // it.
        ic.setVisibility(View.VISIBLE);
        ic.startAnimation(animBounce);
        anim.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Reads newrnd at tap time. Since onCreate is its only writer, it is the index
                // chosen above.
                DialogAbout da = new DialogAbout(DialogExitUi.this, newrnd);
                da.show();
            }
        });
    }

    /**
     * Brings the home screen to the front as a new task and then finishes this activity.
     */
    public void quit() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
    }

    /**
     * These three callbacks take no action when the bounce animation starts, repeats or ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Back behaves like the no button: it finishes only this activity, with the same drop-in and
     * drop-out transitions.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_dropin, R.anim.exit_dropout);

    }
}
