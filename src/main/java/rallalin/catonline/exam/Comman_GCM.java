package rallalin.catonline.exam;

import android.content.Context;
import android.content.Intent;

public class Comman_GCM {

	static final String SERVER_URL = "http://10.0.2.2:10739/WebService1.asmx/PostRegIds";

    // Google project id 
     static final String SENDER_ID = "YOUR_SENDER_ID"; 

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Sample";

    static final String DISPLAY_MESSAGE_ACTION =
            "com.example.gcmsample.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
