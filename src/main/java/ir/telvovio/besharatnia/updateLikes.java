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
 * Tells likes.php or unlikes.php (the url decides) that post id got or lost a like.
 */
public class updateLikes extends AsyncTask<Void, Void, String> {
	private final String url;
	private final List<NameValuePair> form = new ArrayList<NameValuePair>();

	public updateLikes(String url, String id, String value) {
		this.url = url;
		form.add(new BasicNameValuePair("id", id));
		form.add(new BasicNameValuePair("value", value));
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
