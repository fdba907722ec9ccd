package ir.telvovio.besharatnia;

/**
 * Fetches a user's profile line from update.php into UserProfile.res and OtherUserProfile.res.
 * Only username and action are sent; x1..x6 are passed by the callers and not used.
 */
public class viewUserProfile extends ServerTask {

	public viewUserProfile(String url, String name, String family, String username, String password,
			String email, String action, String x1, String x2, String x3, String x4, String x5,
			String x6) {
		// Only username and action reach the server; the other arguments are dropped.
		super(url, "username", username, "action", action);
	}

	@Override
	protected void onPreExecute() {
		UserProfile.res = "";
		OtherUserProfile.res = "";
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null)
			return;
		// Both profile screens get the same reply.
		UserProfile.res = result.trim();
		OtherUserProfile.res = result.trim();
	}
}
