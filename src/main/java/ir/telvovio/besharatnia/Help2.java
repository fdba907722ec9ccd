/*
 * Second help screen: tapping slide2 goes forward to Help3 and tapping slide_back goes back to
 * Help1. Each tap finishes this activity, so moving back and forth leaves only one help screen
 * open at a time.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import ir.daldara.peotry.R;

public class Help2 extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		
		// Must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.help2);
		
		
		
		ImageView slide2=(ImageView) findViewById(R.id.slide2);
		ImageView slide_back=(ImageView) findViewById(R.id.slide_back);
	slide2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent i = new Intent(Help2.this, Help3.class);
				startActivity(i);

				finish();
			}

		});
	
	slide_back.setOnClickListener(new View.OnClickListener() {

		public void onClick(View arg0) {

			Intent i = new Intent(Help2.this, Help1.class);
			startActivity(i);

			finish();
		}

	});

		
	}

  
	
	

}
