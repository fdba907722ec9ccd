/*
 * Shows a full-screen, title-less screen for one entry chosen at random. onCreate draws an index
 * newrnd and uses it to pick both a title from R.array.titles and an icon from the drawable array
 * res, then starts animations on the icon, the title and a container view. Tapping the title opens
 * DialogAbout with that same index, so the dialog gets the entry that is on screen. The activity
 * is the bounce animation's listener, but its three callbacks are empty. Leaving with Back plays a
 * zoom transition.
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

public class appdia extends Activity implements Animation.AnimationListener {
	Typeface typeface;
	int D = 0;
	SharedPreferences prefs;
	TextView anim;
	Animation performAnimation, animBounce, performAnimation2;
	View ic;
	TextView tv;
	TextView tt;
	ImageView androidImageView;
	/**
	 * Index chosen in onCreate and read later by the click listener. If reading the titles array
	 * throws before the draw, it stays 0 and the first icon in res is shown.
	 */
	int newrnd = 0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition pair is applied after super.onBackPressed() finishes the activity, so it
		// replaces the default exit animation.
		overridePendingTransition(R.anim.zoom_enter,
				R.anim.activity_open_exit);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharedlist2);
		performAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animnotifi);
		// A repeat count of 6 gives seven passes in all: the first run plus six repeats.
		performAnimation.setRepeatCount(6);
		performAnimation2 = AnimationUtils.loadAnimation(this,
				R.anim.animnotifii);
		// The title animation runs 101 passes: one plus 100 repeats.
		performAnimation2.setRepeatCount(100);
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce);
		// Only the bounce animation reports to this activity, and the callbacks below do nothing,
		// so nothing is chained to its start or end.
		animBounce.setAnimationListener(this);

		
		// The view with id animm must exist in sharedlist2 and must be a TextView, or the cast
		// fails.
		anim = (TextView) findViewById(R.id.animm);

		// Pick a random title to show
		try {
		String[] Titles= getResources().getStringArray(R.array.titles);
Random rn = new Random();
int min=0;
// The upper bound is inclusive: range is 125, so nextInt(125) yields 0 to 124 and newrnd covers
// every slot of the 125-entry icon array below.
int  max=124;
int range = max - min + 1;
// nextInt(range) returns 0 to range - 1, and adding min shifts that range. With min 0, a draw of
// 37 gives newrnd 37, which selects Titles[37] and res[37].
newrnd = rn.nextInt(range) + min;
// Prints the chosen index to standard output, prefixed with sss.
System.out.println("sss"+newrnd);
// newrnd indexes both Titles and res, so both arrays must hold at least 125 entries in matching
// order; a shorter titles array throws here and the empty catch leaves the default text with
// newrnd still set.
anim.setText(Titles[newrnd]);
		} catch (Exception e) {
		}
		
		ImageView ivico =(ImageView) findViewById(R.id.icocc);
		
		int[] res =new int[] {R.drawable.rsss,R.drawable.qurann,R.drawable.hamrahe_mann,R.drawable.torchh,R.drawable.filmm,R.drawable.widgetclockk,R.drawable.bazigarzann,R.drawable.apphistoree,R.drawable.widgetlockk,R.drawable.ugaa,R.drawable.gameahkamm,R.drawable.ezterabb,R.drawable.bazigarmardd,R.drawable.mohitzendegimann,R.drawable.battery,R.drawable.dastyarcopy,R.drawable.filemanagerr,R.drawable.elanlockk,R.drawable.ramboosterr,R.drawable.ravanshenasikodakann,R.drawable.moudshenasii,R.drawable.saladtorshisoss,R.drawable.hesadatt,R.drawable.dezamann,R.drawable.smsmahdavii,R.drawable.ravabet_fardii,R.drawable.dtalerzhii,R.drawable.dulabii,R.drawable.bimarihayeghodadii,R.drawable.giyahan_darooeii,R.drawable.bofuni,R.drawable.mavadmoghazii,R.drawable.anatomii,R.drawable.quransezabanee,R.drawable.bimarihayeghodadii,R.drawable.charbihaa,R.drawable.chashmm,R.drawable.maherajabb,R.drawable.shabarezoohaa,R.drawable.dastgahgovareshh,R.drawable.etemadbenafss,R.drawable.diabett,R.drawable.kasbokarr,R.drawable.adatharaftarhaa,R.drawable.modarastegii,R.drawable.taabirkhaabb,R.drawable.bardarii,R.drawable.shakhsiatt,R.drawable.ghessehaa,R.drawable.safarr,R.drawable.quranayebeayee,R.drawable.zekrshomarr,R.drawable.maghzasabb,R.drawable.darshayekotahh,R.drawable.smsnourozz,R.drawable.alakii,R.drawable.vitaminhaa,R.drawable.ayatalkorsii,R.drawable.totiyayedidegann,R.drawable.khorakihaa,R.drawable.saratann,R.drawable.masrafdaroo,R.drawable.afsordegii,R.drawable.zangpishh,R.drawable.zangkhorr,R.drawable.dahandandann,R.drawable.toheedmafzal,R.drawable.majmaalbayann,R.drawable.metafizikmediteyshenn,R.drawable.razhayejavanii,R.drawable.khabb,R.drawable.hamechizghalbb,R.drawable.afzayeshghadd,R.drawable.almizann,R.drawable.dpezeshkii,R.drawable.feyzalalamm,R.drawable.sabkzendegii,R.drawable.mafahimquranii,R.drawable.sargarmi,R.drawable.maharathaye_zendegi,R.drawable.soalattafsirr,R.drawable.khasaess,R.drawable.aeinhamsardarii,R.drawable.rszz,R.drawable.moshaverekhh,R.drawable.moharamm,R.drawable.ravanshenasizz,R.drawable.hekayatt,R.drawable.savabb,R.drawable.bimarihaa,R.drawable.haghalyaghinn,R.drawable.azelmbedanimm,R.drawable.daroapp,R.drawable.tarikhislamm,R.drawable.merajalsaadee,R.drawable.rezhimvataghziee,R.drawable.elmii,R.drawable.erfann,R.drawable.olumquranii,R.drawable.khanedarii,R.drawable.moopostt,R.drawable.gomomii,R.drawable.mshoghli,R.drawable.ahkam,R.drawable.gqurani,R.drawable.maharathaye_zendegi,R.drawable.ezdevajvakhanevade,R.drawable.gmazhabi,R.drawable.bekhanid_bedanid,R.drawable.metafizik,R.drawable.mahdaviat,R.drawable.eynalhayat,R.drawable.montahiolamal,R.drawable.hayatolqolub,R.drawable.tanasobandam,R.drawable.ezdevaj,R.drawable.heliyatolmotaghin,R.drawable.moad,R.drawable.drhamrah,R.drawable.forough,R.drawable.manav,R.drawable.olama,R.drawable.tafsir,R.drawable.adiyeezkarr,R.drawable.akarbordii};
 View ic = findViewById(R.id.llaa);
 // Runs outside the try, so an index past the end of res throws here and is not swallowed; keep
 // max below the length of res.
 ivico.setImageResource(res[newrnd]);
 ivico.startAnimation(performAnimation);
 anim.startAnimation(performAnimation2);
 // Visibility is set to VISIBLE just before the bounce starts, whatever the layout sets.
 ic.setVisibility(View.VISIBLE);
 ic.startAnimation(animBounce);
 
 
 anim.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View arg0) {
			// Passes the same newrnd that chose the title and icon, so the dialog receives the
			// index of the entry shown.
			DialogAbout da = new DialogAbout(appdia.this, newrnd);
			da.show();
		}
	});

	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
