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
 * Fetches a user's profile line from update.php into UserProfile.res and OtherUserProfile.res.
 * Only username and action are sent; x1..x6 are passed by the callers and not used.
 */
public class viewUserProfile extends AsyncTask<Void, Void, String> {
	private final String url;
	private final List<NameValuePair> form = new ArrayList<NameValuePair>();

	public viewUserProfile(String url, String name, String family, String username, String password,
			String email, String action, String x1, String x2, String x3, String x4, String x5,
			String x6) {
		this.url = url;
		form.add(new BasicNameValuePair("username", username));
		form.add(new BasicNameValuePair("action", action));
	}

	@Override
	protected void onPreExecute() {
		UserProfile.res = "";
		OtherUserProfile.res = "";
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
		UserProfile.res = result.trim();
		OtherUserProfile.res = result.trim();
	}
}
