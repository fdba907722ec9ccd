package ir.telvovio.besharatnia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import ir.daldara.peotry.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: the app's AsyncTasks and Timers run on real threads and post to the main looper. */
final class TestUtil {

	/** Runs the main looper (and its clock) until cond holds, for at most ms of real time. */
	static void idleUntil(BooleanSupplier cond, long ms) {
		// The app's work runs on real threads, so the limit is real time; the looper clock alone
		// moves in 100 ms steps.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				// Lets those threads post before the next idle step.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for ms of real time. */
	static void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The extra second keeps the inner time limit from firing before end passes.
		idleUntil(() -> System.currentTimeMillis() > end, ms + 1000);
	}

	/** Lets drawer animations run: each frame asks every view to move on its scroll, as a device's screen does. */
	static void settle(android.app.Activity a) {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Scroll animations advance only when computeScroll is called, and no frames are drawn
			// here.
			computeScroll(a.getWindow().getDecorView());
		}
	}

	private static void computeScroll(View v) {
		v.computeScroll();
		if (v instanceof android.view.ViewGroup)
			for (int c = 0; c < ((android.view.ViewGroup) v).getChildCount(); c++)
				computeScroll(((android.view.ViewGroup) v).getChildAt(c));
	}

	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps item position of the left navigation list, as displayView's caller does. */
	static void drawer(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
		// Position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View content(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.frame_container).getView();
	}
}
