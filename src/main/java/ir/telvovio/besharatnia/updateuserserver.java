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
 * Gets (action "get": the profile line) or puts (action "put": "ok") a profile through
 * update.php; the reply goes to EditUser.res.
 */
public class updateuserserver extends AsyncTask<Void, Void, String> {
	private final String url;
	private final List<NameValuePair> form = new ArrayList<NameValuePair>();

	public updateuserserver(String url, String name, String family, String username,
			String password, String email, String action, String telegram, String cover) {
		this.url = url;
		form.add(new BasicNameValuePair("name", name));
		form.add(new BasicNameValuePair("family", family));
		form.add(new BasicNameValuePair("username", username));
		form.add(new BasicNameValuePair("password", password));
		form.add(new BasicNameValuePair("email", email));
		form.add(new BasicNameValuePair("action", action));
		form.add(new BasicNameValuePair("telegram", telegram));
		form.add(new BasicNameValuePair("cover", cover));
	}

	@Override
	protected void onPreExecute() {
		EditUser.res = "";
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
		EditUser.res = result.trim();
	}
}
