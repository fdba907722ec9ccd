package ir.telvovio.besharatnia;

/**
 * Sends a new post to itc.php; "d" as status makes it wait for approval. The reply,
 * "ok" or "no", goes to SendPostFragment.res and newshare.res.
 */
public class itc extends ServerTask {

	public itc(String url, String username, String name, String matn, String status, String pattern,
			String cats, String date, String mood, String priority) {
		super(url, "username", username, "name", name, "matn", matn, "status", status, "pattern",
				pattern, "cats", cats, "date", date, "mood", mood, "priority", priority);
	}

	@Override
	protected void onPreExecute() {
		// Both screens are cleared, as either may be waiting on this reply.
		SendPostFragment.res = "";
		newshare.res = "";
	}

	@Override
	protected void onPostExecute(String result) {
		// On failure both stay "", which is neither "ok" nor "no".
		if (result == null)
			return;
		SendPostFragment.res = result.trim();
		newshare.res = result.trim();
	}
}
