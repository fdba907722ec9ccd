package ir.telvovio.besharatnia;

/**
 * Gets (action "get": the profile line) or puts (action "put": "ok") a profile through
 * update.php; the reply goes to EditUser.res.
 */
public class updateuserserver extends ServerTask {

	public updateuserserver(String url, String name, String family, String username,
			String password, String email, String action, String telegram, String cover) {
		// All eight fields go with both actions.
		super(url, "name", name, "family", family, "username", username, "password", password,
				"email", email, "action", action, "telegram", telegram, "cover", cover);
	}

	@Override
	protected void onPreExecute() {
		EditUser.res = "";
	}

	@Override
	protected void onPostExecute(String result) {
		// On failure res stays "", the same value as no reply yet.
		if (result == null)
			return;
		EditUser.res = result.trim();
	}
}
