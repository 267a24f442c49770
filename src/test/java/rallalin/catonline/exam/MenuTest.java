/*
 * Robolectric tests for the side menu shared by Subject and Solution. The user is stored as
 * registered with Rate set to Yes, the value the rate button stores. Items 3, 4 and 5 are checked
 * to open notifications, the store page and a share chooser.
 */
package rallalin.catonline.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The store page that rate us opens and that share puts in its text.
	 */
	private static final String LINK = "https://play.google.com/store/apps/details?id=rallalin.catonline.exam";

	@Before
	public void registered_user() {
		Database data = new Database(RuntimeEnvironment.getApplication());
		data.User_detail_insert("7", "asha@example.com");
		data.Rate_insert("Yes");
	}

	/**
	 * Clicks a menu row by position, with a null view and the position as its id, and returns the
	 * intent it started, if any.
	 */
	private Intent choose(Activity activity, int item) {
		ListView menu = (ListView) activity.findViewById(R.id.activity_main_menu_listview);
		menu.performItemClick(null, item, item);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void the_menu_button_shows_and_hides_the_menu() {
		Subject subject = Support.open(Subject.class);
		View menu = subject.findViewById(R.id.activity_main_menu_listview);
		assertEquals(View.GONE, menu.getVisibility());

		subject.findViewById(R.id.btnmenu).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		subject.findViewById(R.id.btnmenu).performClick();
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void rate_us_share_and_notifications_do_what_they_say() {
		Subject subject = Support.open(Subject.class);

		assertEquals(LINK, choose(subject, 4).getDataString());

		// Share must wrap a send intent in a chooser, and it also copies the same text to the
		// clipboard and confirms this with a toast.
		Intent chooser = choose(subject, 5);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Shared via  Infinite CAT - MBA\n" + LINK, share.getStringExtra(Intent.EXTRA_TEXT));
		ClipboardManager clipboard = (ClipboardManager) subject.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Shared via  Infinite CAT - MBA\n" + LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("App link copied to clipboard. Paste to share.", ShadowToast.getTextOfLatestToast());

		assertEquals(Notification_list.class.getName(), choose(subject, 3).getComponent().getClassName());
	}

	@Test
	public void solutions_menu_opens_notifications_then_rate_us() {
		// Solution reads Question's static arrays, so five entries are filled in before it is
		// built; Question_number 0 picks the first one.
		Question.Question_id = new String[5];
		Question.Question_list = new String[] { "a.png", "b.png", "c.png", "d.png", "e.png" };
		Question.Question_answer = new String[] { "A", "B", "C", "D", "A" };
		Question.User_Question_answer = new String[5];
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Solution.class).putExtra("Question_number", 0);
		Solution solution = Robolectric.buildActivity(Solution.class, intent).setup().get();

		assertEquals(Notification_list.class.getName(), choose(solution, 3).getComponent().getClassName());
		assertEquals(LINK, choose(solution, 4).getDataString());
		assertEquals(Intent.ACTION_CHOOSER, choose(solution, 5).getAction());
	}
}
