/*
 * Lists entries built from two parallel string arrays, titles and sumuary, one row per title with
 * a newline between the title and its summary. Each row's icon comes from DialogAbout.icons at the
 * same index, and a tap opens a DialogAbout for that position.
 */
package ir.telvovio.besharatnia;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import ir.daldara.peotry.R;

/**
 * The publisher's other apps: title and summary with DialogAbout's icon; a tap opens its
 * DialogAbout.
 */
public class App extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app);
		String[] titles = getResources().getStringArray(R.array.titles);
		String[] sumuary = getResources().getStringArray(R.array.sumuary);
		// The row count follows titles, so sumuary and DialogAbout.icons need at least as many
		// entries. For example, with 3 titles and 2 summaries, i = 2 throws
		// ArrayIndexOutOfBoundsException.
		String[] rows = new String[titles.length];
		for (int i = 0; i < titles.length; i++)
			rows[i] = titles[i] + "\n" + sumuary[i];

		setListAdapter(new ArrayAdapter<String>(this, R.layout.cat_row, R.id.grid_item_label, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView puts the row text into grid_item_label. The icon is set again on
				// every call so that reused rows show the right one.
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.grid_item_image)).setImageResource(DialogAbout.icons[position]);
				return row;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The list position is passed on as the same index into these arrays.
		new DialogAbout(this, position).show();
	}
}
