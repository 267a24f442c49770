/*
 * Robolectric tests for the subject screen with user 7 registered. The stored rating count decides
 * whether the rating dialog shows on opening: rate stores Yes and opens the store, and remind
 * later raises the count by one. The subject buttons open that subject's tests, and back asks
 * before exiting.
 */
package rallalin.catonline.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubjectTest {
	private Database data;

	@Before
	public void registered_user() {
		data = new Database(RuntimeEnvironment.getApplication());
		data.User_detail_insert("7", "asha@example.com");
	}

	@Test
	public void every_third_start_asks_for_a_rating_and_rate_stores_yes() {
		// A count of 6 makes the rating dialog show when Subject opens.
		data.Rate_insert("6");
		Subject subject = Support.open(Subject.class);

		Dialog rate = Support.dialog();
		assertTrue(rate.isShowing());
		rate.findViewById(R.id.btnrate).performClick();

		assertEquals("Yes", data.Rate_get());
		assertEquals("https://play.google.com/store/apps/details?id=rallalin.catonline.exam",
				shadowOf(subject).getNextStartedActivity().getDataString());
	}

	@Test
	public void remind_later_counts_one_more_and_other_starts_do_not_ask() {
		// A count of 3 also shows the dialog; remind later stores 4, and opening again with 4
		// shows none.
		data.Rate_insert("3");
		Support.open(Subject.class);
		Support.dialog().findViewById(R.id.btnremind).performClick();
		assertEquals("4", data.Rate_get());

		// Clears the latest dialog recorded so far, so the null check only sees dialogs from the
		// second open.
		ShadowDialog.reset();
		Support.open(Subject.class);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void quantitative_and_verbal_open_that_subjects_tests() throws Exception {
		data.Rate_insert("Yes");
		Subject subject = Support.open(Subject.class);

		subject.findViewById(R.id.btnquantitative).performClick();
		Intent tests = Support.nextStarted(subject);
		assertEquals(rallalin.catonline.exam.Test.class.getName(), tests.getComponent().getClassName());
		assertEquals("quantitative", tests.getStringExtra("Select_Subject"));
		// The user id passed on is the one stored by the setup above.
		assertEquals("7", tests.getStringExtra("Select_User_id"));

		subject.findViewById(R.id.btnverbal).performClick();
		assertEquals("verbal", Support.nextStarted(subject).getStringExtra("Select_Subject"));
	}

	@Test
	public void back_asks_to_exit() {
		data.Rate_insert("Yes");
		Subject subject = Support.open(Subject.class);
		subject.onBackPressed();

		assertEquals("Do you really want to exit now?", Support.text(Support.dialog(), R.id.txtmessage));
	}
}
