/*
 * Robolectric tests that drive the exam flow against the local exam service that Support starts
 * before each test and stops after it, with user id 7 stored as registered. The helpers open the
 * test list or a Question screen and wait for its loading dialog, answer the five questions in
 * order, and submit from a given screen to reach Result. Together the tests cover scoring and
 * colours, solutions and analysis, the review of blank questions, locked answers, the countdown,
 * and past solutions. They also check what the app does once the service stops answering.
 */
package rallalin.catonline.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a registered student does through the exam service, with its stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	private HttpServer server;
	private Database data;

	@Before
	public void registered_user() throws Exception {
		server = Support.startService();
		data = new Database(RuntimeEnvironment.getApplication());
		data.User_detail_insert("7", "asha@example.com");
	}

	@After
	public void stop() {
		Support.stopService(server);
	}

	/**
	 * Passes the subject and user id that Test reads from its intent, then waits for the loading
	 * dialog to close so the grid holds the service's list.
	 */
	private rallalin.catonline.exam.Test test_list(String subject) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), rallalin.catonline.exam.Test.class)
				.putExtra("Select_Subject", subject).putExtra("Select_User_id", "7");
		rallalin.catonline.exam.Test list = Support.open(intent);
		Support.waitForLoader();
		return list;
	}

	/**
	 * Builds a grid cell straight from the adapter, so its buttons can be read and clicked without
	 * laying the grid out.
	 */
	private View cell(rallalin.catonline.exam.Test list, int position) {
		GridView grid = (GridView) list.findViewById(R.id.gridtest);
		return grid.getAdapter().getView(position, null, grid);
	}

	private Question open_test(Intent intent) throws Exception {
		// The question list is static and outlives activities, so it is cleared before each open
		// so that no earlier test's questions carry over.
		Question.Question_list = null;
		Question question = Support.open(intent);
		Support.waitForLoader();
		return question;
	}

	/** Answers the five questions in turn (null leaves one blank), ending on the fifth. */
	private void answer(Question question, String... answers) {
		// A letter picks its box by offset from 'A': "D" minus 'A' is 3, which gives chkd.
		int[] boxes = { R.id.chka, R.id.chkb, R.id.chkc, R.id.chkd };
		for (int i = 0; i < 5; i++) {
			// Checking the counter before each answer proves that every next moved exactly one
			// question.
			assertEquals((i + 1) + "/5", Support.text(question, R.id.btnQuestionnumber));
			if (answers[i] != null) {
				question.findViewById(boxes[answers[i].charAt(0) - 'A']).performClick();
			}
			// Next is pressed only four times, leaving the fifth question shown, where submit and
			// review live.
			if (i < 4) {
				question.findViewById(R.id.btnnext).performClick();
			}
		}
	}

	/**
	 * Assumes the button starts Result; it opens whatever intent the screen started and waits for
	 * Result's loader.
	 */
	private Result submit(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		Result result = Support.open(shadowOf(from).getNextStartedActivity());
		Support.waitForLoader();
		return result;
	}

	private int color(Activity activity, int id) {
		return ((Button) activity.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void a_test_taken_from_the_list_is_scored_with_solutions_and_analysis() throws Exception {
		rallalin.catonline.exam.Test list = test_list("quantitative");
		View first = cell(list, 0);
		assertEquals("Quant Test 1", ((Button) first.findViewById(R.id.btnTest)).getText().toString());
		assertEquals("Pending", ((Button) first.findViewById(R.id.btnscore)).getText().toString());
		first.findViewById(R.id.btnTest).performClick();

		final Question question = open_test(shadowOf(list).getNextStartedActivity());
		// the question's image arrives from the service in place of the placeholder, 160 wide
		Support.waitUntil(() -> ((ImageView) question.findViewById(R.id.questionimage)).getDrawable().getIntrinsicWidth() == 320);
		answer(question, "A", "A", null, "D", null);
		// Advancing the main looper by 75 seconds moves the countdown on, so Result later shows
		// the time taken as "1:15" (75 s is 1 min 15 s).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
		Result result = submit(question, R.id.btnqsubmit);
		// the submitted test's countdown is stopped: it opens no second Result
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(361));
		assertNull(shadowOf(question).getNextStartedActivity());

		// The service's answers score A, A, blank, D, blank as 7; green marks a right answer, red
		// a wrong one and white a blank one.
		assertEquals("7", Support.text(result, R.id.btn_score));
		assertEquals("1:15", Support.text(result, R.id.btn_time));
		assertEquals(Color.GREEN, color(result, R.id.btnq1));
		assertEquals(Color.RED, color(result, R.id.btnq2));
		assertEquals(Color.WHITE, color(result, R.id.btnq3));
		// Topscore is static on Result and holds the best score the service returned.
		assertEquals(7, Result.Topscore);

		result.findViewById(R.id.btnq2).performClick();
		Solution solution = Support.open(shadowOf(result).getNextStartedActivity());
		assertEquals("A", Support.text(solution, R.id.txt_youranswer));
		assertEquals("B", Support.text(solution, R.id.txt_correctanswer));

		result.findViewById(R.id.btnanalysis_result).performClick();
		Analysis analysis = Support.open(shadowOf(result).getNextStartedActivity());
		// With this one student on record, the topper's score equals the user's and the percentile
		// is 100%.
		assertEquals("1", Support.text(analysis, R.id.btntotalstudent));
		assertEquals("7", Support.text(analysis, R.id.btntopper));
		assertEquals("7", Support.text(analysis, R.id.btnyourscore));
		assertEquals("100%", Support.text(analysis, R.id.btnpercrntile));
	}

	/**
	 * Blank questions 2 and 3 are handed to Review_Question; answering question 2 there must
	 * change both the score and its colour in Result.
	 */
	@Test
	public void review_answers_a_blank_question_that_result_then_counts() throws Exception {
		Question question = open_test(new Intent(RuntimeEnvironment.getApplication(), Question.class)
				.putExtra("User_Test_id", 1).putExtra("Time_test", 6)
				.putExtra("User_Test_name", "Quant Test 1").putExtra("User_Test_subject", "quantitative"));
		answer(question, "A", null, null, "D", "A");
		// The review button appears on the fifth question because blanks remain.
		assertEquals(View.VISIBLE, question.findViewById(R.id.btnreview).getVisibility());

		question.findViewById(R.id.btnreview).performClick();
		Review_Question review = Support.open(shadowOf(question).getNextStartedActivity());
		// The first unanswered index is 1, so review opens on "2/5".
		assertEquals("2/5", Support.text(review, R.id.btnQuestionnumber));
		review.findViewById(R.id.chkb).performClick();
		review.findViewById(R.id.btnnext).performClick();
		assertEquals("3/5", Support.text(review, R.id.btnQuestionnumber));
		Result result = submit(review, R.id.btnqsubmit);
		// Time_test 6 is six minutes, so 361 seconds is past the limit; a countdown still running
		// would have started a second Result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(361));
		assertNull(shadowOf(question).getNextStartedActivity());

		// With question 2 now answered B, the score rises to 16 while question 3 stays blank and
		// white.
		assertEquals("16", Support.text(result, R.id.btn_score));
		assertEquals(Color.GREEN, color(result, R.id.btnq2));
		assertEquals(Color.WHITE, color(result, R.id.btnq3));
	}

	/**
	 * Covers navigation inside Question: a chosen answer cannot be changed, previous stops at the
	 * first question, back is ignored, and the timer ends the test on its own.
	 */
	@Test
	public void an_answer_stays_locked_back_does_nothing_and_the_countdown_ends_the_test() throws Exception {
		Question question = open_test(new Intent(RuntimeEnvironment.getApplication(), Question.class)
				.putExtra("User_Test_id", 1).putExtra("Time_test", 6)
				.putExtra("User_Test_name", "Quant Test 1").putExtra("User_Test_subject", "quantitative"));
		question.findViewById(R.id.chka).performClick();
		question.findViewById(R.id.btnnext).performClick();
		question.findViewById(R.id.btnprevious).performClick();
		assertEquals("1/5", Support.text(question, R.id.btnQuestionnumber));
		// After going away and coming back, A is still checked and the other boxes are disabled.
		assertTrue(((CheckBox) question.findViewById(R.id.chka)).isChecked());
		assertFalse(question.findViewById(R.id.chkb).isEnabled());
		// previous on the first question stays there, and next then goes on
		question.findViewById(R.id.btnprevious).performClick();
		question.findViewById(R.id.btnnext).performClick();
		assertEquals("2/5", Support.text(question, R.id.btnQuestionnumber));

		question.onBackPressed();
		assertFalse(question.isFinishing());
		assertNull(shadowOf(question).getNextStartedActivity());

		// Time_test is in minutes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(361));
		Intent result = shadowOf(question).getNextStartedActivity();
		assertEquals(Result.class.getName(), result.getComponent().getClassName());
		// When time runs out, the remaining time handed to Result has reached "0:0".
		assertEquals("0:0", result.getStringExtra("Lat_time"));
	}

	/**
	 * Submits test 2 and then checks that the list shows its score and that the score opens the
	 * stored answers next to the correct ones.
	 */
	@Test
	public void the_list_shows_a_taken_tests_score_and_its_past_solutions() throws Exception {
		Question question = open_test(new Intent(RuntimeEnvironment.getApplication(), Question.class)
				.putExtra("User_Test_id", 2).putExtra("Time_test", 6)
				.putExtra("User_Test_name", "Quant Test 2").putExtra("User_Test_subject", "quantitative"));
		answer(question, "B", "A", null, null, null);
		submit(question, R.id.btnqsubmit);

		rallalin.catonline.exam.Test list = test_list("quantitative");
		// Test 1 was not taken here, so its cell still reads Pending while test 2 in cell 1 shows
		// 3.
		assertEquals("Pending", ((Button) cell(list, 0).findViewById(R.id.btnscore)).getText().toString());
		View taken = cell(list, 1);
		assertEquals("3", ((Button) taken.findViewById(R.id.btnscore)).getText().toString());
		taken.findViewById(R.id.btnscore).performClick();

		Question_Solution past = Support.open(shadowOf(list).getNextStartedActivity());
		Support.waitForLoader();
		ListView solutions = (ListView) past.findViewById(R.id.list_solv);
		assertEquals(5, solutions.getAdapter().getCount());
		View second = solutions.getAdapter().getView(1, null, solutions);
		assertEquals("A", Support.text(second, R.id.txt_youranswer_sol));
		assertEquals("C", Support.text(second, R.id.txt_correctanswer_sol));
		// A blank answer shows as an empty string, not as a placeholder.
		assertEquals("", Support.text(solutions.getAdapter().getView(2, null, solutions), R.id.txt_youranswer_sol));
	}

	/**
	 * Starts with a reachable service and then stops it, checking that a failed send is not
	 * recorded and that screens whose load fails fall back as shown.
	 */
	@Test
	public void a_pending_score_opens_nothing_and_what_the_service_does_not_answer_is_not_taken_as_done() throws Exception {
		rallalin.catonline.exam.Test list = test_list("verbal");
		cell(list, 0).findViewById(R.id.btnscore).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
		cell(list, 0).findViewById(R.id.btnTest).performClick();
		Intent verbal_test = shadowOf(list).getNextStartedActivity();
		Question question = open_test(verbal_test);
		answer(question, "C", null, null, null, null);

		// Everything from here on runs with no service listening.
		server.stop(0);
		// a result that did not reach the service is not marked as sent
		submit(question, R.id.btnqsubmit);
		assertNull(data.Test_result_get());
		// no test list: back to Subject
		rallalin.catonline.exam.Test empty = test_list("verbal");
		assertEquals(Subject.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
		// no questions: the dialog whose OK loads them again
		Support.open(verbal_test);
		Support.waitUntil(() -> Support.dialog().findViewById(R.id.txtmessage_internet) != null);
		assertEquals("Please Connect to the internet.", Support.text(Support.dialog(), R.id.txtmessage_internet));
	}
}
