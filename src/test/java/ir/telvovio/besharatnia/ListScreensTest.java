/*
 * Uses Robolectric to test the post lists. Each test seeds the app's database through posts() and
 * the user's coins through user(), then starts MainActivity with TestUtil and moves between
 * screens with TestUtil.drawer. It checks list contents, paging, row actions, likes and coins,
 * relative dates, font settings, and the categories grid. Each check runs only after idle(),
 * because fragment changes and list layouts happen on the main looper.
 */
package ir.telvovio.besharatnia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import ir.daldara.peotry.R;

import java.time.Duration;
import java.time.LocalDate;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The post lists, their row actions, settings and categories, and the rules the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		// Advancing the main looper by 100 ms runs posted tasks and short delays, so fragment
		// transactions and list layouts are done before a check reads them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The app's own database, ready for inserts before MainActivity starts. */
	private static database posts() {
		database db = new database(app());
		// In every helper here, useable runs before open; the same order is used for Mydatabase at
		// the end.
		db.useable();
		db.open();
		return db;
	}

	private static userDB user() {
		userDB u = new userDB(app());
		u.useable();
		u.open();
		return u;
	}

	/**
	 * Example: post(db, 5, "ali", cat, 3, 2) inserts id "5", name "name5", text "matn 5", 2 likes,
	 * pattern "p" and mood "m0". Its date is the ISO yyyy-MM-dd day three days before today.
	 */
	private static void post(database db, int id, String user, String cat, int daysAgo, int likes) {
		db.insertString("" + id, user, "name" + id, "matn " + id, "" + likes, "p", cat,
				LocalDate.now().minusDays(daysAgo).toString(), "m0");
	}

	private static View screen(MainActivity main) {
		idle();
		// Idles before reading, so the content holds the latest fragment's views.
		return TestUtil.content(main);
	}

	private static Fragment shown(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static ListView list(View screen) {
		return (ListView) screen.findViewById(android.R.id.list);
	}

	/** Scrolls row pos into view, as the user does, and returns it. */
	private static View row(View screen, int pos) {
		ListView list = list(screen);
		// setSelection makes the row get laid out. The ListView keeps children only for visible
		// rows, so the child index is the position minus the first visible one. For example,
		// position 19 with first visible 15 gives child 4.
		list.setSelection(pos);
		idle();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View tap(View v, int id) {
		v.findViewById(id).performClick();
		idle();
		return v;
	}

	private static String points() {
		// The user's coins, read as a string through displaycoins(0, 1).
		return user().displaycoins(0, 1);
	}

	// Drawer 0 lists the 20 newest posts; show more adds 20; top scrolls up; a row's fields and taps.
	@Test
	public void homeListShowsNewestPostsPagesAndOpensUserAndCategory() {
		database db = posts();
		// Posts 1 to 44 are three days old, so post 45, dated today, is the newest.
		for (int i = 1; i <= 44; i++)
			post(db, i, "user" + i, "غزل", 3, i);
		db.insertString("45", "user45", "name45", "matn 45", "7", "p", "دوبیتی", LocalDate.now().toString(), "m3");
		MainActivity main = TestUtil.startMain();
		TestUtil.drawer(main, 0);
		View home = screen(main);
		assertTrue(shown(main) instanceof NewPostFrag);
		ListView list = list(home);
		// The first page stops at 20 of the 45 posts.
		assertEquals(20, list.getAdapter().getCount());

		View r = row(home, 0);
		assertEquals("user45", text(r, R.id.row_username));
		assertEquals("matn 45", text(r, R.id.row_maintext));
		assertEquals("دوبیتی", text(r, R.id.categoryTxt));
		// Post 45 is dated today, so its date label is the word for today; its mood "m3" becomes
		// the xhsemoji_3 background.
		assertEquals("امروز", text(r, R.id.date));
		assertEquals("7", text(r, R.id.likes_counts));
		assertEquals(R.drawable.xhsemoji_3,
				shadowOf(r.findViewById(R.id.row_mood).getBackground()).getCreatedFromResId());
		// Row 0 is post 45, and posts 44 down to 26 fill rows 1 to 19, so row 19 shows "matn 26".
		assertEquals("matn 26", text(row(home, 19), R.id.row_maintext));

		Button more = (Button) home.findViewById(R.id.showMore);
		assertEquals(View.VISIBLE, more.getVisibility());
		tap(home, R.id.showMore);
		// Show more adds 20 rows: post 45 plus posts 44 down to 6 make 40, so the last row is
		// "matn 6".
		assertEquals(40, list.getAdapter().getCount());
		assertEquals("matn 6", text(row(home, 39), R.id.row_maintext));
		tap(home, R.id.top);
		assertEquals(0, list.getFirstVisiblePosition());

		// The username and the user picture each open ViewUserPosts, with the row's username under
		// the argument "userp".
		tap(row(home, 0), R.id.row_username);
		assertTrue(shown(main) instanceof ViewUserPosts);
		assertEquals("user45", shown(main).getArguments().getString("userp"));
		main.getFragmentManager().popBackStackImmediate();
		// After popping back, the home screen is read again because the earlier view references
		// belong to the fragment that was popped.
		tap(row(screen(main), 0), R.id.picuser);
		assertEquals("user45", shown(main).getArguments().getString("userp"));
		assertEquals("matn 45", text(row(screen(main), 0), R.id.row_maintext));
		main.getFragmentManager().popBackStackImmediate();
		tap(row(screen(main), 0), R.id.categoryTxt);
		assertTrue(shown(main) instanceof Category);
		View cat = screen(main);
		// Post 45 is the only post in its category, so the category list has exactly one row.
		assertEquals(1, list(cat).getAdapter().getCount());
		assertEquals("matn 45", text(row(cat, 0), R.id.row_maintext));

		// drawer 0 after several screens: the home list, with nothing left to go back to
		TestUtil.drawer(main, 3);
		TestUtil.drawer(main, 2);
		TestUtil.drawer(main, 0);
		assertTrue(shown(main) instanceof NewPostFrag);
		// Moving through the drawer leaves a single fragment and an empty back stack, so the
		// drawer's switches do not stack up.
		assertEquals(1, main.getFragmentManager().getFragments().size());
		assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
	}

	/** share, copy, SMS and email on row carry text. */
	private static void assertRowActions(MainActivity main, View row, String text) {
		tap(row, R.id.shareIt);
		// Share and email start a chooser, so the real intent is in EXTRA_INTENT, while SMS is
		// started directly. Each getNextStartedActivity takes one started intent, so these reads
		// follow the tap order.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
		tap(row, R.id.copy);
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
		tap(row, R.id.sendsms);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(text, sms.getStringExtra("sms_body"));
		tap(row, R.id.sendEmail);
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	// Row actions on home, category, favourites, popular and user posts; in category and favourites
	// the row's place differs from its place in the whole list.
	@Test
	public void rowActionsCarryThatRowsText() {
		database db = posts();
		post(db, 1, "ali", "غزل", 0, 1);
		post(db, 2, "reza", "دوبیتی", 0, 2);
		post(db, 3, "ali", "دوبیتی", 0, 3);
		// Only post 1 is marked as liked, which makes it the only favourite.
		db.my_likes("1", "1");
		db.insertPopular("8", "sara", "n8", "popular 8", "9", "p", "غزل", "0", LocalDate.now().toString(), "");
		db.insertPopular("9", "sara", "n9", "popular 9", "4", "p", "غزل", "0", LocalDate.now().toString(), "");
		MainActivity main = TestUtil.startMain();
		View home = screen(main);
		// All three posts are from today and rows go newest first, so row 0 is post 3 and row 1 is
		// post 2.
		assertEquals(3, list(home).getAdapter().getCount());
		assertRowActions(main, row(home, 1), "matn 2");

		tap(row(home, 0), R.id.row_username);
		// ali's posts are 3 and 1, so row 1 of his list is post 1.
		assertRowActions(main, row(screen(main), 1), "matn 1");
		main.getFragmentManager().popBackStackImmediate();

		// Row 2 of home is post 1, and it becomes row 0 of its category list, so the action must
		// use the row's place in the shown list.
		tap(row(screen(main), 2), R.id.categoryTxt);
		assertRowActions(main, row(screen(main), 0), "matn 1");

		TestUtil.drawer(main, 3);
		assertRowActions(main, row(screen(main), 0), "matn 1");

		TestUtil.drawer(main, 2);
		// Row 1 of the popular list is the entry with 4 likes.
		assertRowActions(main, row(screen(main), 1), "popular 9");
	}

	// Like on a home row; an unlike takes back the 30 points a like gave.
	@Test
	public void likeThenUnlikeOnHomeRow() {
		database db = posts();
		post(db, 1, "ali", "غزل", 0, 1);
		post(db, 2, "reza", "غزل", 0, 7);
		// The starting 100 coins make each later change easy to read: +30 gives 130 and -30 gives
		// 100.
		user().coinplus(100);
		MainActivity main = TestUtil.startMain();
		// Row 0 is post 2, the one with 7 likes.
		View r = row(screen(main), 0);
		TextView bar = (TextView) main.getActionBar().getCustomView().findViewById(R.id.title_text);

		tap(r, R.id.like);
		assertTrue(ShadowToast.showedToast("30+ امتیاز"));
		assertEquals("130", points());
		assertEquals("130", bar.getText().toString());
		assertEquals("8", text(r, R.id.likes_counts));
		// Column 8 of the first post read back turns to "1" when it is liked, and to "0" again
		// after the unlike.
		assertEquals("1", db.Display_shared(0, 8));
		// The like button and the liked button swap their visibility on each tap.
		assertEquals(View.GONE, r.findViewById(R.id.like).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.liked_btn).getVisibility());

		tap(r, R.id.liked_btn);
		assertTrue(ShadowToast.showedToast("30- امتیاز"));
		assertEquals("100", points());
		assertEquals("100", bar.getText().toString());
		assertEquals("7", text(r, R.id.likes_counts));
		assertEquals("0", db.Display_shared(0, 8));
		assertEquals(View.VISIBLE, r.findViewById(R.id.like).getVisibility());
	}

	// Drawer 3 lists liked posts, un-like takes 10 points and refreshes, empty list toasts;
	// with no-ads bought the ad container hides.
	@Test
	public void favouritesListLikedPostsAndUnlike() {
		database db = posts();
		for (int i = 1; i <= 3; i++)
			post(db, i, "ali", "غزل", 0, i);
		db.my_likes("1", "1");
		db.my_likes("3", "1");
		userDB u = user();
		u.coinplus(100);
		// With "1" passed to ads, the ad container is expected to be hidden.
		u.ads("1");
		MainActivity main = TestUtil.startMain();
		TestUtil.drawer(main, 3);
		View favs = screen(main);
		assertTrue(shown(main) instanceof FavsFrag);
		assertEquals(View.GONE, favs.findViewById(R.id.ads_container).getVisibility());
		assertEquals(2, list(favs).getAdapter().getCount());
		// Favourites go newest first: post 3 comes before post 1.
		assertEquals("matn 3", text(row(favs, 0), R.id.row_maintext));

		tap(row(favs, 0), R.id.liked_btn);
		// An unlike in favourites takes 10 coins, 100 to 90, and the list reloads without that
		// post.
		assertEquals("90", points());
		assertEquals("0", db.Display_shared(0, 8));
		assertEquals(1, list(favs).getAdapter().getCount());
		assertEquals("matn 1", text(row(favs, 0), R.id.row_maintext));
		// The empty-list toast must not appear while one favourite is left.
		assertFalse(ShadowToast.showedToast("لیست علاقه مندیها خالی می باشد!"));

		tap(row(favs, 0), R.id.liked_btn);
		assertEquals("80", points());
		assertEquals(0, list(favs).getAdapter().getCount());
		// Only the second unlike, which empties the list, shows the empty-list toast.
		assertTrue(ShadowToast.showedToast("لیست علاقه مندیها خالی می باشد!"));
	}

	private static View gridCell(GridView grid, int pos) {
		// Cells are reached by the same visible-offset rule as row().
		return grid.getChildAt(pos - grid.getFirstVisiblePosition());
	}

	// Drawer 7 grid (its "نیمائی" is the name posts are sent with; cells keep
	// their own names once the grid scrolls), menu category buttons, like on a category row.
	@Test
	public void categoriesFromGridAndMenuListTheirPosts() {
		database db = posts();
		post(db, 1, "ali", "نیمائی", 0, 1);
		post(db, 2, "ali", "غزل", 0, 4);
		post(db, 3, "ali", "متفرقه", 0, 1);
		user().coinplus(100);
		MainActivity main = TestUtil.startMain();
		TestUtil.drawer(main, 7);
		GridView grid = (GridView) screen(main).findViewById(R.id.gridView1);
		// The grid has 13 categories, and cell 5 is the name that posts are sent with.
		assertEquals(13, grid.getAdapter().getCount());
		View cell = gridCell(grid, 5);
		assertEquals("نیمائی", text(cell, R.id.grid_item_label));
		grid.performItemClick(cell, 5, 0);
		View cat = screen(main);
		// The heading shows the category's name as part of a fixed sentence.
		assertEquals("ارسال شده در دسته ی نیمائی", text(cat, R.id.cat_name));
		assertEquals(1, list(cat).getAdapter().getCount());
		assertEquals("matn 1", text(row(cat, 0), R.id.row_maintext));

		main.getFragmentManager().popBackStackImmediate();
		grid = (GridView) screen(main).findViewById(R.id.gridView1);
		// Scrolling far past the end brings the last cell, 12, into view, so reused cells must be
		// labelled again from CatsList.CATEGORIES.
		grid.scrollListBy(5000);
		idle();
		assertEquals(12, grid.getLastVisiblePosition());
		for (int p = grid.getFirstVisiblePosition(); p <= 12; p++)
			assertEquals(CatsList.CATEGORIES[p], text(gridCell(grid, p), R.id.grid_item_label));
		grid.performItemClick(gridCell(grid, 12), 12, 0);
		// Cell 12 opens the category that holds post 3 alone.
		assertEquals("matn 3", text(row(screen(main), 0), R.id.row_maintext));

		main.getActionBar().getCustomView().findViewById(R.id.menu_right).performClick();
		TestUtil.settle(main);
		// The right menu's haghighat button opens the category that holds post 2.
		main.findViewById(R.id.haghighat).performClick();
		cat = screen(main);
		assertEquals("ارسال شده در دسته ی غزل", text(cat, R.id.cat_name));
		View r = row(cat, 0);
		assertEquals("matn 2", text(r, R.id.row_maintext));
		tap(r, R.id.like);
		// A like in a category list gives 10 coins, 100 to 110, while a like on home gives 30.
		assertEquals("110", points());
		assertEquals("5", text(r, R.id.likes_counts));
		// Column 8 of the category's first post shows the liked flag.
		assertEquals("1", db.Display_cat_posts(0, 8, "غزل"));
		tap(r, R.id.liked_btn);
		assertEquals("100", points());
		assertEquals("4", text(r, R.id.likes_counts));
		assertEquals("0", db.Display_cat_posts(0, 8, "غزل"));
	}

	// Paging by 20 up to the end message, from a first page shorter than 20; a category shows at most 100.
	@Test
	public void homePagesByTwentyToTheEndAndCategoryStopsAtHundred() {
		database db = posts();
		for (int i = 1; i <= 12; i++)
			post(db, i, "ali", "غزل", 0, 1);
		MainActivity main = TestUtil.startMain();
		View home = screen(main);
		// Twelve posts fit on the first page, which is shorter than 20.
		assertEquals(12, list(home).getAdapter().getCount());
		row(home, 11);
		tap(home, R.id.showMore);
		assertEquals(12, list(home).getAdapter().getCount());
		// Show more with nothing left keeps the 12 rows and changes the button to the end message.
		assertEquals("رسیدیم آخرش!", text(home, R.id.showMore));

		for (int i = 13; i <= 101; i++)
			post(db, i, "ali", "غزل", 0, 1);
		// Going to drawer 0 again reloads home, now with 101 posts.
		TestUtil.drawer(main, 0);
		home = screen(main);
		ListView list = list(home);
		for (int n = 20; n <= 100; n += 20) {
			assertEquals(n, list.getAdapter().getCount());
			assertEquals("نمایش بیشتر", text(home, R.id.showMore));
			// Scrolls to the last loaded row so the show-more button at the end of the list is
			// shown before it is tapped.
			row(home, n - 1);
			assertEquals(View.VISIBLE, home.findViewById(R.id.showMore).getVisibility());
			tap(home, R.id.showMore);
		}
		// Five taps go 20, 40, 60, 80, 100 and then 101, where paging meets the end.
		assertEquals(101, list.getAdapter().getCount());
		assertEquals("رسیدیم آخرش!", text(home, R.id.showMore));
		assertTrue(ShadowToast.showedToast("لطفا صبر کنید..."));

		main.findViewById(R.id.haghighat).performClick();
		View cat = screen(main);
		// The category list stops at 100 of its 101 posts: posts 101 down to 2, so row 99 is "matn
		// 2".
		assertEquals(100, list(cat).getAdapter().getCount());
		assertEquals("matn 2", text(row(cat, 99), R.id.row_maintext));
	}

	// A row's date through MainActivity.timeStringToDaysAgo: today, yesterday, days, weeks, months, older.
	@Test
	public void rowDatesAreRelativeToToday() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is set to UTC so that LocalDate.now in post() and the app's date
		// arithmetic work from the same day; finally puts the old zone back.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			int[] ago = { 0, 1, 6, 7, 14, 21, 28, 30, 60, 91 };
			String[] shown = { "امروز", "دیروز", "6 روز پیش", "یک هفته پیش", "دو هفته پیش", "سه هفته پیش",
					"چهار هفته پیش", "یک ماه پیش", "دو ماه پیش", "بیش از 3 ماه گذشته" };
			database db = posts();
			for (int i = 0; i < ago.length; i++)
				post(db, 100 - i, "ali", "غزل", ago[i], 1);
			MainActivity main = TestUtil.startMain();
			View home = screen(main);
			for (int i = 0; i < ago.length; i++)
				assertEquals(shown[i], text(row(home, i), R.id.date));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static void assertStyled(View row, Typeface font, float sp) {
		TextView t = (TextView) row.findViewById(R.id.row_maintext);
		assertEquals(font, t.getTypeface());
		// The expected size is 24 sp converted to pixels with the display metrics, compared within
		// 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, app().getResources().getDisplayMetrics()),
				t.getTextSize(), 0.01f);
	}

	// Drawer 5 saves font and size in prefs "setting"; home, category, favourites, popular and
	// user posts rows use them; the screen shows the saved choice again.
	@Test
	public void settingsSavedAndUsedByEveryList() {
		database db = posts();
		post(db, 1, "ali", "غزل", 0, 1);
		db.my_likes("1", "1");
		db.insertPopular("8", "sara", "n8", "popular 8", "9", "p", "غزل", "0", LocalDate.now().toString(), "");
		MainActivity main = TestUtil.startMain();
		for (String font : new String[] { "homa", "nazanin" }) {
			TestUtil.drawer(main, 5);
			View set = screen(main);
			((RadioButton) set.findViewById(font.equals("homa") ? R.id.setting_cb_homa : R.id.setting_cb_nazanin))
					.setChecked(true);
			((RadioButton) set.findViewById(R.id.setting_cb_sizeB)).setChecked(true);
			// After saving, the home list is shown, which the NewPostFrag check below relies on.
			tap(set, R.id.setting_save_kelid);
			SharedPreferences sp = app().getSharedPreferences("setting", Context.MODE_PRIVATE);
			assertEquals(font, sp.getString("font", ""));
			assertEquals("b", sp.getString("size", ""));
			assertTrue(ShadowToast.showedToast("تنظیمات با موفقیت اعمال شد"));

			// Fonts are loaded from assets as Font/<name>.ttf, so the typeface that the rows use
			// must come from the same file.
			Typeface face = Typeface.createFromAsset(app().getAssets(), "Font/" + font + ".ttf");
			assertTrue(shown(main) instanceof NewPostFrag);
			assertStyled(row(screen(main), 0), face, 24);
			tap(row(screen(main), 0), R.id.row_username);
			assertStyled(row(screen(main), 0), face, 24);
			main.getFragmentManager().popBackStackImmediate();
			tap(row(screen(main), 0), R.id.categoryTxt);
			assertStyled(row(screen(main), 0), face, 24);
			TestUtil.drawer(main, 3);
			assertStyled(row(screen(main), 0), face, 24);
			TestUtil.drawer(main, 2);
			assertStyled(row(screen(main), 0), face, 24);
		}

		TestUtil.drawer(main, 5);
		View set = screen(main);
		// The screen shows the last choice saved, nazanin with the large size.
		assertTrue(((RadioButton) set.findViewById(R.id.setting_cb_nazanin)).isChecked());
		assertTrue(((RadioButton) set.findViewById(R.id.setting_cb_sizeB)).isChecked());
	}

	// HomeFragment shows the home list in its fragment_place; sharedlist lists posts with their
	// text (column 3) and liked flag (column 8) and likes; Mydatabase counts and reads
	// a user's rows.
	@Test
	public void piecesWorkWhenACallerStartsThem() {
		database db = posts();
		post(db, 1, "ali", "غزل", 0, 1);
		post(db, 2, "reza", "غزل", 0, 1);
		post(db, 3, "ali", "غزل", 0, 1);
		db.my_likes("3", "1");
		user().coinplus(100);

		MainActivity main = TestUtil.startMain();
		HomeFragment home = new HomeFragment();
		main.getFragmentManager().beginTransaction().replace(R.id.frame_container, home).commit();
		View page = screen(main);
		// HomeFragment puts NewPostFrag in its own child manager, inside fragment_place.
		assertTrue(home.getChildFragmentManager().findFragmentById(R.id.fragment_place) instanceof NewPostFrag);
		View inner = page.findViewById(R.id.fragment_place);
		assertEquals(3, list(inner).getAdapter().getCount());
		assertEquals("matn 3", text(row(inner, 0), R.id.row_maintext));
		TestUtil.drawer(main, 0); // the page goes, and its home list with it
		// The drawer replaced HomeFragment, so its fragment_place no longer exists in the
		// activity.
		assertEquals(null, main.getFragmentManager().findFragmentById(R.id.fragment_place));

		sharedlist shared = Robolectric.buildActivity(sharedlist.class).setup().get();
		View all = shared.getWindow().getDecorView();
		assertEquals(3, list(all).getAdapter().getCount());
		View r = row(all, 0);
		assertEquals("matn 3", text(r, R.id.row_maintext));
		// Post 3's liked flag shows the liked button, while post 2 shows the plain like button.
		assertEquals(View.VISIBLE, r.findViewById(R.id.liked_btn).getVisibility());
		r = row(all, 1);
		assertEquals("reza", text(r, R.id.row_username));
		assertEquals(View.VISIBLE, r.findViewById(R.id.like).getVisibility());
		tap(r, R.id.like);
		// A like in sharedlist gives 10 coins, 100 to 110.
		assertEquals("110", points());
		// The list row index and the Display_shared index refer to the same post: row 1 and index
		// 1 are both post 2.
		assertEquals("1", db.Display_shared(1, 8));

		Mydatabase my = new Mydatabase(app());
		my.useable();
		my.open();
		// ali has two rows in table content, posts 1 and 3.
		assertEquals(2, my.shomaresh_doosrdashtaniha("content", "ali").intValue());
		// Column 3 is the post text; index 0 gives post 1 and index 1 gives post 3.
		assertEquals("matn 1", my.namayesh_doosrdashtaniha("content", 0, 3, "ali"));
		assertEquals("matn 3", my.namayesh_doosrdashtaniha("content", 1, 3, "ali"));
	}
}
