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
 * Sets the user's coins on the server through sync.php.
 */
public class SyncInfo extends AsyncTask<Void, Void, String> {
	private final String url;
	private final List<NameValuePair> form = new ArrayList<NameValuePair>();

	public SyncInfo(String url, String username, String coins) {
		this.url = url;
		form.add(new BasicNameValuePair("username", username));
		form.add(new BasicNameValuePair("coins", coins));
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
}
