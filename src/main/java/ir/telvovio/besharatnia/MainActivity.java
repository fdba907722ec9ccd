/*
 * Builds the app's main screen: a right-side slide menu of buttons plus a navigation drawer list,
 * both swapping fragments into frame_container or launching other screens, with a custom action
 * bar that shows a pending-update count. On a fresh start it shows the home fragment and calls
 * getcount, which starts background requests and then polls shared static fields once a second
 * until a server count arrives. A positive difference against the local database triggers update,
 * which polls again until res is filled and then reloads the home fragment. A separate JSON
 * download fills a message dialog with entries not yet marked seen in the cache directory. Points
 * are awarded through coindb when an ad is clicked and the first time the rate item is chosen.
 */
package ir.telvovio.besharatnia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.androidhive.slidingmenu.adapter.NavDrawerListAdapter;
import info.androidhive.slidingmenu.model.NavDrawerItem;

import ir.adad.AdListener;
import ir.adad.Adad;
import ir.daldara.peotry.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Static so it is reachable without an activity instance; it stays null until onCreate loads
	 * it from assets.
	 */
	static Typeface byekan;

	// Declare Variables
	TextView tt, tv;
	ImageView toggleDMenu, update_btn, menu_right, newMessage, randomapp;
	Fragment fragment;
	Animation rotateAnimation;
	private int counter = 0, count = 0, countL = 0;

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	static String[] navMenuTitles;
	/**
	 * Only valid inside onCreate: icon ids are read from it while the drawer items are built, then
	 * it is recycled.
	 */
	private TypedArray navMenuIcons;

	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;

	// json array
	ArrayList<Actors> actorsList;
	// custom adapter
	ActorAdapter adapter1;
	/**
	 * Message dialog filled by JSONAsyncTask; it is not cancelable, so the close button wired in
	 * onCreate is the way out.
	 */
	Dialog dialog0;
	private database db;
	private userDB coindb;
	private MenuDrawer mDrawer;
	public String formattedDate;
	/**
	 * Polled by update: an empty value means "still downloading", and any other value ends the
	 * progress loop. This class only reads it.
	 */
	public static String res = "";
	/**
	 * Number of messages already received in the current update, subtracted from tedad to show how
	 * many remain; update resets it to 0 when finished.
	 */
	public static int count2 = 0;
	/**
	 * Server total polled by getcount; empty means not yet arrived, and getcount clears it again
	 * after using it so the next tick does not repeat the work.
	 */
	public static String countS = "";
	/**
	 * Polled by getcount; once it is not empty its HTML becomes the text of the new-message
	 * dialog. This class never writes it.
	 */
	public static String news = "";
	/**
	 * Static like mDrawerList and points, so these views are reachable without an activity
	 * reference and keep pointing at the views of the latest onCreate.
	 */
	static DrawerLayout mDrawerLayout;
	static ListView mDrawerList;
	int D = 0;
	TextView anim;
	TextView tedad;
	int newrnd = 0;
	/**
	 * Title text view inside the custom action bar layout, given the homa font in onCreate.
	 */
	static TextView points;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Setup runs in a fixed order: layout and slide menu, the one-time welcome dialog, the
		// message dialog and its download, every menu button listener, the database and custom
		// action bar, the drawer list, and last the first home fragment and count check. The
		// drawer views are looked up only after the button listeners are set, which works because
		// those listeners read mDrawerList only when clicked.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Attaches the button menu on the right edge; it is opened and closed by menu_right
		// through toggleMenu.
		mDrawer = MenuDrawer.attach(this,
				Position.RIGHT);
		mDrawer.setContentView(R.layout.activity_main);
		mDrawer.setMenuView(R.layout.menu_container);
		SharedPreferences setting2 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Read from the default shared preferences, which is a different store from the
		// getPreferences(MODE_PRIVATE) file that firstMove and getcount use, so the two first-run
		// flags are independent.
		boolean check2 = setting2.getBoolean("onerunn", true);

		if (check2) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			// Setting Dialog Title
			alertDialog.setTitle("به این برنامه خوش آمدید");

			// Setting Dialog Message
			alertDialog
					.setMessage("\u062e\u0648\u0634\u062d\u0627\u0644\u06cc\u0645 \u06a9\u0647 \u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f\u060c \u062f\u0631\u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0645\u062c\u0645\u0648\u0639\u0647 \u0627\u06cc \u0627\u0632 \u0634\u0639\u0631\u0647\u0627\u06cc\u06cc \u06a9\u0647 \u062e\u0648\u062f\u0645\u0627\u0646 \u0633\u0631\u0648\u062f\u0647 \u0627\u06cc\u0645 \u0648 \u0634\u0639\u0631\u0647\u0627\u06cc\u06cc \u06a9\u0647 \u0634\u0645\u0627 \u0645\u06cc\u0633\u0631\u0627\u06cc\u06cc\u062f \u0648\u0627\u0632 \u062e\u0648\u062f\u062a\u0627\u0646 \u0647\u0633\u062a \u0631\u0627 \u062f\u0631 \u0628\u0631\u0627\u06cc\u0645\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f \u0648\u0645\u0627 \u0628\u0639\u062f\u0627\u0632 \u0628\u0631\u0631\u0633\u06cc \u0648\u0628\u0627\u0632\u0628\u06cc\u0646\u06cc \u062a\u0627\u06cc\u06cc\u062f \u0648\u062f\u0631\u0628\u0631\u0646\u0627\u0645\u0647 \u0642\u0631\u0627\u0631 \u0645\u06cc\u062f\u0647\u06cc\u0645 \u0645\u0646\u062a\u0638\u0631\u0634\u0639\u0631\u0647\u0627\u06cc \u06a9\u0648\u062a\u0627\u0647 \u0648\u062e\u0648\u0628\u062a\u0627\u0646 \u0647\u0633\u062a\u06cc\u0645");

			// Setting Icon to Dialog
			alertDialog.setIcon(R.drawable.icon_app);

			// Setting Positive "Yes" Button
			alertDialog.setPositiveButton("فهمیدم",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			// Showing Alert Message
			alertDialog.show();

			// Clearing the flag right after showing the dialog means it appears on the first
			// launch only, whether or not the user taps the button.
			SharedPreferences.Editor editor = setting2.edit();
			editor.putBoolean("onerunn", false);
			editor.commit();
		}
		setTitle("Dialog");
		// The dialog is built now but shown only from JSONAsyncTask.onPostExecute, and only when
		// at least one new entry arrived.
		dialog0 = new Dialog(this);
		dialog0.setContentView(R.layout.showdia);
		dialog0.setTitle("پیغام ها...");
		dialog0.setCancelable(false);
		actorsList = new ArrayList<Actors>();
		// The download starts before adapter1 exists, but onPostExecute is posted to the main
		// thread and cannot run until onCreate returns, so adapter1 is set by the time it calls
		// notifyDataSetChanged.
		new JSONAsyncTask().execute("http://dialog.example/playstore.json");
		ListView listview = (ListView) dialog0.findViewById(R.id.list2);

		adapter1 = new ActorAdapter(getApplicationContext(), R.layout.rowdia,
				actorsList);
		listview.setAdapter(adapter1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View v, int pos,
					long id) {
				// The entry's dob value is used as a URI and opened with ACTION_VIEW, so the
				// server supplies a link there.
				String url = actorsList.get(pos).getDob();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		ImageButton btn_close_dialog = (ImageButton) dialog0
				.findViewById(R.id.btn_close_dialog);
		btn_close_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog0.dismiss();

			}
		});
		Button about = (Button) findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(), AboutMa.class));
			}
		});
		View user2 = findViewById(R.id.user2);
		user2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Pushes the fragment onto the back stack under "HomePage", so Back returns to the
				// previous content through onBackPressed; this pattern repeats in the buttons
				// below.
				Fragment myf = new RegisterLogin();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
		Button nokte = (Button) findViewById(R.id.nokte);
		nokte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Privacy();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
		Button App = (Button) findViewById(R.id.App);
		App.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts the App activity; the button variable named App shadows nothing here
				// because App.class refers to the type.
				startActivity(new Intent(getApplicationContext(), App.class));
			}
		});
		Button notifi = (Button) findViewById(R.id.notifi);
		notifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(),
						NotifiApp.class));
			}
		});


		// This button, RateThisApp and the version dialog's positive button all open the same
		// market: details URI.
		Button appBazaar = (Button) findViewById(R.id.appBazaar);
		appBazaar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Intent.ACTION_VIEW, (Uri
						.parse("market://details?id=com.example.poetry"))));
			}
		});
		Button RateThisApp = (Button) findViewById(R.id.RateThisApp);
		RateThisApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, (Uri
						.parse("market://details?id=com.example.poetry")));
				startActivity(browserIntent);
			}
		});
		Button pichline = (Button) findViewById(R.id.pichline);
		pichline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW, (Uri
						.parse("http://line.me/ti/p/%40example"))));
			}
		});
		Button telegram = (Button) findViewById(R.id.telegram);
		telegram.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW, (Uri
						.parse("https://telegram.me/example_user"))));
			}
		});
		Button manba = (Button) findViewById(R.id.manba);
		manba.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Both the message text from R.string.manabe and the button label pass through
				// PersianReshape.fa before display.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						MainActivity.this)
						.setMessage(
								PersianReshape.fa(
										getResources().getString(R.string.manabe),
										getApplicationContext()))
						.setPositiveButton(
								PersianReshape.fa("خب",
										getApplicationContext()),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				alert.show();

			}
		});

		Button moarefi = (Button) findViewById(R.id.moarefi);
		moarefi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Plain-text share whose body comes from R.string.others; the chooser title also
				// goes through PersianReshape.fa.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"   ");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						getResources().getString(R.string.others));
				startActivity(Intent.createChooser(
						sharingIntent,
						PersianReshape.fa("معرفی به دوستان از طریق", getApplicationContext())));
			}
		});
		Button help = (Button) findViewById(R.id.help);
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(
						getApplicationContext(), Help1.class));
			}
		});
		Button version = (Button) findViewById(R.id.version);
		version.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The version text is fixed in the dialog message, not read from the package; the
				// positive button sends the user to the store page.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						MainActivity.this);

				// Setting Dialog Title
				alertDialog.setTitle("نسخه برنامه:");

				// Setting Dialog Message
				alertDialog.setMessage("نسخه فعلی نصب شده شما ۱.۰ میباشد.");

				// Setting Icon to Dialog
				alertDialog.setIcon(R.drawable.icon_app);

				// Setting Negative "NO" Button
				alertDialog.setNegativeButton("خب",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				// Setting Positive "Yes" Button
				alertDialog.setPositiveButton("بررسی نسخه جدید",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=com.example.poetry"));
								startActivity(browserIntent);
							}
						});

				// Showing Alert Message
				alertDialog.show();
			}
		});
		// Each category button below repeats the same steps with a different "cat" string: replace
		// with a new Category, push onto the back stack, mark drawer item 1 and close the drawer.
		// commit only schedules the transaction, so the bundle attached afterward is in place
		// before the fragment is created.
		Button namoshakhas = (Button) findViewById(R.id.namoshakhas);
		namoshakhas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "نا مشخص");
				myf.setArguments(bundle);
			}
		});
		Button falsafi = (Button) findViewById(R.id.falsafi);
		falsafi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "عاشقانه");
				myf.setArguments(bundle);
			}
		});
		Button haghighat = (Button) findViewById(R.id.haghighat);
		haghighat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "غزل");
				myf.setArguments(bundle);
			}
		});
		Button asheghane = (Button) findViewById(R.id.asheghane);
		asheghane.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "دوبیتی");
				myf.setArguments(bundle);
			}
		});
		Button dostane = (Button) findViewById(R.id.dostane);
		dostane.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "قصیده");
				myf.setArguments(bundle);
			}
		});
		Button tanz = (Button) findViewById(R.id.tanz);
		tanz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "قطعه");
				myf.setArguments(bundle);
			}
		});
		Button khatere = (Button) findViewById(R.id.khatere);
		khatere.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "نیمائی");
				myf.setArguments(bundle);
			}
		});
		Button pedarmadar = (Button) findViewById(R.id.pedarmadar);
		pedarmadar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "تک بیتی");
				myf.setArguments(bundle);
			}
		});
		Button ghamgin = (Button) findViewById(R.id.ghamgin);
		ghamgin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "دلنوشته");
				myf.setArguments(bundle);
			}
		});
		Button mahdavi = (Button) findViewById(R.id.mahdavi);
		mahdavi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "آزاد");
				myf.setArguments(bundle);
			}
		});
		Button shaerane = (Button) findViewById(R.id.shaerane);
		shaerane.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "شاعرانه");
				myf.setArguments(bundle);
			}
		});
		Button ghasar = (Button) findViewById(R.id.ghasar);
		ghasar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "عرفانی");
				myf.setArguments(bundle);
			}
		});
		Button monasebatha = (Button) findViewById(R.id.monasebatha);
		monasebatha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "مناسبتی");
				myf.setArguments(bundle);
			}
		});
		Button motefareghe = (Button) findViewById(R.id.motefareghe);
		motefareghe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, myf).addToBackStack(
						"HomePage");
				transaction.commit();

				mDrawerList.setItemChecked(1, true);
				mDrawerList.setSelection(1);

				// close drawer
				mDrawerLayout.closeDrawer(mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", "متفرقه");
				myf.setArguments(bundle);
			}
		});
		// Loaded once per onCreate into the static field shared with other screens.
		byekan = Typeface.createFromAsset(getAssets(), "Font/byekan.ttf");


		// Content database and points database; db is later opened and closed around a count in
		// getcount, and coindb is opened before reading and adding points.
		db = new database(this);
		coindb = new userDB(this);
		db.useable();
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
		// points and tedad live in the custom action bar view, not in activity_main, so they are
		// found through mCustomView.
		points = (TextView) mCustomView
				.findViewById(R.id.title_text);
		tedad = (TextView) mCustomView
				.findViewById(R.id.updates);

		update_btn = (ImageView) mCustomView.findViewById(R.id.update_btn);
		menu_right = (ImageView) mCustomView.findViewById(R.id.menu_right);
		newMessage = (ImageView) mCustomView.findViewById(R.id.newMessage);
		randomapp = (ImageView) mCustomView.findViewById(R.id.randomapp);
		Typeface bhoma = Typeface.createFromAsset(getAssets(), "Font/homa.ttf");
		points.setTypeface(bhoma);
		tedad.setTypeface(bhoma);
		// "0" doubles as the idle state: update_btn only starts a new check when tedad reads "0",
		// and every finished or failed check sets it back to "0".
		tedad.setText("0");
		// Only onClick does work; every other callback is left empty.
		Adad.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd() {
			}

			@Override
			public void onFailedToReceiveAd() {
			}

			@Override
			public void onClick() {
				// reward 20 points for an ad click
				coindb.open();
				// Reads the stored total, adds 20 and writes it back; for example a total of 35
				// becomes 55.
				String totcoin = coindb.displaycoins(0, 1).toString();
				coindb.coinplus(Integer.parseInt(totcoin)
						+ 20);
				Toast.makeText(MainActivity.this, "۲۰+ امتیاز", Toast.LENGTH_LONG).show();
				
			}

			@Override
			public void onAdRequest() {
			}
		});
		// The spin runs on every tap, but a new count request starts only when no check or update
		// is pending.
		update_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rotateAnimation = AnimationUtils.loadAnimation(MainActivity.this,
						R.anim.rotate);
				rotateAnimation.setDuration(1000);

				update_btn.startAnimation(rotateAnimation);

				if (tedad.getText().toString().equals("0")) {
					getcount();
					displayNotificationTow("درحال بروزرسانی جدیدترین ها...",
							"درحال بروزرسانی جدیدترین ها...",
							"لطفا شکیبا باشید...");

				}

			}
		});

		// Toggles the right-side button menu, not the navigation drawer.
		menu_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDrawer.toggleMenu();

			}
		});

		// Opens the same NotifiApp screen as the notifi menu button.
		randomapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(getApplicationContext(),
						NotifiApp.class));

			}
		});


		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// adding nav drawer items to array
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
				.getResourceId(0, -1)));
		// Items 1 and 9 use the four-argument constructor with a visible flag and a text badge;
		// the others carry only a title and icon.
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
				.getResourceId(1, -1), true, "+۱۰۰"));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
				.getResourceId(2, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
				.getResourceId(3, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
				.getResourceId(4, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
				.getResourceId(5, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons
				.getResourceId(6, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons
				.getResourceId(7, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], navMenuIcons
				.getResourceId(8, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons
				.getResourceId(9, -1), true, "نظرات"));

		// Recycle the typed array
		navMenuIcons.recycle();

		// Drawer clicks go to displayView with the tapped position, so list order must match the
		// switch cases there.
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		// setting the nav drawer list adapter
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);

		// Only on a fresh start; after recreation the fragment manager restores the shown fragment
		// and no new count check is started.
		if (savedInstanceState == null) {
			start();
			rotateAnimation = AnimationUtils.loadAnimation(this,
					R.anim.rotate);
			rotateAnimation.setDuration(1000);

			update_btn.startAnimation(rotateAnimation);

			Handler handler = new Handler();
			// getcount runs one second after the spin starts rather than right away.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					getcount();
				}
			}, 1000);
		}
		// This icon and the hardware menu key in onKeyUp both toggle the navigation drawer.
		ImageView menu_ic = (ImageView) findViewById(R.id.menu_ic);
		menu_ic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}

			}
		});

		firstMove();

	}

	/**
	 * Starts the two background requests and polls once a second for their results. On a positive
	 * difference between the server total and the local row count it schedules update; after 30
	 * ticks without a total it gives up and resets the badge.
	 */
	private void getcount() {
		// The tick counter is reset per call, so every check gets its own 30-tick limit.
		count = 0;
		SharedPreferences getPrefs = getPreferences(MODE_PRIVATE);
		String first = getPrefs.getString("first_run_date_new", "");
		// The date sent with the count request is stored once in activity preferences and reused
		// on every later call.
		if (first.equals("")) {
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

			Calendar cal = Calendar.getInstance();
			// Moves the calendar back 1,000,000 days, roughly 2,700 years, before formatting it as
			// yyyy-MM-dd.
			cal.add(Calendar.DATE, -1000000);
			formattedDate = dateFormat.format(cal.getTime());

			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE)
					.edit();
			editor.putString("first_run_date_new", formattedDate);
			editor.apply();
		} else {
			formattedDate = first;
		}
		// gfn first: the tasks run one after another, so news is in before the tick that takes
		// countS stops the timer
		final gfn newsTask = new gfn("http://poetry.example/gfn.php");
		newsTask.execute();
		// countTask receives the date from above along with its URL.
		final getcount countTask = new getcount("http://poetry.example/count.php", formattedDate);
		countTask.execute();

		// A fresh Timer per call; it is cancelled either at tick 30 or when a total arrives.
		final Timer tm = new Timer();
		// poll once a second until the server count arrives, giving up after 30 ticks
		tm.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Do stuff in UI thread
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override()
					public void run() {
						// Each tick increments count; at count 30, about 30 seconds after
						// scheduling, both tasks and the timer are cancelled and an error toast is
						// shown.
						count++;
						if (count == 30) {
							tm.cancel();
							countTask.cancel(true);
							newsTask.cancel(true);
							Toast.makeText(getApplicationContext(),
									"خطا در برقراری ارتباط", Toast.LENGTH_LONG)
									.show();
							tedad.setText("0");
						}
						if (countS.equals("")) {

						} else {

						}
						// Once news is not empty the new-message icon is shown; the click listener
						// is set again on every such tick and reads news when it is tapped.
						if (news.equals("")) {

						} else {
							newMessage.setVisibility(View.VISIBLE);
							newMessage
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													MainActivity.this);

											alertDialogBuilder
													.setTitle("پیغام  سیستم");

											TextView tw = new TextView(
													MainActivity.this);
											tw.setMovementMethod(LinkMovementMethod
													.getInstance());
											// Html.fromHtml turns the message into styled text,
											// and LinkMovementMethod makes any links in it
											// tappable.
											tw.setText(Html.fromHtml(news));
											tw.setPadding(10, 10, 20, 10);
											tw.setTextSize(16f);
											alertDialogBuilder.setView(tw);

											alertDialogBuilder
													.setPositiveButton(
															"ممنون، خوندم",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	// just close the dialog box
																	dialog.cancel();
																}
															});

											// create alert dialog
											AlertDialog alertDialog = alertDialogBuilder
													.create();

											// show it
											alertDialog.show();
										}
									});
						}

						// Runs on the first tick where countS holds a value, which may come after
						// the timeout branch above has already run.
						if (countS.equals("")) {
						} else {
							db.open();
							int countL = db.count("content");
							db.close();
							// Server total minus local rows is the number of new items; for
							// example countS "120" with 100 local rows shows 20. A non-numeric
							// countS throws NumberFormatException here.
							int s = (Integer.parseInt(countS)) - countL;
							tedad.setText(String.valueOf(s));
							// Clearing countS keeps later ticks from counting again before the
							// timer stops.
							countS = "";
							// A value of 0 or less only updates the badge; a positive count starts
							// update one second later with the badge text as its count.
							if (Integer.parseInt(tedad.getText().toString()) > 0) {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										update(tedad.getText().toString());
									}
								}, 1000);



							}
							tm.cancel();
						}

					}
				});
			}
		}, 1, 1000);

	}

	/**
	 * Starts the fetch task with the pending count and shows a progress dialog that is refreshed
	 * once a second from tedad and count2 until res is filled. It then reports the added count,
	 * resets the badge and reloads the home fragment.
	 */
	private void update(String count) {
		final gfc task = new gfc("http://poetry.example/gfc.php", count, this);
		task.execute();
		final Timer tm = new Timer();
		final ProgressDialog pd = new ProgressDialog(MainActivity.this);
		// Not cancelable by the user, but the pd.cancel() call below still fires this cancel
		// listener, which stops the task and the timer.
		pd.setCancelable(false);
		pd.show();
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				task.cancel(true);
				tm.cancel();
			}
		});

		tm.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Do stuff in UI thread
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override()
					public void run() {
						// Remaining equals pending minus received; for example a badge of 20 with
						// count2 at 7 shows 13 remaining.
						int s = (Integer.parseInt(tedad.getText().toString()))
								- count2;
						pd.setMessage("در حال دریافت پیام ها...\n"
								+ "پیام های باقیمانده: " + s);

						// Any non-empty res is taken as completion; its content is not read here.
						if (res.equals("")) {
						} else {
							pd.cancel();
							count2 = 0;

							Toast.makeText(getApplicationContext(),
									"بروزرسانی انجام شد!", Toast.LENGTH_LONG)
									.show();
							// The badge value is read before it is reset, so the notification
							// states the number that was pending, for example "20".
							displayNotificationTow(
									(Integer.parseInt(tedad.getText()
											.toString()))
											+ " پیام به برنامه افزوده شد.",
									(Integer.parseInt(tedad.getText()
											.toString()))
											+ " پیام به برنامه افزوده شد.",
									(Integer.parseInt(tedad.getText()
											.toString()))
											+ " پیام به برنامه افزوده شد.");
							// Resetting to "0" re-enables update_btn; start() runs half a second
							// later to replace the content with a fresh NewPostFrag.
							tedad.setText("0");
							Handler hand = new Handler();
							hand.postDelayed(new Runnable() {

								@Override
								public void run() {
									start();

								}
							}, 500);
							tm.cancel();
						}

					}
				});
			}
		}, 1, 1000);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {


			// The settings item is consumed without action; it is also hidden in
			// onPrepareOptionsMenu.
			case R.id.action_settings:
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// the settings item is always hidden
		menu.findItem(R.id.action_settings).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}


	/**
	 * Displaying fragment view for selected nav drawer list item
	 * */
	private void displayView(int position) {
		// update the main content by replacing fragments
		fragment = null;
		// Positions 0 to 8 each create a fragment; position 9 opens the store instead and leaves
		// fragment null, so it then takes the logging branch at the end.
		switch (position) {
		case 0:
			fragment = new NewPostFrag();
			break;
		case 1:
			fragment = new SendPostFragment();
			break;
		case 2:
			fragment = new PopularFrag();
			break;
		case 3:
			fragment = new FavsFrag();
			break;
		case 4:
			fragment = new RegisterLogin();
			break;
		case 5:
			fragment = new Setting();
			break;
		case 6:
			fragment = new Privacy();
			break;
		case 7:
			fragment = new CatsList();
			break;
			case 8:
				fragment = new PointFragment();
				break;
		case 9:
			// rating the app rewards 100 points once
			String re = getPreferences(MODE_PRIVATE)
					.getString("rateus", "no");
			if(re.equals("no")){
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.poetry"));
				startActivity(browserIntent);
				coindb.open();
				// Same read-add-write as the ad reward; for example 40 points become 140.
				String totcoin = coindb.displaycoins(0, 1).toString();
				coindb.coinplus(Integer.parseInt(totcoin)
						+ 100);
				SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
				editor.putString("rateus", "yes");
				editor.apply();
			}else{

				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.poetry"));
				startActivity(browserIntent);
			}
			break;

		default:
			break;
		}

		if (fragment != null) {
			// Home clears the whole back stack first, so Back from home goes straight to
			// onBackPressed's exit path instead of earlier screens.
			if(fragment instanceof NewPostFrag) {
				FragmentManager fragmentManager = getFragmentManager();
				// POP_BACK_STACK_INCLUSIVE with a null name pops every entry, and doing it
				// immediately finishes before the replace below is committed.
				fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();


				// update selected item and title, then close the drawer
				mDrawerList.setItemChecked(position, true);
				mDrawerList.setSelection(position);
				setTitle(navMenuTitles[position]);
				mDrawerLayout.closeDrawer(mDrawerList);

				Toast.makeText(this, "Home", Toast.LENGTH_LONG).show();
			}else {

				// Every other fragment is pushed under "HomePage", so Back returns through the
				// stack in onBackPressed.
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager
						.beginTransaction()
						.replace(R.id.frame_container, fragment)
						.addToBackStack("HomePage").commit();

				// update selected item and title, then close the drawer
				mDrawerList.setItemChecked(position, true);
				mDrawerList.setSelection(position);
				setTitle(navMenuTitles[position]);
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Kept in mTitle and shown on the action bar, although onCreate turns off the title
		// display in favour of the custom view.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Click handler for the mood buttons, bound by id. Each case writes a code "m1" to "m18" into
	 * SendPostFragment's static selected_mood view and sets the matching emoji image, so it only
	 * acts on whatever views those static fields currently refer to. An id that matches no case
	 * does nothing.
	 */
	public void chooseMood(View v) {
		switch (v.getId()) {
		case R.id.mood_9:
			SendPostFragment.selected_mood.setText("m9");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_9);
			break;
		case R.id.mood_10:
			SendPostFragment.selected_mood.setText("m10");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_10);
			break;
		case R.id.mood_14:
			SendPostFragment.selected_mood.setText("m14");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_14);
			break;
		case R.id.mood_16:
			SendPostFragment.selected_mood.setText("m16");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_16);
			break;
		case R.id.mood_4:
			SendPostFragment.selected_mood.setText("m4");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_4);
			break;
		case R.id.mood_5:
			SendPostFragment.selected_mood.setText("m5");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_5);
			break;
		case R.id.mood_15:
			SendPostFragment.selected_mood.setText("m15");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_15);
			break;
		case R.id.mood_2:
			SendPostFragment.selected_mood.setText("m2");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_2);
			break;
		case R.id.mood_1:
			SendPostFragment.selected_mood.setText("m1");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_1);
			break;
		case R.id.mood_3:
			SendPostFragment.selected_mood.setText("m3");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_3);
			break;
		case R.id.mood_6:
			SendPostFragment.selected_mood.setText("m6");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_6);
			break;
		case R.id.mood_7:
			SendPostFragment.selected_mood.setText("m7");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_7);
			break;
		case R.id.mood_8:
			SendPostFragment.selected_mood.setText("m8");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_8);
			break;
		case R.id.mood_11:
			SendPostFragment.selected_mood.setText("m11");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_11);
			break;
		case R.id.mood_12:
			SendPostFragment.selected_mood.setText("m12");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_12);
			break;
		case R.id.mood_13:
			SendPostFragment.selected_mood.setText("m13");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_13);
			break;
		case R.id.mood_17:
			SendPostFragment.selected_mood.setText("m17");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_17);
			break;
		case R.id.mood_18:
			SendPostFragment.selected_mood.setText("m18");
			SendPostFragment.moodImage.setBackgroundResource(R.drawable.xhsemoji_18);
			break;
		}

	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Passes the list position unchanged, so the drawer's item order decides which screen
		 * opens.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);

		}

	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the menu key is consumed, returning true; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Shows the home fragment without adding a back stack entry and marks drawer item 0; used on a
	 * fresh start and after an update finishes.
	 */
	public void start() {
				Fragment myf = new NewPostFrag();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				// Pops only the top back stack entry, and immediately, so a pushed screen is
				// removed before the home replace is committed.
				getFragmentManager().popBackStackImmediate();
				transaction.replace(R.id.frame_container, myf);
				transaction.commit();
				mDrawerList.setItemChecked(0, true);
				mDrawerList.setSelection(0);
				mDrawerLayout.closeDrawer(mDrawerList);

	}

	/**
	 * Builds an auto-cancelling, non-ongoing notification with a system sync icon.
	 */
	protected void displayNotificationTow(String ticker, String title,
			String text) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);

		mBuilder.setTicker(ticker);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(text);
		mBuilder.setAutoCancel(true);
		mBuilder.setOngoing(false);
		mBuilder.setSmallIcon(android.R.drawable.ic_popup_sync);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;

		// A fixed id of 1 means every call replaces the previous notification instead of adding
		// another.
		mNotificationManager.notify(1, mBuilder.build());
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer, then unwinds the fragment back stack and marks the
		// home item, and only with an empty stack goes to FinishThis.
		if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawer(mDrawerList);

		} else if (getFragmentManager().getBackStackEntryCount() > 0) {
			// popBackStack(0, 0) is queued, while popBackStackImmediate runs at once.
			getFragmentManager().popBackStack(0, 0);
			getFragmentManager().popBackStackImmediate();

			mDrawerList.setItemChecked(0, true);
			mDrawerList.setSelection(0);
			mDrawerLayout.closeDrawer(mDrawerList);

		}else{
			FinishThis();
		}

	}


	/**
	 * Replaces the content with the category list without a back stack entry and marks drawer item
	 * 7, the same position that opens CatsList in displayView.
	 */
	public void goCats() {

		Fragment myf = new CatsList();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.frame_container, myf);
		transaction.commit();

		mDrawerList.setItemChecked(7, true);
		mDrawerList.setSelection(7);

		// close drawer
		mDrawerLayout.closeDrawer(mDrawerList);
	}


	/**
	 * Shows a centred welcome toast once; the "first_run" flag lives in activity preferences,
	 * separate from the "onerunn" dialog flag.
	 */
	public void firstMove() {
			String re = getPreferences(MODE_PRIVATE)
					.getString("first_run", "yes");
			if(re.equals("yes")){
				Toast toast = Toast.makeText(getApplicationContext(),
						"خوش آمدید...", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
				editor.putString("first_run", "no");
				editor.apply();
			}
	}
	/**
	 * Turns a yyyy-MM-dd date into a relative phrase. Days are whole days between now and midnight
	 * of that date, in the default time zone. If parsing fails, the stack trace is printed and an
	 * empty string is returned.
	 */
	public static String timeStringToDaysAgo(String time) {

		SimpleDateFormat sdf;
		long days = 0;
		String daysAgo = "";
		try {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = sdf.parse(time);
			Date now = new Date();
			// toDays truncates, so 47 hours is 1 day; a future date gives a negative or zero count
			// and lands in the final branch or "today".
			days = TimeUnit.MILLISECONDS.toDays(now.getTime() - d1.getTime());
			if (days == 0) {
				daysAgo = "امروز";
			} else if (days == 1) {
				daysAgo = "دیروز";
			} else if (days > 90) {
				daysAgo = "بیش از 3 ماه گذشته";
			} else if (days >= 60) {
				daysAgo = "دو ماه پیش";
			} else if (days >= 30) {
				daysAgo = "یک ماه پیش";
			} else if (days >= 28) {
				daysAgo = "چهار هفته پیش";
			} else if (days >= 21) {
				daysAgo = "سه هفته پیش";
			} else if (days >= 14) {
				daysAgo = "دو هفته پیش";
			} else if (days >= 7) {
				daysAgo = "یک هفته پیش";
			} else {
				// Covers 2 to 6 days, for example "5" followed by the Persian word for days ago;
				// negative counts from future dates land here too.
				daysAgo = days + " روز پیش";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return daysAgo;
	}

	/**
	 * Records a name as seen by creating an empty marker file for it in the cache directory. Names
	 * that resolve outside that directory are ignored, and IO errors are printed and not thrown.
	 */
	public void markSeen(String text) {
		try {
			File tempFile = cacheFileFor(text);
			if (tempFile == null) {
				return;
			}
			// Append mode creates the file if needed without truncating an existing one, and
			// nothing is written, so the file's existence is the whole record.
			FileWriter writer = new FileWriter(tempFile, true);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a name to <cacheDir>/<name>.txt and returns null when the canonical result is not
	 * strictly inside the cache directory.
	 */
	private File cacheFileFor(String name) throws IOException {
		File base = getBaseContext().getCacheDir().getCanonicalFile();
		File file = new File(base, name + ".txt").getCanonicalFile();
		// Comparing canonical paths with a trailing separator rejects names such as "../x", which
		// resolve to a sibling of the cache directory, and also rejects the directory itself.
		if (!file.getPath().startsWith(base.getPath() + File.separator)) {
			return null;
		}
		return file;
	}
	/**
	 * Exit path once the back stack is empty, taken from onBackPressed.
	 */
	private void FinishThis() {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// "ExitMSG" defaults to true, so unless it is turned off, Back opens the DialogExitUi
		// screen with drop-in animations instead of finishing.
		boolean check = setting.getBoolean("ExitMSG", true);
		if (check) {
			Intent set2 = new Intent(this, DialogExitUi.class);
			startActivity(set2);
			overridePendingTransition(R.anim.enter_dropin,
					R.anim.exit_dropout);
		} else {
			finish();
			overridePendingTransition(R.anim.enter_to_down,
					R.anim.top_to_down);
		}
	}
	// downloads the message list; entries already seen are marked by an empty file in the cache dir
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();


		}

		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				// Despite the variable name this is a GET request, built from the first URL passed
				// to execute.
				HttpGet httppost = new HttpGet(urls[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httppost);

				int status = response.getStatusLine().getStatusCode();

				// Any status other than 200 skips parsing and ends with false, so the dialog is
				// not shown.
				if (status == 200) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					JSONObject jsono = new JSONObject(data);
					JSONArray jarray = jsono.getJSONArray("kabar");

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject object = jarray.getJSONObject(i);

						Actors actor = new Actors();

						actor.setName(object.getString("name"));
						actor.setDescription(object.getString("description"));
						actor.setTitel(object.getString("titel"));
						actor.setVizhe(object.getString("vizhe"));
						actor.setDob(object.getString("dob"));
						actor.setImage(object.getString("image"));

						// An entry is added only when its marker file is missing. markSeen then
						// creates it, so each name appears in the dialog once across launches, and
						// a name that maps outside the cache directory is never added.
						File dir = cacheFileFor(object.getString("name"));
						if (dir != null && !dir.exists()) {
							markSeen(object.getString("name"));
							actorsList.add(actor);
						}
					}
					// True means the list was parsed, even if every entry was skipped as already
					// seen.
					return true;
				}

			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached on non-200 responses and after an IOException or JSONException; entries
			// added before the exception stay in actorsList.
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Called on the main thread for every outcome, so the list reflects whatever was added
			// before a failure.
			adapter1.notifyDataSetChanged();
			if (result) {
				// The dialog opens only after a successful download that produced at least one
				// unseen entry.
				if (actorsList.size() > 0) {

					dialog0.show();
				}
			}
			if (!result) {

			}

		}
	}
}
