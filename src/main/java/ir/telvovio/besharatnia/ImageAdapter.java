/*
 * Backs a grid of categories: each cell shows one string from the array as its label, plus an icon
 * picked by comparing that string with a fixed set of labels. The array's length sets the cell
 * count, and positions index straight into it, since no item objects or ids are given.
 */
package ir.telvovio.besharatnia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.daldara.peotry.R;

public class ImageAdapter extends BaseAdapter
{
	private Context context;
	private final String[] categories;
	 
	public ImageAdapter(Context context, String[] categories) {
		this.context = context;
		this.categories = categories;
	}
 
	/**
	 * Builds or refills the cell for one position. Both the label and the icon are set on every
	 * call, so a reused cell never keeps the previous category's picture.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;
 
		// A recycled cell is reused; its label and icon are set again below for this position.
		if (convertView == null) {
			
			gridView = inflater.inflate(R.layout.cat_row, null);
		}
		else
		{
 
			gridView = convertView;
		}
 
			TextView textView = (TextView) gridView.findViewById(R.id.grid_item_label);
			// Position must be within categories; getCount bounds it to the array length.
			textView.setText(categories[position]);
			
 
			ImageView imageView = (ImageView)gridView.findViewById(R.id.grid_item_image);
			String category = categories[position];
			
 
			// Matching uses exact string equality, so a label with extra spaces or different
			// characters falls through to the default icon.
			if (category.equals("طنز و سرگرمی")) {
				
				imageView.setImageResource(R.drawable.fun_ic);
			
			} else if (category.equals("عاشقانه")) {
				
				imageView.setImageResource(R.drawable.love_ic);
				
				
			
			} else if (category.equals("دوستانه")) {
				
				imageView.setImageResource(R.drawable.friends_ic);
				
				
			
			} else if (category.equals("پدر و مادر")) {
				
				imageView.setImageResource(R.drawable.parents_ic);
				
				
			
			} else if (category.equals("غمگین")) {
				
				imageView.setImageResource(R.drawable.sad_ic);
				
				
			} else if (category.equals("خاطره انگیز")) {
				
				imageView.setImageResource(R.drawable.memories_ic);
				
				
			
			} else if (category.equals("فلسفی")) {
				
				imageView.setImageResource(R.drawable.philosophy_ic);
				
				
			
			} else if (category.equals("انتظار")) {
				
				imageView.setImageResource(R.drawable.maybe_ic);
				
				
			
			} else if (category.equals("خیانت")) {
				
				imageView.setImageResource(R.drawable.infidelity_ic);
				
				
			
			} else if (category.equals("شاعرانه")) {
				
				imageView.setImageResource(R.drawable.poetic_ic);
				
				
			
			} else if (category.equals("جملات قصار")) {
				
				imageView.setImageResource(R.drawable.fuller_ic);
				
				
			
			} else if (category.equals("مناسبت ها")) {
				
				imageView.setImageResource(R.drawable.events_ic);
				
				
			
			} else {
				
				// Any label not listed above, including an empty string, gets this generic icon.
				imageView.setImageResource(R.drawable.no_cats);
			}
		return gridView;
	}
	 
	@Override
	public int getCount() {
		 // An empty array gives an empty grid, and getView is never called.
		 return categories.length;
	}
	 
	@Override
	public Object getItem(int position) {
		 // No item object or stable id is exposed; callers must index categories themselves.
		 return null;
	}
	 
	@Override
	public long getItemId(int position) {
		 // Every cell reports id 0, so ids cannot tell cells apart.
		 return 0;
	}
}
