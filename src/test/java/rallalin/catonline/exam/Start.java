package rallalin.catonline.exam;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (README), not a test: Main, the launcher, under Robolectric with the exam
 * service's stand-in answering; after the splash it writes the screen that Main opens and its texts
 * to target/start.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Collects every line before anything is written, so a failure leaves no partial file.
	 */
	private final StringBuilder report = new StringBuilder();

	@Test
	public void start() throws Exception {
		HttpServer server = Support.startService();
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			Activity screen = Support.open(Support.nextStarted(main));
			Support.idle();
			report.append("Main opened ").append(screen.getClass().getName()).append('\n');
			print(screen.getWindow().getDecorView());
			// The path is relative to the working directory, and target must already exist or the
			// write throws.
			Files.write(Paths.get("target/start.txt"), report.toString().getBytes("UTF-8"));
		} finally {
			Support.stopService(server);
		}
	}

	private void print(View view) {
		// Skips hidden views together with everything under them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint in parentheses, which reads "(null)" when there is
			// no hint.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			// Views without an id are printed with no name prefix.
			String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
			report.append("  ").append(id).append(shown).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
