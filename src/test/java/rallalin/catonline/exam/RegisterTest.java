/*
 * Robolectric tests for the registration form. Each test fills in the name, email, city and state,
 * presses sign up, and reads back field errors, toasts, dialogs or the next activity. They cover a
 * valid form with the local exam service running and then stopped, each empty field, the
 * unselected state, a malformed email, being offline, and the exit dialog that back opens.
 */
package rallalin.catonline.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * The state is a spinner position; idling the main looper lets the click's posted work and any
	 * dialog run before the checks.
	 */
	private Login_Register form(String name, String email, String city, int state) {
		Login_Register activity = Robolectric.buildActivity(Login_Register.class).setup().get();
		((EditText) activity.findViewById(R.id.txtname)).setText(name);
		((EditText) activity.findViewById(R.id.txtemail)).setText(email);
		((EditText) activity.findViewById(R.id.txtcity)).setText(city);
		((Spinner) activity.findViewById(R.id.spstate)).setSelection(state);
		activity.findViewById(R.id.btnsignup).performClick();
		Support.idle();
		return activity;
	}

	/**
	 * Returns null when the field has no error set.
	 */
	private String error(Login_Register activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void a_valid_form_registers_and_opens_subject_once_the_service_answers() throws Exception {
		HttpServer server = Support.startService();
		try {
			Login_Register activity = form("Asha", "asha.rao@example.com", "Pune", 7);
			final Database data = new Database(activity);

			assertEquals(Subject.class.getName(), Support.nextStarted(activity).getComponent().getClassName());
			// The user id stored after registering is the one the service returned.
			assertEquals("1", data.User_detail_get());

			server.stop(0);
			Login_Register refused = form("Asha", "asha.rao@example.com", "Pune", 7);
			// With the service stopped, the form waits for its loader to close and starts nothing.
			Support.waitForLoader();
			assertNull(shadowOf(refused).getNextStartedActivity());
		} finally {
			Support.stopService(server);
		}
	}

	@Test
	public void each_empty_field_gets_its_error() {
		// A single space counts as an empty name.
		assertEquals("Name must be required !", error(form(" ", "asha.rao@example.com", "Pune", 7), R.id.txtname));
		assertEquals("Email must be required !", error(form("Asha", "", "Pune", 7), R.id.txtemail));
		Login_Register no_city = form("Asha", "asha.rao@example.com", "", 7);
		assertEquals("City must be required !", error(no_city, R.id.txtcity));
		// Only the field that failed gets an error; name stays clear in this case.
		assertNull(error(no_city, R.id.txtname));
	}

	@Test
	public void select_state_and_a_malformed_email_are_refused() {
		// Position 0 of the state spinner is the unselected entry, which is refused with a toast
		// rather than a field error.
		Login_Register no_state = form("Asha", "asha.rao@example.com", "Pune", 0);
		assertEquals("Please select state !", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(no_state).getNextStartedActivity());

		// An email without a dot in the domain is refused.
		Login_Register bad_email = form("Asha", "asha.rao@example", "Pune", 7);
		assertEquals("Email not valid !", error(bad_email, R.id.txtemail));
		assertNull(shadowOf(bad_email).getNextStartedActivity());
	}

	@Test
	public void offline_shows_the_internet_dialog() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report offline, which must show the
		// internet dialog instead of sending.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		Login_Register activity = form("Asha", "asha.rao@example.com", "Pune", 7);

		assertEquals("Please Connect to the internet.", Support.text(Support.dialog(), R.id.txtmessage_internet));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void back_asks_to_exit_and_rate_us_opens_the_store() {
		Login_Register activity = Robolectric.buildActivity(Login_Register.class).setup().get();
		activity.onBackPressed();

		assertEquals("Do you really want to exit now?", Support.text(Support.dialog(), R.id.txtmessage));
		// In the exit dialog, the btnreview button opens the store page and yes goes to the home
		// screen.
		Support.dialog().findViewById(R.id.btnreview).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=rallalin.catonline.exam", store.getDataString());

		activity.onBackPressed();
		Support.dialog().findViewById(R.id.btnyes).performClick();
		assertEquals(Intent.CATEGORY_HOME, shadowOf(activity).getNextStartedActivity().getCategories().iterator().next());
	}
}
