/*
 * Drives the app's launch flow under Robolectric: each tap makes the current activity start
 * another, and follow builds that next activity from the started intent, using classOf to resolve
 * its class. Once MainActivity is up, the test polls TestUtil.idleUntil until the home list has
 * rows from the local server, then prints the action bar and rows. The finally block stops the
 * server only if this test started it.
 */
package ir.telvovio.besharatnia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import ir.daldara.peotry.R;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import poetryserver.PoetryServer;

/**
 * The app started the way its host starts it: the server stand-in on port 80 (unless one already
 * runs), then the launcher activity One, a user tapping through the help slides, and the main
 * screen; it prints each screen it reaches. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity is followed once; from must already have started one.
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity to = Robolectric.buildActivity(classOf(next), next).setup().get();
		System.out.println(from.getClass().getSimpleName() + " -> " + to.getClass().getSimpleName());
		return to;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent i) {
		try {
			// Needs an explicit component in the intent; the unchecked cast doesn't check that the
			// class is an Activity.
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void start() throws Exception {
		PoetryServer server = null;
		try {
			server = PoetryServer.start(80);
		} catch (BindException e) {
			System.out.println("a server already listens on port 80; using it");
		}
		try {
			System.out.println("first launch:");
			Activity a = follow(Robolectric.buildActivity(One.class).setup().get());
			a.findViewById(R.id.slide1).performClick();
			a = follow(a);
			a.findViewById(R.id.slide2).performClick();
			a = follow(a);
			a.findViewById(R.id.slide3).performClick();
			final MainActivity main = (MainActivity) follow(a);
			final TextView count = (TextView) main.getActionBar().getCustomView().findViewById(R.id.updates);
			final TextView points = (TextView) main.getActionBar().getCustomView().findViewById(R.id.title_text);
			// Posts arrive asynchronously, so poll for up to 20 s of real time until the list has
			// at least one row.
			TestUtil.idleUntil(() -> ((ListView) main.findViewById(android.R.id.list)).getCount() > 0, 20000);
			ListView home = (ListView) main.findViewById(android.R.id.list);
			System.out.println("MainActivity: points " + points.getText() + ", new posts " + count.getText()
					+ ", home list " + home.getCount() + " posts:");
			for (int i = 0; i < home.getCount(); i++) {
				// A null convertView makes the adapter build a fresh row on each call.
				TextView user = (TextView) home.getAdapter().getView(i, null, home).findViewById(R.id.row_username);
				TextView text = (TextView) home.getAdapter().getView(i, null, home).findViewById(R.id.row_maintext);
				System.out.println("  " + user.getText() + ": " + text.getText().toString().split("\n")[0]);
			}
			System.out.println("left drawer: " + String.join(", ", MainActivity.navMenuTitles));
			System.out.println("second launch:");
			// One is built again in the same process, so it runs on whatever state the first
			// launch left.
			follow(Robolectric.buildActivity(One.class).setup().get());
		} finally {
			if (server != null)
				server.stop();
		}
	}
}
