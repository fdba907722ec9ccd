/*
 * Shows a popup for one entry of a fixed catalogue, chosen by the index passed to the constructor.
 * That index picks the entry's title, summary and store package from string arrays, and its icon
 * from the icons table. onCreate builds the views and the store intent from that index, using a
 * typeface read from the default preferences. onClick either opens the store page or opens a share
 * chooser with a store link, and every click ends by dismissing the dialog.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ir.daldara.peotry.R;

/**
 * The dialog is its own click listener for both buttons, so onClick tells them apart by view id.
 */
public class DialogAbout extends Dialog implements android.view.View.OnClickListener {

    /**
     * The host activity supplies resources, assets and preferences, and it starts the store and
     * share activities.
     */
    public Activity c;
    public Dialog d;
    public Button com;
    Typeface typeface;
    SharedPreferences prefs;
    String[] links;
    Intent nazarint;
    /**
     * This index is used for the links, titles and summary arrays and for icons. It must be valid
     * for all four, or onCreate throws ArrayIndexOutOfBoundsException.
     */
    int id;
    /**
     * The table holds 148 drawables, so ids 0 to 147 are valid here. Entry i must belong to the
     * same catalogue item as entry i of the string arrays, since all of them are read with the
     * same id.
     */
    static final int[] icons = {R.drawable.dicfa2enn,R.drawable.arameshsabzz,R.drawable.flaplock,R.drawable.qurankarimm,R.drawable.zarbolmasalhayequranii,R.drawable.mafatihh,R.drawable.filterscreenn,R.drawable.payamakquranii,R.drawable.plucklock,R.drawable.taghvimm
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
    public DialogAbout(Activity c,int id) {
        super(c);
        this.c = c;
        this.id=id;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because the platform
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_dialog);
        ImageView iv = (ImageView) findViewById(R.id.img);

        // The array is kept in a field because onClick reads links[id] again to build the share
        // text.
        links = c.getResources().getStringArray(R.array.links);
        nazarint=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+ links[id]));

        String[] Titles = c.getResources().getStringArray(R.array.titles);
        String[] summury = c.getResources().getStringArray(R.array.sumuary);

        com = (Button) findViewById(R.id.comente);
        Button sha=(Button) findViewById(R.id.share);
        TextView t=(TextView) findViewById(R.id.txt_dia);
        TextView p=(TextView) findViewById(R.id.please);
        com.setOnClickListener(this);
        sha.setOnClickListener(this);
        // The title goes into the view with id please and the summary into txt_dia, and both are
        // reshaped before display.
        p.setText(PersianReshape.reshape(Titles[id]));
        t.setText(PersianReshape.reshape(summury[id]));

        // This must run before the setTypeface calls below, since typeface stays null until
        // getFont assigns it.
        getFont();

        com.setText(PersianReshape.reshape("\u0645\u0634\u0627\u0647\u062f\u0647 \u0648\u0646\u0635\u0628"));
        com.setTypeface(typeface);
        sha.setText(PersianReshape.reshape("\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0632\u0627\u0631\u06cc"));
        sha.setTypeface(typeface);
        p.setTypeface(typeface);
        t.setTypeface(typeface);


        iv.setImageResource(icons[id]);



    }

    /**
     * Reads the asset path from the default shared preferences under "font". The stored value is a
     * full path, so the fallback "Font/iransans.ttf" is used as is, and createFromAsset throws if
     * the path names no asset.
     */
    private void getFont() {
        prefs = PreferenceManager
                .getDefaultSharedPreferences(c.getApplicationContext());
        String Fname = prefs.getString("font", "Font/iransans.ttf");
        typeface = Typeface.createFromAsset(c.getAssets(), Fname);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any other id falls through to the
        // dismiss.
        switch (v.getId()) {
            case R.id.comente:

                // Opens the store page intent that onCreate prepared for this entry.
                c.startActivity(nazarint);
                break;

            case R.id.share:

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");



                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "   ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "\u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627 \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646" + "\nhttps://play.google.com/app/"+ links[id]);
                // The chooser lets the user pick the target app, and its title is also a fixed
                // escaped string.
                c.startActivity(Intent.createChooser(sharingIntent, "  \u0627\u0632 \u0637\u0631\u06cc\u0642"));
                break;


        }
        // This runs after either branch, so the dialog closes whether the user views the store
        // page or shares.
        dismiss();
    }
}
