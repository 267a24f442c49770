/*
 * Collects a new user's name, email, city and state, then registers that user with a SOAP web
 * service. onCreate fills the email field from the device's accounts of type "com.google" and
 * reads the device id from the telephony service. A tap on sign-up first checks connectivity, then
 * Validate checks each field in turn and starts User_register only when all of them pass. That
 * task shows a loader, posts the fields and the GCM registration id on a background thread, saves
 * the first two response properties through Database and opens Subject.
 */
package rallalin.catonline.exam;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Login_Register extends Activity implements View.OnClickListener {
	private TextView txtname, txtemail, txtcity;
	private Spinner spstate;
	/**
	 * Written by User_register on its worker thread and read in onPostExecute; while it is null,
	 * onPostExecute neither stores anything nor navigates.
	 */
	SoapObject Resultdata = null;
	private Typeface Font;
	Database Data;
	/**
	 * Each dialog is rebuilt every time its method runs (alert by Alerdialog, Exit by Alert,
	 * Internet by Alert_Internet), so the button handlers always cancel the most recent instance.
	 */
	private Dialog alert, Exit, Internet;
	private String[] statelist;
	private String Emailaddress, Imei_number;
	private Button btnsignup;
	private ArrayAdapter<String> Stateadapter;
	ConnectionDetector Connectiondetect;

	/**
	 * Kept so the inner User_register task can pass the activity to GCMRegistrar.
	 */
	Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_register);
		Connectiondetect = new ConnectionDetector(this);
		txtname = (TextView) findViewById(R.id.txtname);
		txtemail = (TextView) findViewById(R.id.txtemail);
		txtcity = (TextView) findViewById(R.id.txtcity);
		spstate = (Spinner) findViewById(R.id.spstate);
		btnsignup = (Button) findViewById(R.id.btnsignup);
		
		Font = Typeface.createFromAsset(this.getAssets(), this.getResources()
				.getString(R.string.Font));

		txtname.setTypeface(Font);
		txtemail.setTypeface(Font);
		txtcity.setTypeface(Font);
		
		// Validate treats the entry "Select state" as meaning no state was chosen, so this array
		// is expected to contain it.
		statelist = getResources().getStringArray(R.array.state_arrays); // State list

		Stateadapter = new ArrayAdapter<String>(this, R.layout.statelist_item,
				statelist);

		Data = new Database(this); // Custom database
		spstate.setAdapter(Stateadapter);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Sent to the service as the User_imei parameter.
		Imei_number = telephonyManager.getDeviceId(); // IMEI number

		Account[] accounts = AccountManager.get(this).getAccountsByType(
				"com.google");
		// Each pass overwrites Emailaddress, so the last account returned wins; with no such
		// account it stays null.
		for (Account account : accounts) {
			Emailaddress = account.name;
		}
		txtemail.setText(Emailaddress);

		btnsignup.setOnClickListener(this);
	}

	/**
	 * Non-cancelable, so the user cannot dismiss the loader while the request runs; onPostExecute
	 * closes it.
	 */
	private void Alerdialog() {
		View view = View.inflate(this, R.layout.loader, null);
		alert = new Dialog(this, R.style.TransparentProgressDialog);
		alert.setContentView(view);
		alert.setCancelable(false);
		alert.show();
	}
	public void onClick(View v) {
		if (Connectiondetect.isConnectingToInternet()) // Check internet
		{
			Validate();
		} else {
			Alert_Internet("Please Connect to the internet.");
		}

	}

	/**
	 * The checks are nested, so only the first failing field gets an error, and each field that
	 * passes has its old error cleared. For example, name "A" and empty email clears the name
	 * error and sets "Email must be required !".
	 */
	public void Validate() // Register Validation
	{
		if (txtname.getText().toString().trim().equals("")) {
			txtname.setError("Name must be required !");
		} else {
			txtname.setError(null);
			if (txtemail.getText().toString().trim().equals("")) {
				txtemail.setError("Email must be required !");
			} else {
				txtemail.setError(null);
				if (txtcity.getText().toString().trim().equals("")) {
					txtcity.setError("City must be required !");
				} else {
					txtcity.setError(null);
					if (spstate.getSelectedItem().toString().trim()
							.equals("Select state")) {
						Toast.makeText(getApplicationContext(),"Please select state !", Toast.LENGTH_LONG).show();

					} else {
						// Email validation
						if(txtemail.getText().toString().trim() == null && txtemail.getText().toString().trim() == "" )
						{
							txtemail.setError(null); 
						}
						else 
						{
							Pattern m_pattern = Pattern
									.compile("([\\w\\-]([\\.\\w])+[\\w]+@([\\w\\-]+\\.)+[A-Za-z]{2,4})");
							Matcher m_matcher = m_pattern.matcher(txtemail
									.getText().toString().trim());

							if (!m_matcher.matches()) {
								txtemail.setError("Email not valid !");
							} else 
							{

							// A new task object is created for each valid tap, because an
							// AsyncTask instance can only be executed once.
							new User_register().execute();
							}
						}
					}
				}
			}
		}

	}

	private class User_register extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the loader is on screen for the
			// whole request.
			Alerdialog();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				String namespace = Comman.NAMESPACE;
				String method = Comman.METHOD_NAME_REG;
				// GCMRegistrar returns an empty string while the device has no registration yet,
				// and that value is then sent as User_gcm.
				String regId = GCMRegistrar.getRegistrationId(context); 
				// Each addProperty call below becomes a named parameter of the SOAP method in
				// Comman.METHOD_NAME_REG.
				SoapObject request = new SoapObject(namespace, method);
				request.addProperty("User_imei",Imei_number);
				request.addProperty("User_name", txtname.getText().toString()
						.trim());
				request.addProperty("User_email", txtemail.getText().toString()
						.trim());
				request.addProperty("User_city", txtcity.getText().toString()
						.trim());
				request.addProperty("User_state", spstate.getSelectedItem()
						.toString().trim());
				request.addProperty("User_gcm",regId);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Tells ksoap2 to encode the envelope in the form .NET web services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Comman.URL);
				// A blocking network call; any exception here or in the cast leaves Resultdata
				// unchanged, and the task still returns null.
				androidHttpTransport.call(Comman.SOAP_ACTION_REG, envelope);
				Resultdata = (SoapObject) envelope.getResponse();

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Reads properties 0 and 1 as the user detail pair; Main later checks User_detail_get
			// to decide whether this screen is skipped.
			if (Resultdata != null && Resultdata.getPropertyCount() != 0) {

				Data.User_detail_insert(
						Resultdata.getPropertyAsString(
								0),
						Resultdata.getPropertyAsString(1));
				startActivity(new Intent(Login_Register.this,
						Subject.class));
				overridePendingTransition(R.anim.rlslid_in,
						R.anim.rlslid_out);
			}

			// Runs whether or not registration succeeded, so after a failure the user stays on the
			// form and can tap again.
			alert.cancel();

		}
	}

	/**
	 * Builds the exit dialog: "review" opens the app's store page and "yes" sends the user to the
	 * home screen; both then close the dialog.
	 */
	private void Alert(String Message) {

		View view = View.inflate(this, R.layout.alert_layout, null);
		TextView Texttitle = (TextView) view.findViewById(R.id.txttitle);
		TextView Textmessage = (TextView) view.findViewById(R.id.txtmessage);
		Button btnreview = (Button) view.findViewById(R.id.btnreview);
		Button btnyes = (Button) view.findViewById(R.id.btnyes);

		Texttitle.setTypeface(Font);
		Textmessage.setText(Message);

		btnreview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=rallalin.catonline.exam"));
				startActivity(browserIntent);
				Exit.cancel();
			}
		});

		btnyes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An ACTION_MAIN intent with CATEGORY_HOME shows the launcher, leaving this
				// activity in the background.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				Exit.cancel();
			}
		});

		Exit = new Dialog(this, R.style.TransparentProgressDialog);

		Exit.setContentView(view);
		Exit.show();

	}

	/**
	 * A single OK button closes this dialog, and since it is non-cancelable, only that button
	 * dismisses it.
	 */
	private void Alert_Internet(String Message) {

		View view = View.inflate(this, R.layout.alert_internet_layout, null);
		TextView Texttitle = (TextView) view
				.findViewById(R.id.txttitle_internet);
		TextView Textmessage = (TextView) view
				.findViewById(R.id.txtmessage_internet);
		Button btnok = (Button) view.findViewById(R.id.btnok);

		Texttitle.setTypeface(Font);
		Textmessage.setText(Message);

		btnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Internet.cancel();

			}
		});

		Internet = new Dialog(this, R.style.TransparentProgressDialog);

		Internet.setContentView(view);
		Internet.setCancelable(false);
		Internet.show();

	}

	/**
	 * Overrides the default back action, so back never finishes this screen directly and always
	 * asks for confirmation first.
	 */
	public void onBackPressed() {
		Alert("Do you really want to exit now?");
	}
}
