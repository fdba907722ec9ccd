package ir.telvovio.besharatnia;

/**
 * Checks a username and password with login.php; the reply ("ok", "wrong password" or
 * "no user") goes to login.res.
 */
public class loginserver extends ServerTask {

	public loginserver(String url, String username, String password) {
		super(url, "username", username, "password", password);
	}

	@Override
	protected void onPreExecute() {
		login.res = "";
	}

	@Override
	protected void onPostExecute(String result) {
		// On failure res stays "", none of the three replies.
		if (result == null)
			return;
		login.res = result.trim();
	}
}
