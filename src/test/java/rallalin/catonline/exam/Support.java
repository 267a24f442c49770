package rallalin.catonline.exam;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import examservice.ExamService;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the exam service's stand-in, waiting on the app's threads, dialogs. */
class Support {

	/** Starts the exam service's stand-in on a free port and sends the app's HTTP to it. */
	static HttpServer startService() throws IOException {
		// Port 0 lets the system pick a free port, read back from the server's address.
		HttpServer server = ExamService.start(0, "stubs/exam-service/exam-data.txt");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		return server;
	}

	static void stopService(HttpServer server) {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background threads and AsyncTasks). */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds, and fails with an AssertionError rather than hanging.
		long end = System.currentTimeMillis() + 10000;
		// Runs the work already posted before the first check.
		idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The sleep gives background threads time to post their results before the looper runs
			// again.
			Thread.sleep(20);
			idle();
		}
	}

	/** The next activity that this one starts, waiting for its threads. */
	static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Opens the activity that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The intent must name its component, as explicit intents do.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Waits for the "please wait" dialog that the screen shows now to close. */
	static void waitForLoader() throws Exception {
		// Must be called while the loader is the latest dialog; a dialog shown later is not waited
		// for.
		final Dialog loader = dialog();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !loader.isShowing();
			}
		});
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails the test at once instead of passing null on to findViewById.
		assertNotNull(dialog);
		return dialog;
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
