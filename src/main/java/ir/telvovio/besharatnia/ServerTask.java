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
 * What the client tasks share: in the background, POSTs the form fields (name, value, name,
 * value, ...) to url as UTF-8 and returns the reply text, or null if the request fails.
 */
abstract class ServerTask extends AsyncTask<Void, Void, String> {
	private final String url;
	private final List<NameValuePair> form = new ArrayList<NameValuePair>();

	ServerTask(String url, String... fields) {
		this.url = url;
		// fields alternate name and value; an odd count throws when the task is built.
		for (int i = 0; i < fields.length; i += 2)
			form.add(new BasicNameValuePair(fields[i], fields[i + 1]));
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			// Any status but 200 counts as failure, like an exception, so subclasses get either
			// the body or null.
			if (response.getStatusLine().getStatusCode() != 200)
				return null;
			// UTF-8 is used unless the response names its own charset.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
