/*
 * Shows the font and text-size choices kept in the "setting" preferences and saves them.
 * onCreateView checks the radio buttons that match the stored "font" value (default "iransans")
 * and "size" value (default "k"). The save button writes back the checked choice for each key,
 * then moves to NewPostFrag and resets the drawer to its first item.
 */
package ir.telvovio.besharatnia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import ir.daldara.peotry.R;

public class Setting extends Fragment {
	
	private RadioButton nazanin;
	private RadioButton iransans;
	private RadioButton homa;
	private RadioButton bozorg;
	private RadioButton koochak;
	private Button save;
	
	private SharedPreferences sp;
	Context mycon;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.setting, container, false);
		nazanin=(RadioButton) rootView.findViewById(R.id.setting_cb_nazanin);
		// The button with id setting_cb_default stands for the "iransans" value, which is also the
		// default when no font is stored.
		iransans=(RadioButton) rootView.findViewById(R.id.setting_cb_default);
		homa=(RadioButton) rootView.findViewById(R.id.setting_cb_homa);
		bozorg=(RadioButton) rootView.findViewById(R.id.setting_cb_sizeB);
		koochak=(RadioButton) rootView.findViewById(R.id.setting_cb_sizeK);
		
		save=(Button) rootView.findViewById(R.id.setting_save_kelid);
		
		mycon = getActivity().getApplicationContext();
		sp = getActivity().getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
		String font=sp.getString("font", "iransans");
		String size=sp.getString("size", "k");
		
		// A stored value other than the ones tested here leaves every button of that group
		// unchecked.
		if(font.equals("homa"))
			homa.setChecked(true);
		else if(font.equals("nazanin")) 
			nazanin.setChecked(true);
			else if(font.equals("iransans"))
				iransans.setChecked(true);
		
		if(size.equals("b"))
			bozorg.setChecked(true);
		else if (size.equals("k"))
			koochak.setChecked(true);
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each key is written only when a button of its group is checked, so a group with
				// none checked keeps its old value; each write is its own synchronous commit.
				if(nazanin.isChecked()){
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("font", "nazanin");
					editor.commit();
				}
				else if(homa.isChecked()){
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("font", "homa");
					editor.commit();
				}else if(iransans.isChecked()){
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("font", "iransans");
					editor.commit();
				}
				if(bozorg.isChecked()){
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("size", "b");
					editor.commit();
				}else if(koochak.isChecked()){
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("size", "k");
					editor.commit();
				}
				Toast.makeText(getActivity().getApplicationContext(), "تنظیمات با موفقیت اعمال شد", Toast.LENGTH_LONG).show();
				Fragment myf = new NewPostFrag();
				FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
				// The top back-stack entry is popped at once; NewPostFrag then replaces the
				// container without being added to the back stack.
				getFragmentManager().popBackStackImmediate();
		transaction.replace(
				R.id.frame_container, myf);
		transaction.commit();
		MainActivity.mDrawerList.setItemChecked(0,
				true);
		MainActivity.mDrawerList.setSelection(0);
		MainActivity.mDrawerLayout
				.closeDrawer(MainActivity.mDrawerList);
			}
		});
		
		return rootView;
	}
}
