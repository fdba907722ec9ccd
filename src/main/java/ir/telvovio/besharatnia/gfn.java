package ir.telvovio.besharatnia;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the system message (HTML, may be empty) from gfn.php into MainActivity.news.
 */
public class gfn extends AsyncTask<Void, Void, String> {
	private final String url;

	public gfn(String url) {
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		MainActivity.news = "";
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(new ArrayList<NameValuePair>(), "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() != 200)
				return null;
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null)
			MainActivity.news = result.trim();
	}
}
