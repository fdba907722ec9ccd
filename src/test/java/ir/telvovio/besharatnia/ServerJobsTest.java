/*
 * Robolectric tests that run the app's networked jobs against a local PoetryServer on port 80. A
 * fresh server is started before each test from data files written once per class, and stopped
 * after the test. Helpers post forms to the server directly (http, post, profile) to seed or read
 * its state. Screens are driven through MainActivity, the drawer and TestUtil's idle helpers,
 * which run the main looper until a condition holds or a time limit passes. Login is faked by
 * writing status 1 to prefs userP and the username into userDB, without any request. occupyTasks
 * blocks the app's task queue, so a test can cancel a request or let it time out before it runs,
 * then release the queue and check that no reply was applied.
 */
package ir.telvovio.besharatnia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import ir.daldara.peotry.R;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import poetryserver.PoetryServer;

/**
 * The jobs that talk to the server against the stand-in on port 80, each started as a user starts
 * it, and the rules they rest on. Every test gets a fresh stand-in holding three posts and three
 * users (baran, sahar, bahman who is banned).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	/**
	 * Toast texts the tests wait for. UPDATED marks the end of the startup sync, NO_CONNECTION a
	 * request that gave up, SENT an accepted post, and EMPTY the empty-field check on login and
	 * register.
	 */
	private static final String UPDATED = "بروزرسانی انجام شد!", NO_CONNECTION = "خطا در برقراری ارتباط",
			SENT = "جمله جدید ارسال شد و بعد از تایید مدیر برای سایر کاربران نمایش داده میشود",
			EMPTY = "نام کاربری و کلمه عبور نمی توانند خالی باشند!";
	/**
	 * Temp directory written once for the class and passed to every server start.
	 */
	private static Path data;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set to null by tests that stop the server early, so stopServer does not stop it twice.
	 */
	private PoetryServer server;

	@BeforeClass
	public static void writeData() throws IOException {
		data = Files.createTempDirectory("poetry");
		// Post lines are split on "|"; field 4 holds the like count that post() reads. Text lines
		// joined by "^" are shown as separate lines, so "پنج^شش" is listed as "پنج\nشش".
		Files.writeString(data.resolve("posts.txt"), "1|baran|باران|یک^دو|5|0|غزل|2016-01-01|m1|a|\n"
				+ "2|sahar|سحر|سه^چهار|9|0|دوبیتی|2016-02-01||a|\n3|baran|باران|پنج^شش|2|0|غزل|2016-03-01|m2|a|\n");
		// User lines: field 8 holds the coins that profile() reads, 250 for the first user, and
		// field 6 the telegram name.
		Files.writeString(data.resolve("users.txt"), "باران|رضایی|baran|1234|b@mail.example|a|baran_tg|0|250|\n"
				+ "سحر|کریمی|sahar|1234|s@mail.example|a||0|120|\nبهمن|نوری|bahman|1234|h@mail.example|b||0|0|\n");
		Files.writeString(data.resolve("gfn.html"), "<b>خبر</b> تازه");
		// Two entries under "kabar" feed the messages dialog; the second one's titel and dob are
		// checked in the messages test.
		Files.writeString(data.resolve("playstore.json"), "{\"kabar\":["
				+ "{\"name\":\"m1\",\"description\":\"d1\",\"titel\":\"t1\",\"vizhe\":\"v\",\"dob\":\"http://dialog.example/1.html\",\"image\":\"http://dialog.example/1.png\"},"
				+ "{\"name\":\"m2\",\"description\":\"d2\",\"titel\":\"t2\",\"vizhe\":\"v\",\"dob\":\"http://dialog.example/2.html\",\"image\":\"http://dialog.example/2.png\"}]}");
	}

	@Before
	public void startServer() throws IOException {
		// A new server for every test, so likes, posts and accounts changed by one test do not
		// leak into the next.
		server = PoetryServer.start(80, data);
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** POSTs fields to a page of the stand-in, as another client would; the reply. */
	private static String http(String page, String... fields) {
		try {
			// Port 80 is left out of the URL because it is the HTTP default and matches start(80).
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/" + page).openConnection();
			c.setDoOutput(true);
			StringBuilder form = new StringBuilder();
			// Fields come in name, value pairs; an odd count throws
			// ArrayIndexOutOfBoundsException. Only values are URL-encoded, and a trailing '&' is
			// left on the form.
			for (int i = 0; i < fields.length; i += 2)
				form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], UTF_8)).append('&');
			c.getOutputStream().write(form.toString().getBytes(UTF_8));
			return new String(c.getInputStream().readAllBytes(), UTF_8);
		} catch (IOException e) {
			// Wrapped as unchecked, so the helper can be called inside the idleUntil lambdas.
			throw new UncheckedIOException(e);
		}
	}

	/** Holds the app's AsyncTasks (they run one at a time) in the queue until the latch is counted down. */
	@SuppressWarnings("deprecation")
	private static CountDownLatch occupyTasks() {
		CountDownLatch latch = new CountDownLatch(1);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				try {
					latch.await();
				} catch (InterruptedException e) {
					// Restores the interrupt flag so the worker thread can see it was interrupted.
					Thread.currentThread().interrupt();
				}
				return null;
			}
		}.execute();
		return latch;
	}

	/** Field f (4 = favs) of post id as the stand-in serves it. */
	private static String post(String id, int f) {
		// gfc.php with count 100 lists posts one per line. Matching on id plus "|" keeps id 3 from
		// matching a post 30.
		for (String line : http("gfc.php", "count", "100").split("\n"))
			if (line.startsWith(id + "|"))
				return line.split("\\|")[f];
		// Fails the test if the post is not listed.
		throw new AssertionError("no post " + id);
	}

	/** Field f (6 = telegram, 8 = coins) of user's profile line on the stand-in. */
	private static String profile(String user, int f) {
		// update.php with action get returns the user's profile as one "|"-separated line.
		return http("update.php", "action", "get", "username", user).split("\\|")[f];
	}

	/** Starts MainActivity; waits until its getcount cycle has stored the posts and reloaded the home list. */
	private static MainActivity startSynced() {
		MainActivity main = TestUtil.startMain();
		// The 20 s limit covers the getcount request and the storing of the posts.
		TestUtil.idleUntil(() -> ShadowToast.showedToast(UPDATED), 20000);
		// The home list reload is posted with a delay after the toast, so the fake clock is
		// advanced for it.
		later();
		return main;
	}

	/** Runs what the main looper has due in the next second of the fake clock (Handler.postDelayed). */
	private static void later() {
		// Advances Robolectric's fake clock by a second and runs what is due, unlike idle(), which
		// runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** What login does on "ok": status 1 in prefs userP and the username in user_info. */
	private userDB logIn(String user) {
		app.getSharedPreferences("userP", 0).edit().putInt("status", 1).commit();
		userDB u = new userDB(app);
		// useable() runs before open(), and setuser writes the username into user_info, as a real
		// login would.
		u.useable();
		u.open();
		u.setuser(user);
		return u;
	}

	/** Field of the app's user_info row (1 = points, 7 = username). */
	private String local(int field) {
		// Opens a new userDB on each call, so it reads what the app last wrote.
		userDB u = new userDB(app);
		u.open();
		return u.displaycoins(0, field);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Fragment in(MainActivity main, int container) {
		return main.getFragmentManager().findFragmentById(container);
	}

	private static ListView list(MainActivity main) {
		return (ListView) TestUtil.content(main).findViewById(android.R.id.list);
	}

	private static View row(MainActivity main, int position) {
		ListView list = list(main);
		return list.getAdapter().getView(position, null, list);
	}

	/** Category button i of the chooser (HorizontalListView) on the send screen. */
	private static View category(Activity a, int i) {
		// The chooser's first child is the row holding the category buttons, and i indexes into
		// that row.
		return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.listview)).getChildAt(0)).getChildAt(i);
	}

	/** The tab fragment that RegisterLogin (drawer 4) shows in its fragment_place. */
	private static Fragment tab(MainActivity main) {
		return ((RegisterLogin) in(main, R.id.frame_container)).getChildFragmentManager()
				.findFragmentById(R.id.fragment_place);
	}

	/** Waits until UserProfile shows user's profile and has run its points check a second later. */
	private static void profileShown(MainActivity main, String user) {
		// Waits until the fragment is UserProfile and its username matches, then moves the clock a
		// second so the delayed points check has run.
		TestUtil.idleUntil(() -> tab(main) instanceof UserProfile && text(main, R.id.username).equals(user), 20000);
		later();
	}

	/** Drawer 4, the login tab: user logs in with password 1234 and "remember me" ticked. */
	private static void logInOnTheScreen(MainActivity main, String user) {
		TestUtil.drawer(main, 4);
		type(main, R.id.login_user, user);
		type(main, R.id.login_pass, "1234");
		((CheckBox) main.findViewById(R.id.login_cb)).setChecked(true);
		click(main, R.id.login_login);
		profileShown(main, user);
	}

	@Test
	public void messagesDialogShowsUnseenEntriesOnce() {
		MainActivity main = startSynced();
		// After the sync, dialog0 lists the playstore.json entries not seen yet.
		assertTrue(main.dialog0.isShowing());
		ListView list = (ListView) main.dialog0.findViewById(R.id.list2);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("t2", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		// Clicking the second entry opens its dob page.
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://dialog.example/2.html", open.getDataString());
		main.dialog0.findViewById(R.id.btn_close_dialog).performClick();
		assertFalse(main.dialog0.isShowing());

		// A fourth post is added on the server only to mark the end of the second start's sync,
		// since no toast is waited for there.
		http("itc.php", "username", "sahar", "matn", "هفت", "status", "a", "date", "2017-01-01");
		MainActivity again = TestUtil.startMain();
		// its getcount cycle is over once the new post is listed (playstore.json came first)
		TestUtil.idleUntil(() -> list(again).getAdapter().getCount() == 4, 20000);
		// Both entries were seen by the first start, so the second start does not show the dialog.
		assertFalse(again.dialog0.isShowing());
	}

	@Test
	public void newPostsCountedStoredListedAndUpdated() {
		MainActivity main = TestUtil.startMain();
		// tedad first shows the count of new posts, 3, and the sync sets it back to 0 once they
		// are stored.
		TestUtil.idleUntil(() -> main.tedad.getText().toString().equals("3"), 20000);
		TestUtil.idleUntil(() -> ShadowToast.showedToast(UPDATED), 20000);
		assertEquals("0", main.tedad.getText().toString());
		later();
		assertEquals(3, list(main).getAdapter().getCount());
		// The newest post, id 3, is listed first.
		assertEquals("پنج\nشش", ((TextView) row(main, 0).findViewById(R.id.row_maintext)).getText().toString());

		main.newMessage.performClick();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message.isShowing());

		// A post added on the server after startup appears at the top after update_btn fetches
		// again.
		http("itc.php", "username", "sahar", "matn", "هفت^هشت", "status", "a", "date", "2017-01-01");
		main.update_btn.performClick();
		TestUtil.idleUntil(() -> list(main).getAdapter().getCount() == 4, 20000);
		assertEquals("هفت\nهشت", ((TextView) row(main, 0).findViewById(R.id.row_maintext)).getText().toString());
	}

	@Test
	public void likeAndUnlikeChangeFavsOnTheServer() {
		MainActivity main = startSynced();
		// Liking raises the post's favs on the server from 2 to 3, and the liked button takes it
		// back to 2.
		View row = row(main, 0); // post 3, 2 likes
		row.findViewById(R.id.like).performClick();
		TestUtil.idleUntil(() -> post("3", 4).equals("3"), 5000);
		row.findViewById(R.id.liked_btn).performClick();
		TestUtil.idleUntil(() -> post("3", 4).equals("2"), 5000);
	}

	@Test
	public void sendPostFromTheDrawer() {
		MainActivity main = startSynced();
		logInOnTheScreen(main, "sahar");
		TestUtil.drawer(main, 1);
		type(main, R.id.newshare_matn, "یک شعر\nتازه");
		// Category button 2 is the third category, and its name appears in selectCat.
		category(main, 2).performClick();
		assertEquals("دوبیتی", text(main, R.id.selectCat));
		click(main, R.id.newshare_share);
		TestUtil.idleUntil(() -> ShadowToast.showedToast(SENT), 20000);
		shadowOf(Looper.getMainLooper()).idle();
		// After the accepted send, the points in user_info and on MainActivity's label are both
		// 100, and the home fragment is shown again.
		assertEquals("100", local(1));
		assertTrue(in(main, R.id.frame_container) instanceof NewPostFrag);
		assertEquals("100", MainActivity.points.getText().toString());
	}

	@Test
	public void sharedTextIsSentAsAPost() {
		logIn("sahar");
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "شعری از جای دیگر");
		newshare share = Robolectric.buildActivity(newshare.class, send).setup().get();
		assertEquals("شعری از جای دیگر", text(share, R.id.newshare_matn));
		category(share, 0).performClick();
		click(share, R.id.newshare_share);
		TestUtil.idleUntil(() -> ShadowToast.showedToast(SENT), 20000);
		// newshare finishes itself once the server accepts the post.
		assertTrue(share.isFinishing());
		assertEquals("100", local(1));
	}

	@Test
	public void sharedTextRejectedOrCancelledCanBeSentAgain() {
		// The account that the server refuses.
		logIn("bahman"); // banned: the server says no
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "شعری از جای دیگر");
		newshare share = Robolectric.buildActivity(newshare.class, send).setup().get();
		category(share, 0).performClick();
		click(share, R.id.newshare_share);
		TestUtil.idleUntil(() -> ShadowToast.showedToast("ارسال این پیام امکان پذیر نمی باشد."), 20000);
		// After the refusal the share button is enabled again, so the text can be sent again.
		assertTrue(share.findViewById(R.id.newshare_share).isEnabled());

		// Blocks the task queue so the second send is still queued when its progress dialog is
		// cancelled. Releasing the queue afterwards lets that task run, so the test can check that
		// the send did nothing.
		CountDownLatch busy = occupyTasks();
		click(share, R.id.newshare_share);
		ShadowDialog.getLatestDialog().cancel(); // the back key
		busy.countDown();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(share.findViewById(R.id.newshare_share).isEnabled());
		// Gives the released task time to run before res is checked.
		TestUtil.idleFor(1000);
		assertEquals("", newshare.res); // the cancelled send never went out
	}

	@Test
	public void popularRefilledFromTheServerAndListedByLikes() {
		MainActivity main = startSynced();
		database db = new database(app);
		db.open();
		// A local popular row with 50 likes, not on the server. Before the refresh the list shows
		// only it.
		db.insertPopular("99", "old", "old", "کهنه", "50", "0", "غزل", "0", "2015-01-01", "");
		TestUtil.drawer(main, 2);
		Fragment before = in(main, R.id.frame_container);
		assertEquals(1, list(main).getAdapter().getCount());
		click(main, R.id.update_pop_btn);
		// The refresh replaces the fragment, so the wait is for a new instance in frame_container.
		TestUtil.idleUntil(() -> in(main, R.id.frame_container) != before, 20000);
		assertEquals(3, list(main).getAdapter().getCount());
		// After the refresh the local row is gone and the server's three posts are listed by
		// likes, highest first: 9, 5, 2.
		for (int i = 0; i < 3; i++)
			assertEquals(new String[] { "9", "5", "2" }[i],
					((TextView) row(main, i).findViewById(R.id.likes_counts)).getText().toString());
	}

	/** A refresh that gets no reply gives up after 20 s, and so does the next one on the same screen. */
	@Test
	public void popularRefreshWithNoReplyGivesUpEveryTime() {
		MainActivity main = startSynced();
		TestUtil.drawer(main, 2);
		server.stop();
		server = null;
		for (int i = 0; i < 2; i++) {
			// The toast count is taken before the click, so the wait ends only on a toast shown by
			// this refresh.
			int toasts = ShadowToast.shownToastCount();
			click(main, R.id.update_pop_btn);
			TestUtil.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 25000);
			assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
			// The progress dialog is closed after each failed attempt.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void logInShowsTheProfile() {
		MainActivity main = startSynced();
		logInOnTheScreen(main, "baran");
		// A successful login on the screen stores status 1 and the username in user_info.
		assertEquals(1, app.getSharedPreferences("userP", 0).getInt("status", 0));
		assertEquals("baran", local(7));
	}

	@Test
	public void registerGivesPointsAndGoesBackToLogin() {
		MainActivity main = startSynced();
		TestUtil.drawer(main, 4);
		click(main, R.id.register_btn);
		type(main, R.id.re_name, "نیما");
		type(main, R.id.re_user, "nima");
		type(main, R.id.re_pass, "pw");
		click(main, R.id.register_register);
		TestUtil.idleUntil(() -> ShadowToast.showedToast("ثبت نام با موفقیت انجام شد، لطفا وارد شوید"), 20000);
		shadowOf(Looper.getMainLooper()).idle();
		// Registering gives 500 points, written to user_info and shown on the label.
		assertEquals("500", local(1));
		assertEquals("500", MainActivity.points.getText().toString());
		assertTrue(in(main, R.id.frame_container) instanceof RegisterLogin);
		assertTrue(tab(main) instanceof login);
		// The new account can then log in on the server with the chosen password.
		assertEquals("ok", http("login.php", "username", "nima", "password", "pw"));
	}

	@Test
	public void profileRecoversOrSyncsPoints() {
		MainActivity main = startSynced();
		userDB u = logIn("baran");
		// Logged in, drawer 4 shows UserProfile instead of the login form.
		TestUtil.drawer(main, 4); // the login tab while logged in
		profileShown(main, "baran");
		// The message field shows the user's surname from the server, and the coins field shows
		// the server's 250.
		assertEquals("رضایی", text(main, R.id.message));
		assertEquals("250", text(main, R.id.coins));
		// 100 points or fewer here: recover_points takes the server's
		click(main, R.id.recover_points);
		assertEquals("250", local(1));
		assertEquals("250", MainActivity.points.getText().toString());

		// more than 100: sync.php gives the server these
		u.coinplus(777);
		// Reopening the profile with 777 local points runs the sync branch instead of the recover
		// branch.
		TestUtil.drawer(main, 4);
		profileShown(main, "baran");
		assertEquals(View.GONE, main.findViewById(R.id.recover_points).getVisibility());
		TestUtil.idleUntil(() -> profile("baran", 8).equals("777"), 5000);
	}

	@Test
	public void editProfileWithTheOldPasswordThenLogOut() {
		MainActivity main = startSynced();
		logIn("baran");
		TestUtil.drawer(main, 4);
		profileShown(main, "baran");
		click(main, R.id.register_btn); // the register tab while logged in
		assertTrue(tab(main) instanceof EditUser);
		// The old password field is filled from the server once EditUser has loaded the profile.
		TestUtil.idleUntil(() -> text(main, R.id.edit_oldpass_e).equals("1234"), 20000);
		assertEquals("baran", text(main, R.id.edit_user_e));
		assertEquals("باران", text(main, R.id.edit_name_e));
		assertEquals("baran_tg", text(main, R.id.edit_telegram));
		type(main, R.id.edit_oldpass_e, "9999");
		type(main, R.id.edit_newpass_e, "5678");
		type(main, R.id.edit_telegram, "new_tg");
		click(main, R.id.edit_update_k);
		// A wrong old password is rejected at once with a toast, without a request.
		assertEquals("رمز عبور قبلی اشتباه می باشد!", ShadowToast.getTextOfLatestToast());
		// Waits 1.5 s so that a reply, had one been sent, would have shown its toast.
		TestUtil.idleFor(1500);
		assertFalse(ShadowToast.showedToast("اطلاعات شما بروز شد"));
		assertEquals("baran_tg", profile("baran", 6)); // nothing was sent
		type(main, R.id.edit_oldpass_e, "1234");
		type(main, R.id.edit_newpass_e, "5678");
		type(main, R.id.edit_telegram, "new_tg");
		click(main, R.id.edit_update_k);
		// With the right old password, the update reaches the server: the new password logs in and
		// the telegram name has changed.
		TestUtil.idleUntil(() -> ShadowToast.showedToast("اطلاعات شما بروز شد"), 20000);
		assertEquals("ok", http("login.php", "username", "baran", "password", "5678"));
		assertEquals("new_tg", profile("baran", 6));

		// Logging out sets status 0, clears the username in user_info and brings back the login
		// form.
		click(main, R.id.edit_exit_k);
		assertEquals(0, app.getSharedPreferences("userP", 0).getInt("status", 1));
		assertEquals("", local(7));
		assertNotNull(main.findViewById(R.id.login_login));
		assertNull(main.findViewById(R.id.edit_update_k));
	}

	@Test
	public void aUsersPostsAndProfile() {
		MainActivity main = startSynced();
		row(main, 0).findViewById(R.id.row_username).performClick(); // post 3, by baran
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(in(main, R.id.frame_container) instanceof ViewUserPosts);
		// The user's two posts are listed, post 1 second.
		assertEquals(2, list(main).getAdapter().getCount());
		assertEquals("یک\nدو", ((TextView) row(main, 1).findViewById(R.id.row_maintext)).getText().toString());
		click(main, R.id.goProfile);
		TestUtil.idleUntil(() -> text(main, R.id.telegID).equals("baran_tg"), 20000);
		assertEquals("baran", text(main, R.id.username));
		click(main, R.id.telegID);
		// Tapping the telegram id opens that user's telegram link.
		assertEquals("https://telegram.me/baran_tg", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void accountRulesEmptyFieldsTakenNameWrongPasswordUnknownUser() {
		MainActivity main = startSynced();
		TestUtil.drawer(main, 4);
		Dialog last = ShadowDialog.getLatestDialog();
		type(main, R.id.login_user, "baran");
		click(main, R.id.login_login);
		assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
		assertSame(last, ShadowDialog.getLatestDialog()); // no request, so no progress dialog
		type(main, R.id.login_pass, "4321");
		click(main, R.id.login_login);
		// A wrong password and an unknown username get different toasts, and neither sets status
		// 1.
		TestUtil.idleUntil(() -> ShadowToast.showedToast("رمز عبور  صحیح نمی باشد!"), 20000);
		type(main, R.id.login_user, "nobody");
		click(main, R.id.login_login);
		TestUtil.idleUntil(() -> ShadowToast.showedToast("نام کاربری صحیح نمی باشد!"), 20000);
		assertEquals(0, app.getSharedPreferences("userP", 0).getInt("status", 0));

		click(main, R.id.register_btn);
		last = ShadowDialog.getLatestDialog();
		type(main, R.id.re_user, "baran");
		click(main, R.id.register_register);
		assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
		assertSame(last, ShadowDialog.getLatestDialog());
		type(main, R.id.re_pass, "pw");
		click(main, R.id.register_register);
		TestUtil.idleUntil(() -> ShadowToast.showedToast(
				"نام کاربری انتخابی شما تکراری میباشد. لطفا یک نام کاربری دیگر انتخاب نمایید"), 20000);
		// A taken username is refused by the server and no points are given.
		assertEquals("0", local(1));
	}

	/** A login that gets no reply in 25 s gives up and stops its request, which would otherwise log in later. */
	@Test
	public void loginTimeoutStopsItsRequest() {
		MainActivity main = startSynced();
		TestUtil.drawer(main, 4);
		type(main, R.id.login_user, "baran");
		type(main, R.id.login_pass, "1234");
		// Blocks the task queue so the login request cannot go out before the login gives up.
		CountDownLatch busy = occupyTasks();
		click(main, R.id.login_login);
		TestUtil.idleUntil(() -> ShadowToast.showedToast(NO_CONNECTION), 30000);
		// Released only after the timeout toast, so the request would now run if the login had not
		// stopped it.
		busy.countDown();
		TestUtil.idleFor(1000);
		assertEquals("", login.res);
	}

	@Test
	public void sendRulesLoginFirstShortTextBannedUserNoLeftoverReply() {
		MainActivity main = startSynced();
		TestUtil.drawer(main, 1);
		// Without a login, drawer 1 shows a toast and the RegisterLogin screen.
		assertEquals("برای ارسال پیام ابتدا وارد شوید.", ShadowToast.getTextOfLatestToast());
		assertTrue(in(main, R.id.frame_container) instanceof RegisterLogin);

		logIn("bahman");
		TestUtil.drawer(main, 1);
		type(main, R.id.newshare_matn, "کوتاه");
		click(main, R.id.newshare_share);
		// One word is refused on the device with a toast, without a request.
		assertEquals("لطفا بیش از یک کلمه وارد نمایید.", ShadowToast.getTextOfLatestToast());
		type(main, R.id.newshare_matn, "شعر یک کاربر بن شده");
		click(main, R.id.newshare_share);
		TestUtil.idleUntil(() -> ShadowToast.showedToast("ارسال این پیام امکان پذیر نمی باشد."), 20000);
		// The refused send gives no points.
		assertEquals("0", local(1));

		// that "no" stays in SendPostFragment.res; a later send must not take it for its own reply
		// (here none comes: the server is gone)
		logIn("sahar");
		TestUtil.drawer(main, 1);
		server.stop();
		server = null;
		type(main, R.id.newshare_matn, "شعر یک کاربر فعال");
		int toasts = ShadowToast.shownToastCount();
		click(main, R.id.newshare_share);
		TestUtil.idleFor(1500);
		// No toast within 1.5 s, so the earlier refusal was not taken as the reply to this send.
		assertEquals(toasts, ShadowToast.shownToastCount());
		ShadowDialog.getLatestDialog().cancel(); // the back key: the send and its timer stop
	}

	@Test
	public void leavingTheLoginTabWhileItLoadsClosesItsWaits() {
		MainActivity main = startSynced();
		logIn("baran");
		server.stop();
		server = null; // no reply comes
		TestUtil.drawer(main, 4);
		// Wait dialog of UserProfile, which is loading with no server.
		Dialog profileWait = ShadowDialog.getLatestDialog();
		click(main, R.id.register_btn); // the register tab while logged in: EditUser takes UserProfile's place
		Dialog editWait = ShadowDialog.getLatestDialog();
		// Leaving for drawer 0 removes RegisterLogin and its child fragments. Both of their waits
		// must be closed 1.5 s later.
		TestUtil.drawer(main, 0); // RegisterLogin goes, and EditUser with it
		TestUtil.idleFor(1500);
		assertFalse(profileWait.isShowing());
		assertFalse(editWait.isShowing());
	}

	@Test
	public void leavingAScreenWhileItWaitsClosesItsWait() {
		MainActivity main = startSynced();
		logIn("baran");
		TestUtil.drawer(main, 4);
		profileShown(main, "baran");
		click(main, R.id.register_btn);
		TestUtil.idleUntil(() -> text(main, R.id.edit_oldpass_e).equals("1234"), 20000);
		server.stop();
		server = null; // no reply comes
		// Collects the wait dialog of each screen left while it waits on the stopped server:
		// EditUser, OtherUserProfile, PopularFrag, SendPostFragment, login and register.
		List<Dialog> waits = new ArrayList<>();
		click(main, R.id.edit_update_k); // EditUser's update
		waits.add(ShadowDialog.getLatestDialog());
		TestUtil.drawer(main, 0);
		row(main, 0).findViewById(R.id.row_username).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.goProfile); // OtherUserProfile
		waits.add(ShadowDialog.getLatestDialog());
		TestUtil.drawer(main, 2);
		click(main, R.id.update_pop_btn); // PopularFrag
		waits.add(ShadowDialog.getLatestDialog());
		TestUtil.drawer(main, 1);
		type(main, R.id.newshare_matn, "یک شعر تازه");
		click(main, R.id.newshare_share); // SendPostFragment
		waits.add(ShadowDialog.getLatestDialog());
		// Status 0 makes drawer 4 show the login form again instead of the profile.
		app.getSharedPreferences("userP", 0).edit().putInt("status", 0).commit();
		TestUtil.drawer(main, 4);
		type(main, R.id.login_user, "baran");
		type(main, R.id.login_pass, "1234");
		click(main, R.id.login_login); // login
		waits.add(ShadowDialog.getLatestDialog());
		click(main, R.id.register_btn);
		type(main, R.id.re_user, "nima");
		type(main, R.id.re_pass, "pw");
		click(main, R.id.register_register); // register
		waits.add(ShadowDialog.getLatestDialog());
		TestUtil.drawer(main, 0);
		TestUtil.idleFor(1500);
		// Every collected wait must be closed after the screens are left; the index in the message
		// shows which one is still open.
		for (int i = 0; i < waits.size(); i++)
			assertFalse("wait " + i, waits.get(i).isShowing());
	}

	@Test
	public void noServerConnectionErrorAfter30Ticks() {
		server.stop();
		server = null;
		// Wall-clock start, since the give-up delay of the startup sync runs in real time.
		long start = System.currentTimeMillis();
		MainActivity main = TestUtil.startMain();
		TestUtil.idleUntil(() -> ShadowToast.showedToast(NO_CONNECTION), 40000);
		// The startup sync waits more than 25 s of real time before showing the connection error.
		assertTrue(System.currentTimeMillis() - start > 25000);
		// After giving up, the new-post count stays 0 and the messages dialog is not shown.
		assertEquals("0", main.tedad.getText().toString());
		assertFalse(main.dialog0.isShowing());
	}
}
