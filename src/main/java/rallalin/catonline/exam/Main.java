/*
 * Start-up screen that seeds a rate counter, registers with GCM when online, and after a
 * two-second pause routes the user onward. If Database holds no user detail it opens
 * Login_Register; otherwise it adds one to the stored rate count unless that is "Yes" and opens
 * Subject. The broadcast receiver is registered only in the online branch, so onDestroy tolerates
 * it being absent.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

public class Main extends Activity {
	String regId;
	ConnectionDetector Connectiondetect ;
	Database Data ;

	/** Called when the activity is first created. */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		
		Data = new Database(this);
		// Seeds the counter with "1" on first run so the later Integer.parseInt has a number to
		// read.
		if(Data.Rate_get()==null)
		{
			Data.Rate_insert("1");
		}
		
		Connectiondetect = new ConnectionDetector(this);
		if(Connectiondetect.isConnectingToInternet())
		{
		GCMRegistrar.checkDevice(Main.this);
		GCMRegistrar.checkManifest(Main.this);
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				Comman_GCM.DISPLAY_MESSAGE_ACTION));
		 
		regId = GCMRegistrar.getRegistrationId(this);
		// Registration is asked for only when no id is stored yet; the id arrives later through
		// GCM's own callbacks.
		if (regId.equals("")) {
			GCMRegistrar.register(Main.this, Comman_GCM.SENDER_ID);
		} 
		}
		try {
			// Sleeps 2000 ms off the UI thread; because the navigation sits in finally, it still
			// happens if the sleep is interrupted.
			Thread timer = new Thread() {
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						if (Data.User_detail_get() == null) {
							startActivity(new Intent(Main.this,Login_Register.class));
							overridePendingTransition(R.anim.rlslid_in,R.anim.rlslid_out);
						}
						else 
						{
							// Adds one to the stored count, e.g. "3" becomes "4"; a stored "Yes"
							// is left as it is and stops further counting.
							if (!Data.Rate_get().equals("Yes")) {
								Data.Rate_insert(Integer.toString(Integer.parseInt(Data.Rate_get()) + 1));
							}
							startActivity(new Intent(Main.this,Subject.class));
							overridePendingTransition(R.anim.rlslid_in,R.anim.rlslid_out);
						}

					}
				}
			};
			timer.start();
		
		} catch (Exception e) {
		}
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString(
					Comman_GCM.EXTRA_MESSAGE); 
		}
	};

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (IllegalArgumentException e) {
			// Receiver is only registered when online at start-up
		}
		GCMRegistrar.onDestroy(this);
		super.onDestroy();
	}
	
}
