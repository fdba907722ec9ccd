/*
 * Builds the rows of a list of Actors from the given row layout. Each row gets the entry's title
 * and description as text, and its image is downloaded from the entry's address on a background
 * AsyncTask. That task puts the bitmap into the row's ImageView once the download finishes on the
 * main thread.
 */
package ir.telvovio.besharatnia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.daldara.peotry.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Rows of the messages dialog: each entry's title and description, and its image fetched from
 * the entry's address.
 */
public class ActorAdapter extends ArrayAdapter<Actors> {
	private ArrayList<Actors> actorList;
	private LayoutInflater vi;
	/**
	 * This is the row layout id from the constructor, and getView inflates it for every row.
	 */
	private int Resource;

	public ActorAdapter(Context context, int resource, ArrayList<Actors> objects) {
		super(context, resource, objects);
		vi = LayoutInflater.from(context);
		Resource = resource;
		actorList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates a new row, and each new row's ImageView
		// gets its own download task.
		View v = vi.inflate(Resource, parent, false);
		Actors actor = actorList.get(position);
		ImageView imageview = (ImageView) v.findViewById(R.id.ivImage);
		((TextView) v.findViewById(R.id.tvName)).setText(actor.getTitel());
		((TextView) v.findViewById(R.id.tvDescriptionn)).setText(actor.getDescription());
		// A download starts on every getView call, including when a row scrolls back into view.
		new DownloadImageTask(imageview).execute(actor.getImage());
		return v;
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Only the first address is read. Any exception, such as a malformed address or a failed
		 * connection, is printed, and null is returned.
		 */
		protected Bitmap doInBackground(String... urls) {
			try {
				InputStream in = new URL(urls[0]).openStream();
				Bitmap image = BitmapFactory.decodeStream(in);
				in.close();
				return image;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * A null result leaves the ImageView with whatever the layout gave it.
		 */
		protected void onPostExecute(Bitmap result) {
			if (result != null)
				bmImage.setImageBitmap(result);
		}
	}
}
