/*
 * Handles GCM callbacks: each pushed message's text is saved through Database.Notification_insert
 * and then shown through Comman_GCM.displayMessage, while a new registration id needs no action
 * here.
 */
package rallalin.catonline.exam;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The id is kept by GCMRegistrar and sent with User_Register
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(Comman_GCM.EXTRA_MESSAGE);
		new Database(context).Notification_insert(message);
		Comman_GCM.displayMessage(context, message);
	}
}
