package ir.telvovio.besharatnia;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the count newest posts from gfc.php and stores them in table content. Each stored line
 * adds one to MainActivity.count2; MainActivity.res becomes "ok" when all are in.
 */
public class gfc extends AsyncTask<Void, Void, Boolean> {
	private final String url;
	private final List<NameValuePair> form = new ArrayList<NameValuePair>();
	private final Context context;

	public gfc(String url, String count, Context context) {
		this.url = url;
		form.add(new BasicNameValuePair("count", count));
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		MainActivity.res = "";
		MainActivity.count2 = 0;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() != 200)
				return false;
			String reply = EntityUtils.toString(response.getEntity(), "UTF-8");

			database db = new database(context);
			db.open();
			// one post a line: ID|username|name|matn|favs|pattern|cats|date|mood|
			for (String line : reply.split("\r?\n")) {
				String[] f = line.split("\\|", -1);
				if (f.length < 9)
					continue;
				db.insertString(f[0], f[1], f[2], f[3].replace("^", "\n"), f[4], f[5], f[6], f[7], f[8]);
				MainActivity.count2++;
			}
			db.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result)
			MainActivity.res = "ok";
	}
}
