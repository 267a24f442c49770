/*
 * Runs a timed five-question test on one Android screen. onCreate starts a countdown sized from
 * the "Time_test" extra and records the test through Database. When online, it fetches the
 * questions over SOAP in Get_All_Question, whose onPostExecute fills the static arrays and shows
 * question 1 as an image loaded from Comman.QUESTION_IMAGE plus the question name. Next/previous
 * buttons and horizontal flings move between questions, each followed by Defult_Checked; the four
 * checkboxes act as one single-choice group whose text is saved for each question, with the
 * question index parsed back from the "n/5" label. Submitting, passing the last question or
 * running out of time opens Result with the remaining time.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.applidium.shutterbug.FetchableImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Question extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Five-slot arrays rebuilt in Get_All_Question.onPostExecute, where index 0 is question 1;
	 * being public static, other classes can reach them.
	 */
	public static String[] Question_id = null;
	public static String[] Question_list = null;
	public static String[] Question_answer = null;
	/**
	 * Text of the option chosen for each question, null until a box is checked; Unatented_Count
	 * reads it to decide whether review is offered.
	 */
	public static String[] User_Question_answer = null;
	/**
	 * Tells start_timer whether its next call starts the countdown (false) or cancels it (true).
	 */
	public static boolean timerHasStarted = false;

	private Button btnnext;
	private Button btnprevious;
	private Button btnquestionnumber;
	private Button btnreview;
	private Button btnqsubmit;
	private Button btntimer;
	private CheckBox chka;
	private CheckBox chkb;
	private CheckBox chkc;
	private CheckBox chkd;
	Typeface Font;
	private String User_Answer;
	private Dialog alert;
	/**
	 * Index of the question the next Nextquestion call will show; once questions load it equals
	 * the displayed number, e.g. 3 while "3/5" is shown, and 5 on the last one.
	 */
	int Questionposition = 0;
	Database Data;
	private String Test_id;
	private String Test_name;
	private String Subject;
	ConnectionDetector Connectiondetect;
	private Dialog Internet;

	FetchableImageView Fech_Question_image;
	long startTime = 0;
	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute; stays null when
	 * the call throws.
	 */
	SoapObject Soapquestion = null;
	/**
	 * Static so the static start_timer can reach it; each onCreate replaces it.
	 */
	private static CountDownTimer countDownTimer;
	long interval = 1000;
	int Minutes;
	private AdView adView;
	private String Starttime;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		Connectiondetect = new ConnectionDetector(this);
		btnnext = (Button) findViewById(R.id.btnnext);
		btnprevious = (Button) findViewById(R.id.btnprevious);
		btnquestionnumber = (Button) findViewById(R.id.btnQuestionnumber);
		btnreview = (Button) findViewById(R.id.btnreview);
		btnqsubmit = (Button) findViewById(R.id.btnqsubmit);
		btntimer = (Button) findViewById(R.id.btntimer);
		chka = (CheckBox) findViewById(R.id.chka);
		chkb = (CheckBox) findViewById(R.id.chkb);
		chkc = (CheckBox) findViewById(R.id.chkc);
		chkd = (CheckBox) findViewById(R.id.chkd);
		Fech_Question_image = (FetchableImageView) findViewById(R.id.questionimage);
		chka.setOnCheckedChangeListener(this);
		chkb.setOnCheckedChangeListener(this);
		chkc.setOnCheckedChangeListener(this);
		chkd.setOnCheckedChangeListener(this);
		btnnext.setOnClickListener(this);
		btnprevious.setOnClickListener(this);
		btnqsubmit.setOnClickListener(this);
		btnreview.setOnClickListener(this);

		Font = Typeface.createFromAsset(getAssets(), getResources().getString(
				R.string.Font));

		btnquestionnumber.setTypeface(Font);
		btntimer.setTypeface(Font);
		chka.setTypeface(Font);
		chkb.setTypeface(Font);
		chkc.setTypeface(Font);
		chkd.setTypeface(Font);
		Data = new Database(this);
		Bundle bundle = getIntent().getExtras();
		Test_id = Integer.toString(bundle.getInt("User_Test_id"));
		Test_name = bundle.getString("User_Test_name");
		Subject = bundle.getString("User_Test_subject");
		// The extra is in minutes; e.g. 30 becomes 1,800,000 ms, and the button shows 1800
		// (seconds) until the first tick reformats it as "30:0".
		startTime = bundle.getInt("Time_test") * 60000L;
		countDownTimer = new MyCountDownTimer(startTime, interval);
		btntimer.setText(String.valueOf(startTime / 1000));
		// Reset because the flag is static: a true value left from an earlier test would make
		// start_timer cancel instead of start.
		timerHasStarted = false;
		start_timer();
		// The start label is one minute less plus 59 seconds, e.g. 30 minutes gives "29:59";
		// minutes are taken modulo 60.
		int Secondsstart = 60 - 1;
		int Minutesstart = (int) (startTime / (60 * 1000) % 60) - 1;
		Starttime = Integer.toString(Minutesstart) + ":"
				+ Integer.toString(Secondsstart);
		Data.Test_detail_insert(Test_name, Starttime, Test_id, Subject);
		// Questions and the ad load only when connected; otherwise the dialog's OK button repeats
		// this check and the download.
		if (Connectiondetect.isConnectingToInternet()) {
			new Get_All_Question().execute();
			Advertise();
		} else {
			Alert_Internet("Please Connect to the internet.");
		}

	}

	private void Advertise() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);

		adView.setAdUnitId(Comman.ADVERTICE_ID);

		adView = (AdView) findViewById(R.id.adView);

		// Create the adRequest.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	/**
	 * Toggles the countdown: the first call after timerHasStarted is reset starts it, and the next
	 * call cancels it, as submit and the end-of-test path do. CountDownTimer.start counts again
	 * from the full time, so a third call would restart the clock.
	 */
	public static void start_timer() {
		if (!timerHasStarted) {
			countDownTimer.start();
			timerHasStarted = true;
		} else {
			countDownTimer.cancel();
			timerHasStarted = false;

		}
	}

	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);

		}

		/**
		 * When time runs out, shows "0:00" and opens Result with "0:0" as the remaining time,
		 * without finishing this activity.
		 */
		@Override
		public void onFinish() {
			btntimer.setText("0:00");
			Intent i = new Intent(Question.this, Result.class);
			i.putExtra("Lat_time", "0:0");
			startActivity(i);
			overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);

		}

		/**
		 * Splits the remaining milliseconds without zero padding; e.g. 125,000 ms gives "2:5".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			int seconds = (int) (millisUntilFinished / 1000 % 60);
			Minutes = (int) (millisUntilFinished / (60 * 1000) % 60);
			btntimer.setText(String.format("%d:%d", Minutes, seconds));
		}
	}

	/**
	 * Shows the question at Questionposition and then advances it. After loading, the position is
	 * 1 while "1/5" is shown; Next shows Question_list[1] as "2/5" and moves to 2, and so on until
	 * Question_list[4] is shown as "5/5" and the position becomes 5. A call at 5 stops the timer
	 * and opens Result.
	 */
	private void Nextquestion() {
		if (Connectiondetect.isConnectingToInternet()) {
			Alerdialog();
			// Only a fling reaches this branch, because the navigation buttons are hidden once the
			// position reaches 5.
			if (Questionposition == 5) {
				start_timer(); // stops the countdown
				Intent i = new Intent(Question.this, Result.class);
				i.putExtra("Lat_time", btntimer.getText().toString().trim());
				startActivity(i);
				overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
				alert.cancel();
			} else {
				String Url = Comman.QUESTION_IMAGE + Question_list[Questionposition];
				Fech_Question_image.setImage(Url, R.drawable.load);
				btnquestionnumber.setText(Integer.toString(1 + Questionposition)
						+ "/5");
				if (Questionposition != 5) {
					Questionposition = Questionposition + 1;
					// Last question: the navigation buttons give way to submit, and to review only
					// if earlier questions are unanswered.
					if (Questionposition == 5) {
						btnnext.setVisibility(View.GONE);
						btnprevious.setVisibility(View.GONE);
						if (Unatented_Count() != 0) {
							btnreview.setVisibility(View.VISIBLE);
						} else {
							btnreview.setVisibility(View.INVISIBLE);
						}

						btnqsubmit.setVisibility(View.VISIBLE);
					}

				}
				// Each branch cancels the loader, because Alerdialog makes it non-cancelable.
				alert.cancel();
			}
		}else{
			Alert_Internet("Please Connect to the internet.");
		}
	}

	/**
	 * Steps back one question. Questionposition is one past the shown index, so it is lowered
	 * first and the image at Questionposition - 1 is shown: from "3/5" (position 3) it becomes 2
	 * and shows Question_list[1] as "2/5". At position 1 it does not go lower, so question 1 is
	 * shown again.
	 */
	private void Previousquestion() {
		if (Connectiondetect.isConnectingToInternet()) {
			Alerdialog();
			btnnext.setVisibility(View.VISIBLE);
			btnprevious.setVisibility(View.VISIBLE);
			btnreview.setVisibility(View.GONE);
			btnqsubmit.setVisibility(View.GONE);
			if (Questionposition > 1) {
				Questionposition = Questionposition - 1;
			}
			String Url = null;
			if (Questionposition == 0) {
				Url = Comman.QUESTION_IMAGE + Question_list[Questionposition];
				btnquestionnumber.setText(Integer.toString(1 + Questionposition)
						+ "/5");
			} else {
				Url = Comman.QUESTION_IMAGE + Question_list[Questionposition - 1];
				btnquestionnumber.setText(Integer.toString(Questionposition)
						+ "/5");
			}
			Fech_Question_image.setImage(Url, R.drawable.load);
			alert.cancel();
		}else{
			Alert_Internet("Please Connect to the internet.");
		}

	}

	/**
	 * Shows a new non-cancelable loading dialog and keeps only the newest one in alert, so each
	 * call needs its own alert.cancel before the next call.
	 */
	private void Alerdialog() {
		View view = View.inflate(Question.this, R.layout.loader, null);

		alert = new Dialog(this, R.style.TransparentProgressDialog);
		alert.setContentView(view);
		alert.setCancelable(false);
		alert.show();

	}

	/**
	 * Makes the four boxes act as one choice: checking a box records its text and unchecks the
	 * others. Each setChecked that changes a box calls this method again with isChecked false;
	 * that call does nothing in the switch and only stores the current User_Answer again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton V, boolean isChecked) {
		switch (V.getId()) {
		case R.id.chka:
			if (isChecked) {
				User_Answer = chka.getText().toString();
				chka.setChecked(true);
				chkb.setChecked(false);
				chkc.setChecked(false);
				chkd.setChecked(false);
			}
			break;

		case R.id.chkb:
			if (isChecked) {
				User_Answer = chkb.getText().toString();
				chka.setChecked(false);
				chkb.setChecked(true);
				chkc.setChecked(false);
				chkd.setChecked(false);
			}
			break;
		case R.id.chkc:
			if (isChecked) {
				User_Answer = chkc.getText().toString();
				chka.setChecked(false);
				chkb.setChecked(false);
				chkc.setChecked(true);
				chkd.setChecked(false);
			}
			break;
		case R.id.chkd:
			if (isChecked) {
				User_Answer = chkd.getText().toString();
				chka.setChecked(false);
				chkb.setChecked(false);
				chkc.setChecked(false);
				chkd.setChecked(true);
			}
			break;
		}
		Insert_User_Answer(User_Answer);
	}

	/**
	 * Restores the boxes for the question now shown in the label, e.g. "3/5" reads slot 2. A saved
	 * answer that matches a box's trimmed text checks that box and disables all four, so an
	 * answered question cannot be changed; otherwise all four are cleared and enabled.
	 */
	private void Defult_Checked() {
		// Cleared first because each box unchecked below fires onCheckedChanged, which writes
		// User_Answer into this question's slot; a matching box checked afterwards writes its text
		// back.
		User_Answer = "";
		String[] Questionnumber = btnquestionnumber.getText().toString()
				.split("/");
		int Number = Integer.parseInt(Questionnumber[0]) - 1;
		if (chka.getText().toString().trim().equals(User_Question_answer[Number])) {
			chka.setChecked(true);
			chkb.setChecked(false);
			chkc.setChecked(false);
			chkd.setChecked(false);
			chka.setEnabled(false);
			chkb.setEnabled(false);
			chkc.setEnabled(false);
			chkd.setEnabled(false);
		} else if (chkb.getText().toString().trim()
				.equals(User_Question_answer[Number])) {
			chka.setChecked(false);
			chkb.setChecked(true);
			chkc.setChecked(false);
			chkd.setChecked(false);
			chka.setEnabled(false);
			chkb.setEnabled(false);
			chkc.setEnabled(false);
			chkd.setEnabled(false);
		} else if (chkc.getText().toString().trim()
				.equals(User_Question_answer[Number])) {
			chka.setChecked(false);
			chkb.setChecked(false);
			chkc.setChecked(true);
			chkd.setChecked(false);
			chka.setEnabled(false);
			chkb.setEnabled(false);
			chkc.setEnabled(false);
			chkd.setEnabled(false);
		} else if (chkd.getText().toString().trim()
				.equals(User_Question_answer[Number])) {
			chka.setChecked(false);
			chkb.setChecked(false);
			chkc.setChecked(false);
			chkd.setChecked(true);
			chka.setEnabled(false);
			chkb.setEnabled(false);
			chkc.setEnabled(false);
			chkd.setEnabled(false);
		} else {
			chka.setChecked(false);
			chkb.setChecked(false);
			chkc.setChecked(false);
			chkd.setChecked(false);
			chka.setEnabled(true);
			chkb.setEnabled(true);
			chkc.setEnabled(true);
			chkd.setEnabled(true);
		}
	}

	/**
	 * The loop stops at length - 1, so only the first four of the five answers are counted; an
	 * entry counts when it is null or the same "" literal that Defult_Checked puts in User_Answer.
	 */
	private int Unatented_Count() {
		int Unatempt = 0;
		for (int i = 0; i < User_Question_answer.length - 1; i++) {
			if (User_Question_answer[i] == null || User_Question_answer[i] == "") {
				Unatempt = Unatempt + 1;
			}
		}
		return Unatempt;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnreview:
			if (Unatented_Count() != 0) {
				Intent i = new Intent(Question.this, Review_Question.class);
				i.putExtra("Review_time", btntimer.getText().toString().trim());
				startActivity(i);
				overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			}
			break;
		// Navigation is always followed by Defult_Checked so the boxes match the question in the
		// label; without a connection the label stays the same and the current question is
		// restored.
		case R.id.btnprevious:
			Previousquestion();
			Defult_Checked();
			break;
		case R.id.btnnext:
			Nextquestion();
			Defult_Checked();
			break;
		// Stops the countdown and passes the last shown time to Result as "Lat_time".
		case R.id.btnqsubmit:
			start_timer(); // stops the countdown
			Intent i = new Intent(Question.this, Result.class);
			i.putExtra("Lat_time", btntimer.getText().toString().trim());
			startActivity(i);
			overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			break;

		}
	}

	/**
	 * Saves the answer for the displayed question and takes its index from the label, e.g. "4/5"
	 * writes slot 3; the label must already read "n/5" and the arrays must exist.
	 */
	private void Insert_User_Answer(String Answer) {

		String[] Questionnumber = btnquestionnumber.getText().toString()
				.split("/");
		int Number = Integer.parseInt(Questionnumber[0]) - 1;

		User_Question_answer[Number] = Answer;
	}

	/**
	 * A horizontal fling longer than 50 pixels navigates: moving left (e.g. x from 300 to 200)
	 * goes to the next question, and moving right goes back.
	 */
	GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			float sensitvity = 50;
			if ((e1.getX() - e2.getX()) > sensitvity) {
				Nextquestion();
				Defult_Checked();
			} else if ((e2.getX() - e1.getX()) > sensitvity) {
				Previousquestion();
				Defult_Checked();

			}

			return true;
		}
	};

	GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);

	/**
	 * Lets the views handle the event first, then feeds it to the gesture detector so flings
	 * register over the buttons and the image too; the detector's result is returned instead of
	 * the views' result.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private class Get_All_Question extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

			Alerdialog();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				final String method = Comman.METHOD_NAME_QUESTION;
				final String NAMESPACE = Comman.NAMESPACE;
				final String SOAP_ACTION = Comman.SOAP_ACTION_QUESTION;
				SoapObject request = new SoapObject(NAMESPACE, method);
				request.addProperty("Test_id", Test_id.trim());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Comman.URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Soapquestion = (SoapObject) envelope.getResponse();

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// New arrays on each download also clear any saved answers.
			Question_id = new String[5];
			Question_answer = new String[5];// because there is 5 question in
											// every test
			Question_list = new String[5];
			User_Question_answer = new String[5];
			if (Soapquestion == null) { // the service did not answer
				alert.cancel();
				Alert_Internet("Please Connect to the internet.");
				return;
			}
			// Each response property is one question; its Question_name is later appended to
			// Comman.QUESTION_IMAGE to form the image URL.
			for (int i = 0; i < Soapquestion.getPropertyCount(); i++) {
				SoapObject Result = (SoapObject) Soapquestion.getProperty(i);
				Question_id[i] = Result.getPropertyAsString("Question_id");
				Question_list[i] = Result.getPropertyAsString("Question_name");
				Question_answer[i] = Result
						.getPropertyAsString("Correct_answer");
			}

			String url = Comman.QUESTION_IMAGE + Question_list[0];

			Fech_Question_image.setImage(url, R.drawable.load);
			// Questionposition is 0 on the first download, so the label reads "1/5" and the
			// position then moves to 1, ready for Next.
			btnquestionnumber.setText(Integer.toString(1 + Questionposition)
					+ "/5");
			Questionposition = Questionposition + 1;
			alert.cancel();
		}

	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled while the test runs.
	}

	/**
	 * Shows a non-cancelable message dialog; OK closes it and repeats the connection check,
	 * restarting the download and the ad when online, or showing the dialog again when offline.
	 */
	private void Alert_Internet(String Message) {
		View view = View.inflate(this, R.layout.alert_internet_layout, null);
		TextView Texttitle = (TextView) view.findViewById(R.id.txttitle_internet);
		TextView Textmessage = (TextView) view.findViewById(R.id.txtmessage_internet);
		Button btnok = (Button) view.findViewById(R.id.btnok);
		Texttitle.setTypeface(Font);

		Textmessage.setText(Message);

		btnok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Internet.cancel();
				if (Connectiondetect.isConnectingToInternet()) {
					new Get_All_Question().execute();
					Advertise();
				} else {
					Alert_Internet("Please Connect to the internet.");
				}
			}
		});

		Internet = new Dialog(this, R.style.TransparentProgressDialog);
		Internet.setContentView(view);
		Internet.setCancelable(false);
		Internet.show();
	}
	
	

}
