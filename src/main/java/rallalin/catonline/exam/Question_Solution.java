/*
 * Shows the solutions for one past test. The launching intent supplies the test id, subject and
 * test name. When a connection is present, a background SOAP call fetches each question with its
 * correct answer and the user's answer. The response is held in a shared field, turned into
 * Property_question_solution rows and bound to a ListView, while a loader dialog covers the screen
 * from the task's start to its end. Without a connection a dialog offers a retry, and Back opens
 * Test for the same subject.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Question_Solution extends Activity {

	TextView txttitle_solutionpage;

	ConnectionDetector Connectiondetect;
	Database Data;
	private Typeface Font;
	Dialog alert, Internet;
	private ListView listsolution;

	ArrayAdapter<Property_question_solution> Solutionadapter;

	/**
	 * Written by the background task and read on the UI thread in onPostExecute. It is null until
	 * a response has been received.
	 */
	SoapObject Resultdata = null;
	/**
	 * Cleared and refilled each time a fetch completes; the adapter built in Bindlist wraps this
	 * same list object.
	 */
	ArrayList<Property_question_solution> solutionlist = new ArrayList<Property_question_solution>();

	int Test_id;
	String Subject, Testname;

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.question_solution);

		Connectiondetect = new ConnectionDetector(this);
		Data = new Database(this);

		Font = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.Font));

		listsolution = (ListView) findViewById(R.id.list_solv);

		txttitle_solutionpage = (TextView) findViewById(R.id.txttitle_solutionpage);

		txttitle_solutionpage.setTypeface(Font);

		// The extras must carry User_test_id as an int plus User_subject and User_testname. The id
		// is sent to the service, and the subject is handed back to Test when Back is pressed.
		Bundle b = getIntent().getExtras();
		Test_id = b.getInt("User_test_id");
		Subject = b.getString("User_subject");
		Testname = b.getString("User_testname");

		txttitle_solutionpage.setText(Testname + " Solution");

		// Only with a connection are the ad loaded and the fetch started; otherwise the retry
		// dialog starts both later.
		if (Connectiondetect.isConnectingToInternet()) {
			Advertise();
			new Solution_get().execute();
		} else {
			Alert_Internet("Please Connect to the internet.");
		}
	}

	private void Advertise() {
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Comman.ADVERTICE_ID);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	private void Bindlist() {

		// A new adapter is built on every call, so the list shows exactly what solutionlist holds
		// at that moment. That list is empty when no response arrived.
		Solutionadapter = new Question_solution_adapter(this, R.layout.past_solution_item, solutionlist);
		listsolution.setAdapter(Solutionadapter);

	}

	private class Solution_get extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The loader dialog is created here on the UI thread, and onPostExecute cancels it.
			// This step must therefore run before the result is handled, or alert would not be
			// set.
			Alerdialog();
		}

		@Override
		protected String doInBackground(String... params) {

			final String NAMESPACE = Comman.NAMESPACE;
			final String Single_Webservice_URL = Comman.URL;
			final String SOAP_ACTION = Comman.SOAP_ACTION_RESULT_PAST;
			final String METHOD_NAME = Comman.METHOD_NAME_RESULT_PAST;

			try {
				SoapObject obj = new SoapObject(NAMESPACE, METHOD_NAME);

				// The request carries the stored user id and this screen's Test_id.
				obj.addProperty("User_id", Data.User_detail_get());
				obj.addProperty("Test_id", Test_id);

				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(obj);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(Single_Webservice_URL);
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

				Resultdata = (SoapObject) soapEnvelope.getResponse();

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			solutionlist.clear();

			// Resultdata stays null when the service call failed
			if (Resultdata != null) {
				for (int i = 0; i < Resultdata.getPropertyCount(); i++) {

					SoapObject Result = (SoapObject) Resultdata.getProperty(i);

					// A stored answer of "None" becomes an empty user answer in the row; any other
					// value is passed through as given.
					if (Result.getPropertyAsString("User_ans").equals("None")) {
						solutionlist.add(new Property_question_solution(Result.getPropertyAsString("Question_name"), Result.getPropertyAsString("Correct_answer"), ""));
					} else {
						solutionlist.add(new Property_question_solution(Result.getPropertyAsString("Question_name"), Result.getPropertyAsString("Correct_answer"), Result.getPropertyAsString("User_ans")));
					}
				}
			}
			Bindlist();
			alert.cancel();
		}
	}

	private void Alerdialog() {

		View MyView = View.inflate(this, R.layout.loader, null);
		alert = new Dialog(this, R.style.TransparentProgressDialog);
		alert.setContentView(MyView);
		// Because it cannot be cancelled, the user cannot dismiss the loader before the fetch
		// finishes.
		alert.setCancelable(false);
		alert.show();

	}

	private void Alert_Internet(String Message) {

		View view = View.inflate(Question_Solution.this, R.layout.alert_internet_layout, null);
		Internet = new Dialog(Question_Solution.this, R.style.TransparentProgressDialog);

		TextView Texttitle = (TextView) view.findViewById(R.id.txttitle_internet);
		TextView Textmessage = (TextView) view.findViewById(R.id.txtmessage_internet);
		Button btnok = (Button) view.findViewById(R.id.btnok);

		Texttitle.setTypeface(Font);
		Textmessage.setText(Message);

		btnok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each press closes this dialog and checks the connection again. If the device is
				// still offline, a fresh dialog appears, so the user can retry any number of
				// times.
				Internet.cancel();
				if (Connectiondetect.isConnectingToInternet()) {
					Advertise();
					new Solution_get().execute();
				} else {
					Alert_Internet("Please Connect to the internet.");
				}
			}
		});

		Internet.setContentView(view);
		Internet.setCancelable(false);
		Internet.show();
	}

	@Override
	public void onBackPressed() {

		// Back opens Test with the subject taken from the intent and the stored user id rather
		// than returning to the previous screen.
		Intent intent = new Intent(Question_Solution.this, Test.class);
		intent.putExtra("Select_Subject", Subject);
		intent.putExtra("Select_User_id", Data.User_detail_get());
		startActivity(intent);
		overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
	}
}
