package ir.telvovio.besharatnia;

/**
 * Asks count.php how many approved posts are dated on or after date; the reply goes to
 * MainActivity.countS, which stays empty if the request fails.
 */
public class getcount extends ServerTask {

	public getcount(String url, String date) {
		super(url, "date", date);
	}

	@Override
	protected void onPreExecute() {
		// Cleared first, so a count left from an earlier request is not read as this one's answer.
		MainActivity.countS = "";
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null)
			MainActivity.countS = result.trim();
	}
}
