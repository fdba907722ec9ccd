/*
 * Shows a grid of the fixed CATEGORIES names and, on a tap, replaces frame_container with a
 * Category fragment for that name. The name comes from the tapped cell's label. It is shown in a
 * toast and passed under "cat", and the MainActivity drawer is set to item 0 and closed.
 */
package ir.telvovio.besharatnia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.peotry.R;

public class CatsList extends Fragment{
	
	Integer[] imageId;
	Context mycon;
	GridView gridView;
	String[] values;
	static final String[] CATEGORIES = new String[] { "عاشقانه", "غزل",
	      "دوبیتی","قصیده", "قطعه", "نیمائی","تک بیتی","دلنوشته","آزاد","شاعرانه","عرفانی","مناسبتی","متفرقه" };
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
       
        View rootView = inflater.inflate(
                R.layout.fragment_pages, container, false);
        mycon = getActivity().getApplicationContext();
        gridView = (GridView) rootView.findViewById(R.id.gridView1);
        
         gridView.setAdapter(new ImageAdapter(getActivity(), CATEGORIES));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				Toast.makeText(getActivity().getApplicationContext(), ((TextView) v.findViewById(R.id.grid_item_label)).getText(), Toast.LENGTH_SHORT).show();
				// The name is read from the cell's label rather than from CATEGORIES[position], so
				// Category gets whatever text the adapter put there.
				CharSequence cat=((TextView) v.findViewById(R.id.grid_item_label)).getText();

				Fragment myf = new Category();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				// Adding to the back stack makes the back button return to this grid.
				transaction.replace(R.id.frame_container, myf).addToBackStack("HomePage");
				transaction.commit();
				
				MainActivity.mDrawerList.setItemChecked(0, true);
			    MainActivity.mDrawerList.setSelection(0);
				MainActivity.mDrawerLayout.closeDrawer(MainActivity.mDrawerList);
				Bundle bundle = new Bundle();
				bundle.putString("cat", String.valueOf(cat));
				// commit only schedules the transaction, so the arguments are set before
				// Category's onCreateView reads them.
				myf.setArguments(bundle);
			  
				
			}
        });

        return rootView;
    }
}
