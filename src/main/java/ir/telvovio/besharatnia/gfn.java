package ir.telvovio.besharatnia;

/**
 * Fetches the system message (HTML, may be empty) from gfn.php into MainActivity.news.
 */
public class gfn extends ServerTask {

	public gfn(String url) {
		// No form fields: the POST body is empty.
		super(url);
	}

	@Override
	protected void onPreExecute() {
		MainActivity.news = "";
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null)
			MainActivity.news = result.trim();
	}
}
