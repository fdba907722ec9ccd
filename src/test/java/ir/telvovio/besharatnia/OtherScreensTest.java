/*
 * Robolectric tests that drive the app's secondary screens as a user would and check which screen,
 * intent, dialog, toast or point balance results. Taps go through tap(), which clicks a view and
 * then drains the main looper, so work the click handler posts has run before any assert. Started
 * activities are popped one at a time from the application shadow's queue by next(), so each
 * assertStarted, assertView or chosenText call consumes one intent, and the checks must follow the
 * order of the taps. Points are read and set through one userDB that user() opens on first use and
 * keeps for the whole test. toasted() clears the toast log after each check, so every check sees
 * only toasts shown since the previous one.
 */
package ir.telvovio.besharatnia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.adad.AdListener;
import ir.adad.Adad;
import ir.daldara.peotry.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Privacy, points shop, rating, right menu, about, other apps, spotlight, app details, exit, back, reminder, ad reward. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/**
	 * Store page that the rating, bazaar and version buttons are expected to open; compared with
	 * the data string of the started intent.
	 */
	private static final String STORE = "market://details?id=com.example.poetry";
	private static final String LINE = "http://line.me/ti/p/%40example";
	/**
	 * Toast text the points shop shows when a purchase is refused because the balance is too low.
	 */
	private static final String FEW = "امتیاز کافی ندارید";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * App titles from R.array.titles. An index k into this list is the same k that DialogAbout,
	 * the spotlight screens and the summary array use.
	 */
	private final List<String> titles = Arrays.asList(app.getResources().getStringArray(R.array.titles));
	/**
	 * Stays null until user() first needs it.
	 */
	private userDB user;

	/**
	 * Returns null once the queue is empty, so a null result means no further activity was started
	 * since the last call.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Compares only the component class name, so extras and flags on the intent are not checked.
	 */
	private void assertStarted(Class<?> c) {
		assertEquals(c.getName(), next().getComponent().getClassName());
	}

	/**
	 * Checks the action and the exact data string, so a link with a trailing slash or different
	 * encoding fails.
	 */
	private void assertView(String uri) {
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(uri, i.getDataString());
	}

	/** The text of the share intent inside the chooser just started. */
	private String chosenText() {
		// A share is expected to be wrapped in a chooser, with the real ACTION_SEND intent stored
		// in its EXTRA_INTENT.
		Intent i = next();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Idling the main looper right after the click lets handlers, fragment transactions and toasts
	 * posted by the click finish before the caller asserts.
	 */
	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(Activity a, int id) {
		tap(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int icon(View root, int id) {
		// Reads the resource id that Robolectric recorded when the drawable was inflated, so tests
		// can compare it with an R.drawable constant.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Opened lazily, so tests that never touch points never open the database.
	 */
	private userDB user() {
		if (user == null) {
			user = new userDB(app);
			user.open();
		}
		return user;
	}

	private int coins() {
		// Column 1 of row 0 of user_info holds the balance as text; parseInt throws if it is empty
		// or not numeric.
		return Integer.parseInt(user().displaycoins(0, 1));
	}

	/** Whether a toast showed text since the last call. */
	private static boolean toasted(String text) {
		boolean shown = ShadowToast.showedToast(text);
		// Reset after each check, so a later call with the same text cannot match a toast shown
		// earlier.
		ShadowToast.reset();
		return shown;
	}

	/** The DialogAbout just shown, checked to be about titles[k]. */
	private View aboutDialogFor(int k) {
		// Throws ClassCastException if the latest dialog is of another type, which fails the test
		// as a wrong dialog.
		DialogAbout d = (DialogAbout) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		View v = d.getWindow().getDecorView();
		// The header shows the title passed through PersianReshape, so the expected value is
		// reshaped the same way.
		assertEquals(PersianReshape.reshape(titles.get(k)), text(v, R.id.please));
		return v;
	}

	private static Fragment top(MainActivity main) {
		// Fragment currently in MainActivity's frame_container, which is the screen the drawer and
		// the buttons switch.
		return main.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static String privacyText(MainActivity main) {
		// The privacy screen's text is the first child of the content view.
		return ((TextView) ((ViewGroup) TestUtil.content(main)).getChildAt(0)).getText().toString();
	}

	private void logIn() {
		// Status 1 in prefs userP is what screens treat as logged in. commit() writes
		// synchronously, so the next screen built already sees it.
		app.getSharedPreferences("userP", 0).edit().putInt("status", 1).commit();
	}

	@Test
	public void privacyFromDrawerAndMenu() {
		MainActivity main = TestUtil.startMain();
		// Drawer entry 6 is the privacy screen.
		TestUtil.drawer(main, 6);
		assertTrue(top(main) instanceof Privacy);
		assertTrue(privacyText(main).startsWith("حریم خصوصی"));
		// Back from the privacy screen returns to the home fragment, NewPostFrag, and the nokte
		// button there opens the same screen a second way.
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(top(main) instanceof NewPostFrag);
		tap(main, R.id.nokte);
		assertTrue(top(main) instanceof Privacy);
		assertTrue(privacyText(main).startsWith("حریم خصوصی"));
	}

	/** The points shop from the send screen: no-ads hides every ads_container, moods show the send screen's picker. */
	@Test
	public void pointsShopSellsNoAdsAndMoods() {
		MainActivity main = TestUtil.startMain();
		// Before any purchase the home screen still shows its ad container.
		assertEquals(View.VISIBLE, TestUtil.content(main).findViewById(R.id.ads_container).getVisibility());
		// Without a login, drawer 1 shows the login screen instead of the send screen, so the
		// login has to come first.
		logIn();
		TestUtil.drawer(main, 1);
		View send = TestUtil.content(main);
		// The mood picker stays hidden on the send screen until moods are bought.
		assertEquals(View.GONE, send.findViewById(R.id.HorizontalScrollView01).getVisibility());
		tap(send, R.id.goNiceMessage);
		assertTrue(top(main) instanceof PointFragment);
		View shop = TestUtil.content(main);
		// Both items cost 5000 and need a balance above that, so 10002 buys both: 10002 - 5000 -
		// 5000 leaves 2, as asserted below.
		user().coinplus(10002);
		tap(shop, R.id.ads);
		tap(shop, R.id.emotion);
		assertEquals(2, coins());

		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(top(main) instanceof NewPostFrag);
		// After buying no-ads, the ad container is gone from home, from drawer entries 2 and 3,
		// and from the Category screen reached through namoshakhas.
		assertEquals(View.GONE, TestUtil.content(main).findViewById(R.id.ads_container).getVisibility());
		for (int position : new int[] { 2, 3 }) {
			TestUtil.drawer(main, position);
			assertEquals(View.GONE, TestUtil.content(main).findViewById(R.id.ads_container).getVisibility());
		}
		tap(main, R.id.namoshakhas);
		assertTrue(top(main) instanceof Category);
		assertEquals(View.GONE, TestUtil.content(main).findViewById(R.id.ads_container).getVisibility());

		TestUtil.drawer(main, 1);
		send = TestUtil.content(main);
		// After buying moods, the picker is shown and the shop shortcut goNiceMessage is hidden.
		assertEquals(View.VISIBLE, send.findViewById(R.id.HorizontalScrollView01).getVisibility());
		assertEquals(View.GONE, send.findViewById(R.id.goNiceMessage).getVisibility());
		tap(send, R.id.mood_3);
		// Tapping mood_3 sets the label to m3 and the matching drawable as the mood image's
		// background.
		assertEquals("m3", text(send, R.id.selected_mood));
		assertEquals(R.drawable.xhsemoji_3, shadowOf(send.findViewById(R.id.moodImage).getBackground()).getCreatedFromResId());
	}

	/** The points shop from drawer 8: each item costs more than its price, sells once, then says it was bought. */
	@Test
	public void pointsShopThresholdsAppsAndAlreadyBought() {
		MainActivity main = TestUtil.startMain();
		TestUtil.drawer(main, 8);
		View shop = TestUtil.content(main);
		for (int id : new int[] { R.id.ads, R.id.emotion }) {
			// The asserts rely on coinplus(n) leaving the balance at exactly n. A balance of 5000
			// is refused and left unchanged, 5001 buys the item and leaves 1, and a third tap is
			// refused as already active without charging.
			user().coinplus(5000);
			tap(shop, id);
			assertTrue(toasted(FEW));
			assertEquals(5000, coins());
			user().coinplus(5001);
			tap(shop, id);
			assertEquals(1, coins());
			tap(shop, id);
			assertTrue(toasted("آین آیتم قبلا فعال شده است"));
			assertEquals("فعال شده", text(shop, id));
			assertEquals(1, coins());
		}
		// Once both items are bought, columns 4 and 5 of the user_info row read "1".
		assertEquals("1", user().displaycoins(0, 4));
		assertEquals("1", user().displaycoins(0, 5));

		// Parallel arrays, one entry per app: buy button, store row, price, and apk name used in
		// the download URL and the store link.
		int[] buy = { R.id.btn_battery, R.id.btn_dastyarcopy, R.id.btn_drhamrah, R.id.btn_filemanager, R.id.btn_elanlock, R.id.btn_rambooster };
		int[] row = { R.id.battery, R.id.dastyarcopy, R.id.drhamrah, R.id.filemanager, R.id.elanlock, R.id.rambooster };
		int[] price = { 8000, 6000, 8000, 6000, 5200, 6000 };
		String[] apk = { "battery", "dastyarcopy", "drhamrah", "filemanager", "notify", "rambooster" };
		ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		for (int a = 0; a < buy.length; a++) {
			// Starts each app at exactly its price, which is refused, then gives it price + 1,
			// which buys it and leaves 1. Example: battery refused at 8000, bought at 8001,
			// leaving 1.
			user().coinplus(price[a]);
			tap(shop, buy[a]);
			assertTrue(apk[a], toasted(FEW));
			assertEquals(price[a], coins());
			// Each app purchase queues two download requests, so before app a there are 2*a
			// requests and after it 2*a+2. For a = 2 that is 4 before and 6 after. The refused tap
			// adds none.
			assertEquals(2 * a, dm.getRequestCount());
			user().coinplus(price[a] + 1);
			tap(shop, buy[a]);
			assertEquals(1, coins());
			// A tap on an app already bought charges nothing and relabels its button.
			tap(shop, buy[a]);
			assertEquals(1, coins());
			assertEquals("خریداری شده", text(shop, buy[a]));
			assertEquals(2 * a + 2, dm.getRequestCount());
			// Both new requests point at the same apk file for this app.
			for (int d = 2 * a; d < 2 * a + 2; d++)
				assertEquals("http://app.downloads.example/" + apk[a] + ".apk", shadowOf(dm.getRequest(d)).getUri().toString());
			// Tapping the app's row, not its buy button, opens its store page.
			tap(shop, row[a]);
			assertView("market://details?id=com.example." + apk[a]);
		}
	}

	/** newshare: its goNiceMessage shows the points shop in that activity. */
	@Test
	public void sharedTextScreenOpensPointsShop() {
		new database(app).useable();
		// Without the login, newshare would not show the send screen that holds goNiceMessage.
		logIn();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "یک شعر کوتاه");
		newshare share = Robolectric.buildActivity(newshare.class, send).setup().get();
		tap(share, R.id.goNiceMessage);
		// newshare puts the shop straight into android.R.id.content, since it has no
		// frame_container.
		assertTrue(share.getFragmentManager().findFragmentById(android.R.id.content) instanceof PointFragment);
		assertTrue(share.findViewById(R.id.btn_battery).isShown());
	}

	@Test
	public void rateTheAppPaysOnlyOnce() {
		MainActivity main = TestUtil.startMain();
		// Drawer entry 9 opens the store page and pays 100 points the first time. The second time
		// it opens the page again but the balance stays at 100.
		TestUtil.drawer(main, 9);
		assertView(STORE);
		assertEquals(100, coins());
		TestUtil.drawer(main, 9);
		assertView(STORE);
		assertEquals(100, coins());
	}

	@Test
	public void rightMenuButtons() {
		MainActivity main = TestUtil.startMain();
		// Parallel arrays: each button and the activity it must start, checked in order against
		// the started-activity queue.
		int[] ids = { R.id.about, R.id.App, R.id.notifi, R.id.help };
		Class<?>[] screens = { AboutMa.class, App.class, NotifiApp.class, Help1.class };
		for (int i = 0; i < ids.length; i++) {
			tap(main, ids[i]);
			assertStarted(screens[i]);
		}
		tap(main, R.id.appBazaar);
		assertView(STORE);
		tap(main, R.id.RateThisApp);
		assertView(STORE);
		tap(main, R.id.pichline);
		assertView(LINE);
		tap(main, R.id.telegram);
		assertView("https://telegram.me/example_user");
		tap(main, R.id.manba);
		AlertDialog manba = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(manba.isShowing());
		// The sources dialog shows the manabe string after reshaping.
		assertEquals(PersianReshape.reshape(app.getString(R.string.manabe)), shadowOf(manba).getMessage().toString());
		tap(main, R.id.moarefi);
		assertEquals(app.getString(R.string.others), chosenText());
		tap(main, R.id.version);
		AlertDialog version = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(version.isShowing());
		// The version dialog's positive button sends the user to the store page.
		version.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertView(STORE);
	}

	@Test
	public void aboutScreen() {
		AboutMa about = Robolectric.buildActivity(AboutMa.class).setup().get();
		tap(about, R.id.about_other);
		assertEquals(app.getString(R.string.others), chosenText());
		tap(about, R.id.rotate);
		assertView("market://details?id=" + app.getPackageName());
		tap(about, R.id.other_app);
		assertStarted(App.class);
		tap(about, R.id.addtoline);
		assertView(LINE);
		tap(about, R.id.ertebat);
		assertView("sms:09000000000");
		// The activity must still be running before backPage, so the later isFinishing check shows
		// that backPage is what closed it.
		assertFalse(about.isFinishing());
		tap(about, R.id.backPage);
		assertTrue(about.isFinishing());
	}

	@Test
	public void otherAppsListOpensDetails() {
		App apps = Robolectric.buildActivity(App.class).setup().get();
		ListView list = apps.getListView();
		// One row per title.
		assertEquals(titles.size(), list.getAdapter().getCount());
		int last = titles.size() - 1;
		View row = list.getAdapter().getView(last, null, list);
		// A row's label is the title, a newline, and the summary at the same index of
		// R.array.sumuary.
		assertEquals(titles.get(last) + "\n" + app.getResources().getStringArray(R.array.sumuary)[last], text(row, R.id.grid_item_label));
		assertEquals(R.drawable.akarbordii, icon(row, R.id.grid_item_image));
		// Clicking the last row opens DialogAbout for that same index.
		list.performItemClick(row, last, last);
		aboutDialogFor(last);
	}

	/** The spotlight from the action bar: a random title with an icon animates; its tap opens DialogAbout for it. */
	@Test
	public void spotlightFromActionBar() {
		MainActivity main = TestUtil.startMain();
		tap(main.getActionBar().getCustomView(), R.id.randomapp);
		// The randomapp button is expected to start NotifiApp; that intent is then used to build
		// the activity.
		Intent i = next();
		assertEquals(NotifiApp.class.getName(), i.getComponent().getClassName());
		NotifiApp spot = Robolectric.buildActivity(NotifiApp.class, i).setup().get();
		View v = spot.getWindow().getDecorView();
		// indexOf gives -1 if the shown text is not one of the titles, which the next assert
		// rejects.
		int k = titles.indexOf(text(v, R.id.animm));
		assertTrue(k >= 0);
		assertTrue(icon(v, R.id.icocc) != 0);
		// Each of the three views must have had an animation started on it.
		for (int id : new int[] { R.id.animm, R.id.icocc, R.id.llaa })
			assertFalse(shadowOf((View) v.findViewById(id)).getAnimations().isEmpty());
		assertEquals(View.VISIBLE, v.findViewById(R.id.llaa).getVisibility());
		tap(v, R.id.animm);
		aboutDialogFor(k);
	}

	/** appdia: 300 starts never pick an index past its 125 icons; the title tap opens DialogAbout. */
	@Test
	public void appdiaSpotlightStartsWithoutCrash() {
		// Each create() draws a new random index. If newrnd ever fell outside the titles list,
		// titles.get would throw and the test would fail.
		for (int n = 0; n < 300; n++) {
			ActivityController<appdia> c = Robolectric.buildActivity(appdia.class).create();
			assertEquals(titles.get(c.get().newrnd), text(c.get().getWindow().getDecorView(), R.id.animm));
			// Destroyed at once, so 300 instances are not kept alive.
			c.destroy();
		}
		appdia last = Robolectric.buildActivity(appdia.class).setup().get();
		int k = titles.indexOf(text(last.getWindow().getDecorView(), R.id.animm));
		assertTrue(k >= 0);
		tap(last, R.id.animm);
		aboutDialogFor(k);
	}

	@Test
	public void appDetailsDialog() {
		App host = Robolectric.buildActivity(App.class).setup().get();
		// Index 0 selects the first title, summary, icon and store package.
		DialogAbout d = new DialogAbout(host, 0);
		d.show();
		View v = aboutDialogFor(0);
		assertEquals(PersianReshape.reshape(app.getResources().getStringArray(R.array.sumuary)[0]), text(v, R.id.txt_dia));
		assertEquals(R.drawable.dicfa2enn, icon(v, R.id.img));
		// The comment button opens the app's store page and closes the dialog.
		tap(v, R.id.comente);
		assertView("market://details?id=com.example.dicfa2enn");
		assertFalse(d.isShowing());
		d = new DialogAbout(host, 0);
		d.show();
		// A new dialog is needed because the first one was dismissed. Its share button sends text
		// that ends with the app's package.
		tap(d.getWindow().getDecorView(), R.id.share);
		assertTrue(chosenText().endsWith("com.example.dicfa2enn"));
		assertFalse(d.isShowing());
	}

	/** The exit prompt: DialogExitUi (spotlight, rate, stay, quit) and DialogExit over its activity. */
	@Test
	public void exitPrompts() {
		DialogExitUi ui = Robolectric.buildActivity(DialogExitUi.class).setup().get();
		View v = ui.getWindow().getDecorView();
		int k = titles.indexOf(text(v, R.id.animm));
		assertTrue(k >= 0);
		// The spotlight icon uses DialogAbout.icons at the same index as the shown title.
		assertEquals(DialogAbout.icons[k], icon(v, R.id.icocc));
		tap(v, R.id.txt_dialoge);
		assertView("market://details?id=" + app.getPackageName());
		tap(v, R.id.animm);
		aboutDialogFor(k);
		// The about dialog is closed before the prompt's own no and yes buttons are tried.
		ShadowDialog.getLatestDialog().dismiss();
		// Both "no" (stay) and "yes" (quit) finish DialogExitUi, so a new instance is built for
		// the yes case.
		tap(v, R.id.no);
		assertTrue(ui.isFinishing());
		ui = Robolectric.buildActivity(DialogExitUi.class).setup().get();
		tap(ui, R.id.yes);
		assertTrue(ui.isFinishing());

		Activity host = Robolectric.buildActivity(App.class).setup().get();
		DialogExit d = new DialogExit(host);
		d.show();
		// The DialogExit text is the fixed question, shown after reshaping.
		assertEquals(PersianReshape.reshape("آیاقصدخروج ازبرنامه را دارید؟"), text(d.getWindow().getDecorView(), R.id.txt_dialoge));
		tap(d.getWindow().getDecorView(), R.id.no);
		assertFalse(d.isShowing());
		d = new DialogExit(host);
		d.show();
		tap(d.getWindow().getDecorView(), R.id.nazar);
		// The nazar button opens the bazaar rating link and closes the dialog without finishing
		// the host. Only yes finishes the host.
		Intent rate = next();
		assertEquals("bazaar://details?id=com.example.app", rate.getDataString());
		assertFalse(d.isShowing());
		assertFalse(host.isFinishing());
		d = new DialogExit(host);
		d.show();
		tap(d.getWindow().getDecorView(), R.id.yes);
		assertFalse(d.isShowing());
		assertTrue(host.isFinishing());
	}

	/** Back, then the exit prompt: back closes the drawer, else pops, else prompts; with ExitMSG off it just finishes. */
	@Test
	public void backClosesDrawerThenPopsThenPromptsExit() {
		MainActivity main = TestUtil.startMain();
		View left = main.findViewById(R.id.list_slidermenu);
		TestUtil.drawer(main, 6);
		// menu_ic opens the drawer. settle lets the drawer animation finish before its state is
		// read.
		main.findViewById(R.id.menu_ic).performClick();
		TestUtil.settle(main);
		assertTrue(MainActivity.mDrawerLayout.isDrawerOpen(left));
		main.onBackPressed();
		TestUtil.settle(main);
		assertFalse(MainActivity.mDrawerLayout.isDrawerOpen(left));
		assertTrue(top(main) instanceof Privacy);
		main.onBackPressed();
		TestUtil.settle(main);
		assertTrue(top(main) instanceof NewPostFrag);
		// Popping back to home starts no activity.
		assertNull(next());
		main.onBackPressed();
		// With the default ExitMSG setting, back on the home screen launches DialogExitUi and
		// leaves MainActivity running.
		assertStarted(DialogExitUi.class);
		assertFalse(main.isFinishing());
		// With ExitMSG false, back finishes MainActivity directly and starts no prompt.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ExitMSG", false).commit();
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertNull(next());
	}

	/** Runs the reminder as the alarm One sets does, with the reminder time at hour:minute of now plus the given minutes. */
	private NotificationManager remind(int minutes) throws InterruptedException {
		// Waits while the clock is in the last two seconds of a minute, so the minute read below
		// is still current when the receiver and service run.
		while (Calendar.getInstance().get(Calendar.SECOND) >= 58)
			Thread.sleep(100);
		// Setting up One schedules the daily alarm, whose PendingIntent is read next.
		Robolectric.buildActivity(One.class).setup();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Reads the intent saved in the alarm's PendingIntent, which is then delivered by hand.
		Intent wake = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(MyReceiver.class.getName(), wake.getComponent().getClassName());
		Calendar now = Calendar.getInstance();
		// The stored time is this hour and the current minute plus the offset, wrapped by % 60
		// without carrying into the hour. At 10:45 with 30 the stored time is 10:15; with 0 it is
		// 10:45.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("hor", now.get(Calendar.HOUR_OF_DAY))
				.putInt("min", (now.get(Calendar.MINUTE) + minutes) % 60).commit();
		// The receiver is called directly with the alarm's intent, and is expected to start
		// MyAlarmService.
		new MyReceiver().onReceive(app, wake);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyAlarmService.class.getName(), service.getComponent().getClassName());
		// startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, as a first start.
		Robolectric.buildService(MyAlarmService.class, service).create().startCommand(0, 1);
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void dailyReminderAtItsMinute() throws Exception {
		NotificationManager nm = remind(0);
		// At the reminder's own minute the service posts one notification.
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The title is looked up in R.array.titl, and the text must be the entry at the same index
		// of R.array.text.
		int k = Arrays.asList(app.getResources().getStringArray(R.array.titl)).indexOf(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(k >= 0);
		assertEquals(app.getResources().getStringArray(R.array.text)[k], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens NotifiApp.
		assertEquals(NotifiApp.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void dailyReminderSilentAtAnotherMinute() throws Exception {
		// Thirty minutes away from the stored minute, the service posts nothing.
		assertEquals(0, shadowOf(remind(30)).size());
	}

	@Test
	public void adClickRewards20Points() throws Exception {
		TestUtil.startMain();
		// Reads Adad's static listener by reflection; MainActivity's start is expected to have set
		// it, and get(null) works because the field is static.
		Field listener = Adad.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((AdListener) listener.get(null)).onClick();
		// One ad click on a fresh database leaves 20 points and shows the matching toast.
		assertEquals(20, coins());
		assertTrue(ShadowToast.showedToast("۲۰+ امتیاز"));
	}
}
