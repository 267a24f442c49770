/*
 * Robolectric tests for the notification screen: stored messages are listed newest first, clear
 * all empties both the list and the database after a confirmation, and a push message reaches the
 * database through GCMIntentService. The helpers build list rows straight from the adapter.
 */
package rallalin.catonline.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	/**
	 * Builds the row at the position from the adapter and reads its message text.
	 */
	private String message(Notification_list screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listnotification);
		return Support.text(list.getAdapter().getView(position, null, list), R.id.txtnotification);
	}

	private int count(Notification_list screen) {
		return ((ListView) screen.findViewById(R.id.listnotification)).getAdapter().getCount();
	}

	@Test
	public void messages_are_listed_newest_first_and_clear_all_empties_them() {
		Database data = new Database(RuntimeEnvironment.getApplication());
		// Inserted oldest first, so the screen is expected to reverse this order.
		data.Notification_insert("Mock test 3 is out");
		data.Notification_insert("Results are in");
		Notification_list screen = Support.open(Notification_list.class);

		assertEquals(2, count(screen));
		assertEquals("Results are in", message(screen, 0));
		assertEquals("Mock test 3 is out", message(screen, 1));

		screen.findViewById(R.id.btnclear_all).performClick();
		assertEquals("Are you Sure?", Support.text(Support.dialog(), R.id.txtmessage_internet));
		// Only the yes button of the confirmation dialog clears anything.
		Support.dialog().findViewById(R.id.btnyes).performClick();
		assertEquals(0, count(screen));
		assertEquals(0, data.Notification_get().size());
	}

	@Test
	public void a_pushed_message_is_stored_and_shown_first() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new Database(app).Notification_insert("Older news");

		// A push arrives as a RECEIVE broadcast with the app's category and a message extra; the
		// receiver only starts GCMIntentService.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("rallalin.catonline.exam").putExtra("message", "New test added"));
		Support.idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		// Robolectric records started services without running them, so the test runs the recorded
		// intent itself and then waits for the write from its background work.
		Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
		final Database data = new Database(app);
		Support.waitUntil(() -> data.Notification_get().size() == 2);

		Notification_list screen = Support.open(Notification_list.class);
		assertEquals("New test added", message(screen, 0));
	}
}
