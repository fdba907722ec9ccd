/*
 * Uses Robolectric to test start-up and the main screen. The first test checks that One sends a
 * first launch to Help1 and schedules an alarm. It then walks the help slides forward and back
 * through tap, and checks that a later One goes straight to MainActivity. The second test starts
 * MainActivity, dismisses the welcome dialog, and checks the first fragment, the two zero
 * counters, and the opening and closing of the left drawer and the right MenuDrawer.
 */
package ir.telvovio.besharatnia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.daldara.peotry.R;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Each call takes the next recorded started-activity intent off the shadow, so two calls
	 * return two different intents, or null once none are left.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Clicks view id, checks that the started intent names the expected class and that the source
	 * activity is finishing, then builds the next activity from that same intent so any extras
	 * carry over. If nothing was started, i is null and the getComponent call throws.
	 */
	private static <T extends Activity> T tap(Activity from, int id, Class<T> expected) {
		from.findViewById(id).performClick();
		Intent i = next(from);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		assertTrue(from.isFinishing());
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	@Test
	public void firstLaunchShowsHelpThenMainLaterLaunchesMain() {
		One one = Robolectric.buildActivity(One.class).setup().get();
		Intent i = next(one);
		assertEquals(Help1.class.getName(), i.getComponent().getClassName());
		// the daily reminder is scheduled
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The alarm is looked for on the application's AlarmManager, which is where One's
		// scheduling shows up.
		assertNotNull(shadowOf(am).getNextScheduledAlarm());

		Help1 h1 = Robolectric.buildActivity(Help1.class, i).setup().get();
		Help2 h2 = tap(h1, R.id.slide1, Help2.class);
		Help1 back = tap(h2, R.id.slide_back, Help1.class);
		// After going back, the slides are walked forward again from the new Help1, so both
		// directions get checked on fresh activities.
		h2 = tap(back, R.id.slide1, Help2.class);
		Help3 h3 = tap(h2, R.id.slide2, Help3.class);
		tap(h3, R.id.slide_back, Help2.class);
		tap(h3, R.id.slide3, MainActivity.class);

		// This second One is built after the slides have been walked through to MainActivity, and
		// it must skip the help slides.
		one = Robolectric.buildActivity(One.class).setup().get();
		assertEquals(MainActivity.class.getName(), next(one).getComponent().getClassName());
	}

	/**
	 * Depth-first search of the view tree that returns the first MenuDrawer found, or null when no
	 * descendant is one.
	 */
	private static MenuDrawer menuDrawer(View v) {
		if (v instanceof MenuDrawer)
			return (MenuDrawer) v;
		if (v instanceof ViewGroup)
			for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
				MenuDrawer m = menuDrawer(((ViewGroup) v).getChildAt(c));
				if (m != null)
					return m;
			}
		return null;
	}

	@Test
	public void mainScreenFirstRun() {
		MainActivity main = TestUtil.startMain();
		assertEquals("خوش آمدید...", ShadowToast.getTextOfLatestToast());
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(welcome.isShowing());
		welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the looper's pending tasks lets the dismiss take effect before isShowing is
		// checked.
		TestUtil.idleFor(0);
		assertFalse(welcome.isShowing());
		assertFalse(main.isFinishing());

		assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof NewPostFrag);
		View bar = main.getActionBar().getCustomView();
		// Both action bar counters start at "0" when the run starts with an empty database.
		assertEquals("0", ((TextView) bar.findViewById(R.id.title_text)).getText().toString());
		assertEquals("0", ((TextView) bar.findViewById(R.id.updates)).getText().toString());

		View left = main.findViewById(R.id.list_slidermenu);
		main.findViewById(R.id.menu_ic).performClick();
		TestUtil.settle(main);
		assertTrue(MainActivity.mDrawerLayout.isDrawerOpen(left));
		// The menu key is sent as a key-up while the drawer is open, and it must close it.
		main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		TestUtil.settle(main);
		assertFalse(MainActivity.mDrawerLayout.isDrawerOpen(left));

		// The right menu is found by walking the decor view, not by looking up an id.
		MenuDrawer right = menuDrawer(main.getWindow().getDecorView());
		assertFalse(right.isMenuVisible());
		bar.findViewById(R.id.menu_right).performClick();
		TestUtil.settle(main);
		assertTrue(right.isMenuVisible());
		assertNotNull(main.findViewById(R.id.about));
	}
}
