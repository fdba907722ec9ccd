/*
 * Shows another user's profile, using the "user_profile" string from the fragment arguments. It
 * starts a viewUserProfile "get" request and shows a progress dialog that the user cannot cancel.
 * A Timer then checks the static res once a second on the UI thread. When res becomes non-empty,
 * fillProfile splits it into the text fields and stores the name in userDB. After 30 ticks with no
 * response, the wait ends with an error toast.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.peotry.R;

import java.util.Timer;
import java.util.TimerTask;

public class OtherUserProfile extends Fragment {
	/**
	 * The database is opened in onCreateView and opened again in fillProfile before setname.
	 */
	private userDB coindb;

	private TextView 
	name,
	message,
	username,
	emailad,
	status,
	avatar,
	cover,
	telegID,
	coinss,
	coinsss,
	cointxt;

	private SharedPreferences sp;
	/**
	 * This counter is changed only on the UI thread and reset only on timeout.
	 */
	private int count=0;// → عداد زمانی که گذشته است
	String userprof;
	Context mycon;
	/**
	 * res is static, so it is shared by all instances. It is cleared after use so that a later
	 * poll does not fill the profile twice.
	 */
	public static String res="";
	public static String res2="";
	Button recover_points;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		rootView = inflater.inflate(R.layout.other_user_profile,
				container, false);
		mycon = getActivity().getApplicationContext();
		
		username = (TextView) rootView.findViewById(R.id.username);
		name = (TextView) rootView.findViewById(R.id.name);
		message = (TextView) rootView.findViewById(R.id.message);
		emailad = (TextView) rootView.findViewById(R.id.emailadd);
		status = (TextView) rootView.findViewById(R.id.status);
		avatar = (TextView) rootView.findViewById(R.id.avatar);
		cover = (TextView) rootView.findViewById(R.id.cover);
		coinss = (TextView) rootView.findViewById(R.id.coins);
		coinsss = (TextView) rootView.findViewById(R.id.coinss);
		cointxt = (TextView) rootView.findViewById(R.id.cointxt);
		telegID = (TextView) rootView.findViewById(R.id.telegID);
		
		recover_points = (Button) rootView.findViewById(R.id.recover_points);
		coindb = new userDB(mycon);
		coindb.open();
		telegID.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(!telegID.getText().toString().equals("")){
					String telID=telegID.getText().toString();
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://telegram.me/"+telID)));
				}
			}
		});
	
		sp =getActivity().
				getApplicationContext().getSharedPreferences("userP", Context.MODE_PRIVATE);
		
    	

		Bundle bundle = this.getArguments();
		// With no arguments, userprof stays null and is passed to the task as null.
		if(bundle!=null){
		userprof = bundle.getString("user_profile", "");		
		}
		
			coindb.displaycoins(0 ,1).toString();

	        // The profile id goes in the fourth position and "get" in the seventh.
	        final viewUserProfile task = new viewUserProfile("http://api.example/update.php", "", "",
	                userprof, "", "", "get", "", "", "",
	                "", "", "");
	        task.execute();
	          Timer tm = new Timer();            
	        final ProgressDialog pd=new ProgressDialog(getActivity());
	 		pd.setMessage("لطفا صبر کنید\n"+"در حال دریافت اطلاعات از سرور");
	 		pd.show();
	 		// The back key cannot dismiss the dialog. Each pd.cancel() call below still triggers
	 		// the cancel listener, which stops the timer and cancels the task.
	 		pd.setCancelable(false);
	 		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					tm.cancel();            				
					pd.cancel();
					task.cancel(true);
				}
			}); 
	 		
	        // polls once a second for the server response, gives up after 30 ticks
	        tm.scheduleAtFixedRate(new TimerTask() {
	            
	                @Override
	                public void run()
	                {
	                	// getActivity() returns null once the fragment is detached: the wait
	                	// closes, which stops this timer.
	                	Activity activity = getActivity();
	                	if (activity == null) {
	                		pd.cancel();
	                		return;
	                	}
	                	// Views, the dialog and count are touched only on the UI thread.
	                	activity.runOnUiThread(new Runnable()
	                    {
	                        
	                            @Override
	                            public void run()
	                            {
	                                count++;
	                               
	                                // Ticks come 1 ms after scheduling and then every 1000 ms, so
	                                // tick 30 arrives at about 29001 ms.
	                                if (count == 30) {
	                                    // je etmam zamane darkhast// ↓
	                                    pd.cancel();
	                                    tm.cancel();
	                                    count = 0;
	                                    task.cancel(true);

	                                    Toast.makeText(mycon,
	                                            "خطا در برقراری ارتباط", Toast.LENGTH_LONG)
	                                            .show();	                                   

	                                }
	                                // This check runs on every tick, including the tick that times
	                                // out.
	                                if (!res.equals("")) {
	                                    pd.cancel();
	                                    fillProfile(res); 
	                                    	
	        	                           res="";    	                                	
	                                    tm.cancel();
	                                }  
	                            }
	                            
	                        
	                    });
	                }
	            
	        }, 1, 1000);
		
		return rootView;
	}

	// splits the '|'-separated server response into the profile fields
	private void fillProfile(String temp) {
		// f is the start of the current field and c is its position.
		int f=0;
		int c=0;
		 for (int i = 0; i < temp.length(); i++) {
		    	// Only text followed by a '|' becomes a field, and any text after the last '|' is
		    	// ignored. For example, "Ali|hi|ali1|x|a@b|on|tg|cv|12|" sets name Ali, message
		    	// hi, username ali1 and email a@b, skips x at position 3, and fills status,
		    	// telegID, cover and coins.
		    	if (temp.charAt(i)=='|') {
		    		String t=temp.substring(f, i);
		    		if(c==0){
		    			name.setText(t);
		    			coindb.open();
		    			coindb.setname(t);
		  
		    		}
		    		if(c==1){
		    			message.setText(t);
		    			
		    		}
		    		if(c==2){
		    			username.setText(t);
		    		}
		    		if(c==4){
		    			emailad.setText(t);
		    		}
		    		if(c==5){
		    			status.setText(t);
		    		}
		    		
		    		if(c==6){
		    			telegID.setText(t);
		    		
		    		}
		    		if(c==7){
		    			cover.setText(t);
		    		}
		    		if(c==8){
		    			coinss.setText(t);
		    		}
		    		
		    		// c also counts the skipped position 3 and any position after 8, which keeps
		    		// the field positions aligned.
		    		c++;
		    		f=i+1;
		    	}
		    	
		    }
		 
	}
}
