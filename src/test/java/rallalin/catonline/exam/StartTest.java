/*
 * Robolectric tests for what Main does at launch. With an empty database it opens registration,
 * sets the rating count to 1 and registers for push. With a registered user it opens Subject and
 * raises a numeric rating count by one, but leaves Yes as it is.
 */
package rallalin.catonline.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void first_start_opens_registration_and_registers_for_push() throws Exception {
		// The database is empty here, so this is the first start.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();

		assertEquals(Login_Register.class.getName(), Support.nextStarted(main).getComponent().getClassName());
		assertEquals("1", new Database(main).Rate_get());
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		// Registration for push goes out as a REGISTER service intent that carries the app's
		// sender id.
		assertEquals(Comman_GCM.SENDER_ID, register.getStringExtra("sender"));
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Comman_GCM.DISPLAY_MESSAGE_ACTION)));
	}

	@Test
	public void start_of_a_registered_user_opens_subject_and_counts() throws Exception {
		Database data = new Database(RuntimeEnvironment.getApplication());
		data.User_detail_insert("7", "asha@example.com");
		// A stored count of 4 is raised to 5 by one start.
		data.Rate_insert("4");

		Main main = Robolectric.buildActivity(Main.class).setup().get();

		assertEquals(Subject.class.getName(), Support.nextStarted(main).getComponent().getClassName());
		assertEquals("5", data.Rate_get());
	}

	@Test
	public void a_rated_app_stops_counting() throws Exception {
		Database data = new Database(RuntimeEnvironment.getApplication());
		data.User_detail_insert("7", "asha@example.com");
		data.Rate_insert("Yes");

		Support.nextStarted(Robolectric.buildActivity(Main.class).setup().get());

		assertEquals("Yes", data.Rate_get());
	}
}
