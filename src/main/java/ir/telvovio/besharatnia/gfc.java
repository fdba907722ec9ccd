package ir.telvovio.besharatnia;

import android.content.Context;

/**
 * Fetches the count newest posts from gfc.php and stores them in table content. Each stored line
 * adds one to MainActivity.count2; MainActivity.res becomes "ok" when all are in.
 */
public class gfc extends ServerTask {
	private final Context context;

	public gfc(String url, String count, Context context) {
		super(url, "count", count);
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// Reset before the request, so callers polling res and count2 see only this run.
		MainActivity.res = "";
		MainActivity.count2 = 0;
	}

	@Override
	protected String doInBackground(Void... params) {
		String reply = super.doInBackground();
		if (reply == null)
			return null;
		try {
			database db = new database(context);
			db.open();
			// one post a line: ID|username|name|matn|favs|pattern|cats|date|mood|
			for (String line : reply.split("\r?\n")) {
				// Limit -1 keeps trailing empty fields: "1|u|n|t|0|p|c|d|m|" gives 10 parts. Lines
				// under 9 parts, such as a blank last line, are skipped.
				String[] f = line.split("\\|", -1);
				if (f.length < 9)
					continue;
				// "^" in the text stands for a line break.
				db.insertString(f[0], f[1], f[2], f[3].replace("^", "\n"), f[4], f[5], f[6], f[7], f[8]);
				MainActivity.count2++;
			}
			db.close();
			return reply;
		} catch (Exception e) {
			// Rows inserted before the failure stay; res stays "".
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null)
			MainActivity.res = "ok";
	}
}
