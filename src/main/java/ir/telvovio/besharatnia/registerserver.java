package ir.telvovio.besharatnia;

/**
 * Creates an account through register.php; the reply ("ok", "ut" or "no") goes to
 * register.res.
 */
public class registerserver extends ServerTask {

	public registerserver(String url, String name, String family, String username, String password,
			String email) {
		super(url, "name", name, "family", family, "username", username, "password", password,
				"email", email);
	}

	@Override
	protected void onPreExecute() {
		register.res = "";
	}

	@Override
	protected void onPostExecute(String result) {
		// On failure res stays "", which is none of "ok", "ut" and "no".
		if (result == null)
			return;
		register.res = result.trim();
	}
}
