/*
 * Feeds the left drawer's ListView from a list of NavDrawerItem that the caller owns. getCount and
 * getItem read that list directly. getView fills a drawer_list_item row with the item's icon, its
 * title and, only when the item's counter flag is set, its counter text.
 */
package info.androidhive.slidingmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidhive.slidingmenu.model.NavDrawerItem;
import ir.daldara.peotry.R;

import java.util.ArrayList;

/**
 * Rows of the left navigation list (drawer_list_item): icon, title and, when the item asks for
 * it, its counter.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This holds the caller's own list, not a copy, so adds or removals there show up the next
	 * time the ListView asks for rows.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it only stays tied to one item while the list order does
		// not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a row the ListView is handing back for reuse. Only a missing
		// one is inflated, with attachToRoot false because the ListView adds the row itself.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
		}

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		TextView txtCount = (TextView) convertView.findViewById(R.id.counter);

		NavDrawerItem item = navDrawerItems.get(position);
		imgIcon.setImageResource(item.getIcon());
		txtTitle.setText(item.getTitle());

		// Both branches set the visibility because a reused row may still show a counter left over
		// from another item.
		if (item.getCounterVisibility()) {
			txtCount.setText(item.getCount());
			txtCount.setVisibility(View.VISIBLE);
		} else {
			txtCount.setVisibility(View.GONE);
		}

		return convertView;
	}
}
