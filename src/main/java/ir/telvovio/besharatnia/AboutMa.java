/*
 * Shows the about screen and connects each of its views to an action outside it: the back button
 * finishes the activity, and the other views open a text-share chooser, this app's market page,
 * the App activity, a Line profile link and an SMS composer. Every listener is attached once in
 * onCreate, and they share no state beyond the views found there.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import ir.daldara.peotry.R;

public class AboutMa extends Activity{
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call has to come before setContentView, because Android throws if a window feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_about);
	    // These views are kept as plain View because they only receive click listeners. If an id
	    // is missing from activity_about, findViewById returns null and the matching
	    // setOnClickListener below throws.
	    final View about_other = findViewById(R.id.about_other);
		final View rotate = findViewById(R.id.rotate);
		final View other_app = findViewById(R.id.other_app);
		final View addtoline = findViewById(R.id.addtoline);
		final View ertebat = findViewById(R.id.ertebat);
		ImageButton backPage=(ImageButton) findViewById(R.id.backPage);
	    backPage.setOnClickListener(new View.OnClickListener() {		
    		  @Override
    		  public void onClick(View arg0) {
    			  finish();					                                       
    		  }
    	  });
	    
	    //////////////////////////////////  Other Share   ////////////////////////////// 
		 
		  about_other.setOnClickListener(new View.OnClickListener()
		  {
		   @Override
		   public void onClick(View arg0)
		   {
		    // Builds a plain-text share with a blank subject and the R.string.others text as its
		    // body.
		    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		       sharingIntent.setType("text/plain");
		       sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"   ");
		       sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.others));
		       // The chooser title is passed through PersianReshape.fa with the application
		       // context before it is shown.
		       startActivity(Intent.createChooser(sharingIntent,PersianReshape.fa("معرفی به دوستان از طریق", getApplicationContext())));
		   }
		  });
		  
		  
 			//////////////////////////////////  rotate    ///////////////////////////////////////////
	 		
		 rotate.setOnClickListener(new View.OnClickListener()
		  {
		   @Override
		   public void onClick(View arg0)
		   {
		    // A market: URI needs an installed store app to handle it; if none is installed,
		    // startActivity throws ActivityNotFoundException.
		    startActivity(new Intent(Intent.ACTION_VIEW, 
		    Uri.parse("market://details?id=" + getPackageName())));
		   }
		  });
		 
		 

		  		    /////////////////////// App Publisher Apps /////////////////////
		  
		  other_app.setOnClickListener(new View.OnClickListener()
		  {
		   @Override
		   public void onClick(View arg0)
		   {
		    startActivity(new Intent(getApplicationContext(),App.class));
		    
		   }
		  });
		  
		  					/////  add to line  
		  			 
	 
		  
		  
		  addtoline.setOnClickListener(new View.OnClickListener()
		  {
		   @Override
		   public void onClick(View arg0)
		   {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://line.me/ti/p/%40example")));
		   }
		  });
		  
		  			  //////////////////  Send Massage
		
		  ertebat.setOnClickListener(new View.OnClickListener()
		  {
		   @Override
		   public void onClick(View arg0)
		   {
			   String number = "09000000000"; 		
			    // Uri.fromParts("sms", number, null) builds an sms: URI with the number as
			    // recipient, which ACTION_VIEW passes to a messaging app.
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",number, null)));
			    
			   
		   }
		  });
		  
		  
	}
}
