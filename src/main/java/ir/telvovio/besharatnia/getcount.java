package ir.telvovio.besharatnia;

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
 * Asks count.php how many approved posts are dated on or after date; the reply goes to
 * MainActivity.countS, which stays empty if the request fails.
 */
public class getcount extends AsyncTask<Void, Void, String> {
	private final String url;
	private final List<NameValuePair> form = new ArrayList<NameValuePair>();

	public getcount(String url, String date) {
		this.url = url;
		form.add(new BasicNameValuePair("date", date));
	}

	@Override
	protected void onPreExecute() {
		MainActivity.countS = "";
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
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
			MainActivity.countS = result.trim();
	}
}
