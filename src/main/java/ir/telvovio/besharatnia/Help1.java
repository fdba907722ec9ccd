/*
 * First help screen: it shows a slide without a title bar, and tapping the slide opens Help2 and
 * finishes this activity so help screens don't pile up on the back stack.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import ir.daldara.peotry.R;

public class Help1 extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
		// Must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.help1);
		
		ImageView slide1=(ImageView) findViewById(R.id.slide1);
		slide1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent i = new Intent(Help1.this, Help2.class);
				startActivity(i);

				finish();
			}

		});

		
		
	}

  
	
	

}
