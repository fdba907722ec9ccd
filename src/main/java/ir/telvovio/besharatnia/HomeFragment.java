package ir.telvovio.besharatnia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ir.daldara.peotry.R;

/**
 * Host page whose only job is to place a NewPostFrag into its R.id.fragment_place container.
 */
public class HomeFragment extends Fragment{

	Context mycon;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.home_page, container, false);
        
        // Application context, not the activity, so the stored reference outlives activity
        // recreation.
        mycon=getActivity().getApplicationContext();
        
        FrameLayout frame=(FrameLayout) view.findViewById(R.id.fragment_place);
        // Clears anything left in the container before the replace below adds the new fragment.
        frame.removeAllViews();     
        
    	Fragment myf=new NewPostFrag();
		
        // Uses this page's own fragment manager, so the id is looked up in this page's view and the
        // inner fragment is restored and removed with the page.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        
        transaction.replace(R.id.fragment_place, myf);
        transaction.commit();  
        
        return view;
    }
	
	 
}
