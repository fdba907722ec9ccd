/*
 * Shows a screen for one randomly picked item: its title from the string array "titles" and the
 * drawable at the same index in resid, both animated on open. The index is drawn once in onCreate
 * and kept in newrnd, where both lookups and the click handler on the title read it. Tapping the
 * title opens DialogAbout with that same index. Pressing back plays a custom pair of transition
 * animations. The three animation callbacks do nothing.
 */
package ir.telvovio.besharatnia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ir.daldara.peotry.R;

import java.util.Random;

/**
 * AnimationListener is implemented only so the activity can be registered on animBounce; none of
 * its callbacks act.
 */
public class NotifiApp extends Activity implements Animation.AnimationListener {
    Animation animBounce;
    ImageView androidImageView;
    TextView anim;
    Animation performAnimation;
    Animation performAnimation2;
    SharedPreferences prefs;
    int D = 0;
    TextView tt;
    Typeface typeface;
    TextView tv;
    View ic;
    /**
     * This index is shared by the title lookup, the icon lookup and the dialog opened from the
     * title, which keeps all three on one item.
     */
    int newrnd=0;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed() so that the finishing activity uses
        // these animations instead of the default ones.
        overridePendingTransition(R.anim.zoom_enter,R.anim.activity_open_exit);
    }
    @Override
    @SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.FEATURE_NO_TITLE must be requested before setContentView or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notifiapp);
        performAnimation = AnimationUtils.loadAnimation(this, R.anim.animnotifi);
        // The repeat count does not include the first run, so the icon animation plays 7 times in
        // all.
        performAnimation.setRepeatCount(6);
        performAnimation2 =AnimationUtils.loadAnimation(this, R.anim.animnotifii);
        // Gives the title animation 101 plays in all, counting the first one.
        performAnimation2.setRepeatCount(100);
        animBounce = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
        // Only the bounce animation gets a listener; the two repeating animations run without
        // callbacks.
        animBounce.setAnimationListener(this);
        anim = (TextView) findViewById(R.id.animm);
        // An exception here, for example an ArrayIndexOutOfBoundsException when "titles" has fewer
        // than newrnd+1 entries, is swallowed, and the title keeps the text it has in the layout.
        try {
        	String[] Titles = getResources().getStringArray(R.array.titles);
      	  Random rn = new Random();
      	  // bounded by the number of icons below: nextInt(125) yields 0..124, so the last icon
      	  // entry (index 125) is never chosen.
      	  newrnd=rn.nextInt(125);
      	  // Prints the chosen index to standard output.
      	  System.out.println("sss"+newrnd);	  
      	anim.setText(Titles[newrnd]);
        }catch(Exception x){}
        
        // This local is the view that is shown and bounced below; it is declared here and is
        // separate from the field with the same name.
        View ic = findViewById(R.id.llaa);
        ImageView ivico = (ImageView) findViewById(R.id.icocc);
        /////تعریف تصاویر ///////
        int resid[]={
        		R.drawable.rsss,
        		R.drawable.qurann,
        		R.drawable.hamrahe_mann,
        		R.drawable.torchh,
        		R.drawable.filmm,
        		R.drawable.widgetclockk,
        		R.drawable.bazigarzann,
        		R.drawable.apphistoree,
        		R.drawable.widgetlockk,
        		R.drawable.ugaa,//10
        		R.drawable.gameahkamm,
        		R.drawable.ezterabb,
        		R.drawable.bazigarmardd,
        		R.drawable.mohitzendegimann,
        		R.drawable.battery,//15
        		R.drawable.dastyarcopy,
        		R.drawable.filemanagerr,
        		R.drawable.elanlockk,
        		R.drawable.ramboosterr,
        		R.drawable.ravanshenasikodakann,//20
        		R.drawable.moudshenasii,
        		R.drawable.saladtorshisoss,
        		R.drawable.hesadatt,
        		R.drawable.dezamann,//24
        		R.drawable.smsmahdavii,
        		R.drawable.ravabet_fardii,
        		R.drawable.dtalerzhii,
        		R.drawable.dulabii,
        		R.drawable.bimarihayeghodadii,//29
        		R.drawable.giyahan_darooeii,
        		R.drawable.bofuni,
        		R.drawable.mavadmoghazii,
        		R.drawable.anatomii,
        		R.drawable.quransezabanee,//34
        		R.drawable.bimarihayeghodadii,
        		R.drawable.charbihaa,
        		R.drawable.chashmm,
        		R.drawable.maherajabb,
        		R.drawable.shabarezoohaa,//39
        		R.drawable.dastgahgovareshh,
        		R.drawable.etemadbenafss,
        		R.drawable.diabett,
        		R.drawable.kasbokarr,
        		R.drawable.adatharaftarhaa,//44
        		R.drawable.modarastegii,
        		R.drawable.taabirkhaabb,
        		R.drawable.bardarii,
        		R.drawable.shakhsiatt,
        		R.drawable.ghessehaa,//49
        		R.drawable.safarr,
        		R.drawable.quranayebeayee,
        		R.drawable.zekrshomarr,
        		R.drawable.maghzasabb,
        		R.drawable.darshayekotahh,//54
        		R.drawable.smsnourozz,
        		R.drawable.alakii,
        		R.drawable.vitaminhaa,
        		R.drawable.ayatalkorsii,
        		R.drawable.totiyayedidegann,//59
        		R.drawable.khorakihaa,
        		R.drawable.saratann,
        		R.drawable.masrafdaroo,
        		R.drawable.afsordegii,
        		R.drawable.zangpishh,//64
        		R.drawable.zangkhorr,
        		R.drawable.dahandandann,
        		R.drawable.toheedmafzal,
        		R.drawable.majmaalbayann,
        		R.drawable.metafizikmediteyshenn,//69
        		R.drawable.razhayejavanii,
        		R.drawable.khabb,
        		R.drawable.hamechizghalbb,
        		R.drawable.afzayeshghadd,
        		R.drawable.almizann,//74
        		R.drawable.dpezeshkii,
        		R.drawable.feyzalalamm,
        		R.drawable.sabkzendegii,
        		R.drawable.mafahimquranii,
        		R.drawable.sargarmi,//79
        		R.drawable.maharathaye_zendegi,
        		R.drawable.soalattafsirr,
        		R.drawable.khasaess,
        		R.drawable.aeinhamsardarii,
        		R.drawable.rszz,//84
        		R.drawable.moshaverekhh,
        		R.drawable.moharamm,
        		R.drawable.ravanshenasizz,
        		R.drawable.hekayatt,
        		R.drawable.savabb,//89
        		R.drawable.bimarihaa,
        		R.drawable.haghalyaghinn,
        		R.drawable.azelmbedanimm,
        		R.drawable.daroapp,
        		R.drawable.tarikhislamm,//94
        		R.drawable.merajalsaadee,
        		R.drawable.rezhimvataghziee,
        		R.drawable.elmii,
        		R.drawable.erfann,
        		R.drawable.olumquranii,//99
        		R.drawable.khanedarii,
        		R.drawable.moopostt,
        		R.drawable.gomomii,
        		R.drawable.mshoghli,
        		R.drawable.ahkam,//104
        		R.drawable.gqurani,
        		R.drawable.maharathaye_zendegi,
        		R.drawable.ezdevajvakhanevade,
        		R.drawable.gmazhabi,
        		R.drawable.bekhanid_bedanid,//109
        		R.drawable.metafizik,
        		R.drawable.mahdaviat,
        		R.drawable.eynalhayat,
        		R.drawable.montahiolamal,
        		R.drawable.hayatolqolub,//114
        		R.drawable.tanasobandam,
        		R.drawable.ezdevaj,
        		R.drawable.heliyatolmotaghin,
        		R.drawable.moad,
        		R.drawable.drhamrah,//119
        		R.drawable.forough,
        		R.drawable.manav,
        		R.drawable.olama,
        		R.drawable.tafsir,
        		R.drawable.adiyeezkarr,  //124 
        		R.drawable.akarbordii//125
        		};
        
        // Uses the same index as the title, so Titles[k] and resid[k] must describe the same item;
        // newrnd stays 0 if the random block failed before it was set.
        ivico.setImageResource(resid[newrnd]);
        // The icon, title and container animations all start together in onCreate.
        ivico.startAnimation(performAnimation);
        anim.startAnimation(performAnimation2);
        // The container is made visible before its bounce starts.
        ic.setVisibility(View.VISIBLE);
        ic.startAnimation(animBounce);
        // The dialog gets the same newrnd, so it refers to the item whose title and icon are on
        // screen.
        anim.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(View arg0) {
        		DialogAbout da=new DialogAbout(NotifiApp.this ,newrnd);
        		da.show();
        	}
        });
    }

    /**
     * These empty callbacks are required by AnimationListener.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
