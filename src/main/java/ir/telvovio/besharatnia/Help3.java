/*
 * Shows the third help screen without a title bar. Tapping slide3 opens MainActivity and tapping
 * slide_back returns to Help2; each tap finishes this screen so Back does not come back to it.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ir.daldara.peotry.R;

public class Help3 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help3);
		TextView slide3=(TextView)findViewById(R.id.slide3);
		ImageView slide_back=(ImageView)findViewById(R.id.slide_back);
		
		slide3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent i=new Intent(Help3.this,MainActivity.class);
				startActivity(i);
				finish();
				
			}
		});
		
		slide_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent i=new Intent(Help3.this,Help2.class);
				startActivity(i);
				finish();
				
			}
		});
		
	}
}
