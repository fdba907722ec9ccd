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
 * Sends a new post to itc.php; "d" as status makes it wait for approval. The reply,
 * "ok" or "no", goes to SendPostFragment.res and newshare.res.
 */
public class itc extends AsyncTask<Void, Void, String> {
	private final String url;
	private final List<NameValuePair> form = new ArrayList<NameValuePair>();

	public itc(String url, String username, String name, String matn, String status, String pattern,
			String cats, String date, String mood, String priority) {
		this.url = url;
		form.add(new BasicNameValuePair("username", username));
		form.add(new BasicNameValuePair("name", name));
		form.add(new BasicNameValuePair("matn", matn));
		form.add(new BasicNameValuePair("status", status));
		form.add(new BasicNameValuePair("pattern", pattern));
		form.add(new BasicNameValuePair("cats", cats));
		form.add(new BasicNameValuePair("date", date));
		form.add(new BasicNameValuePair("mood", mood));
		form.add(new BasicNameValuePair("priority", priority));
	}

	@Override
	protected void onPreExecute() {
		SendPostFragment.res = "";
		newshare.res = "";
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
		if (result == null)
			return;
		SendPostFragment.res = result.trim();
		newshare.res = result.trim();
	}
}
