/*
 * Shows the tests that one user has for one subject, as a grid of buttons. onCreate reads the
 * subject and user id from the launching intent and starts Get_all_test if a connection is
 * detected; otherwise it shows a retry dialog. Get_all_test shows a loader and calls the SOAP
 * service off the main thread, keeping the reply in Soaptestlist. Back on the main thread it turns
 * each record into a Property_test in Testlist and binds the list to the grid through Testadapter.
 * If no records came back, it returns to the Subject screen instead.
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
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Test extends Activity {
	/**
	 * Both come from the intent extras and are sent, trimmed, as the two SOAP request parameters.
	 */
	private String User_id,Subject;
	/**
	 * doInBackground writes this and onPostExecute reads it; it stays null if the call throws, and
	 * onPostExecute treats that the same as an empty reply.
	 */
	SoapObject Soaptestlist;
	private Typeface Font;
	private Dialog alert,Internet;
	ArrayList<Property_test>Testlist=new ArrayList<Property_test>();
	ArrayAdapter<Property_test>Testadapter;
	ConnectionDetector Connectiondetect;
	private GridView Gridtest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		Connectiondetect = new ConnectionDetector(Test.this);
		Gridtest=(GridView)findViewById(R.id.gridtest);
		Bundle extras = getIntent().getExtras();
			
			Subject = extras.getString("Select_Subject");
			User_id=extras.getString("Select_User_id");
			Connectiondetect = new ConnectionDetector(this);
			Font = Typeface.createFromAsset(getAssets(), getResources()
					.getString(R.string.Font));
			// The same check is repeated from the retry dialog's OK button, so the load can start
			// later without recreating the activity.
			if (Connectiondetect.isConnectingToInternet()) {
				new Get_all_test().execute();
			} else {

				Alert_Internet("Please Connect to the internet.");

			}
	}
	private class Get_all_test extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			Alerdialog();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				SoapObject request = new SoapObject(Comman.NAMESPACE,
						Comman.METHOD_NAME_TEST);

				request.addProperty("Subject", Subject.trim());
				request.addProperty("User_id", User_id.trim());
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				 // With dotNet set, ksoap2 serialises the request in the form a .NET web service
				 // expects.
				 soapEnvelope.dotNet = true;

				soapEnvelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(Comman.URL);

				httpTransport.call(Comman.SOAP_ACTION_TEST, soapEnvelope);
				// Each property of this response object is expected to be a nested SoapObject
				// holding one test record.
				Soaptestlist = (SoapObject) soapEnvelope.getResponse();
				

			} catch (Exception e) {
			}

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			// Clearing first stops a repeated load from adding duplicates to the list the grid
			// shows.
			Testlist.clear();
			if(Soaptestlist != null && Soaptestlist.getPropertyCount()!=0)
			{
			for (int i = 0; i < Soaptestlist.getPropertyCount(); i++) {
				// The record must hold Test_id, Test_name, Test_time and Score; Integer.parseInt
				// needs Test_id and Test_time to be whole-number strings.
				SoapObject Resultdata = (SoapObject) Soaptestlist.getProperty(i);
				// Pending tests are shown in a highlight colour
				String Color;
				// For example, a Score of "Pending" gives "#2a495b", and a score such as "7" gives
				// "#6c6c6c"; the adapter uses this string as the text colour.
				if(Resultdata.getPropertyAsString("Score").equals("Pending"))
				{
					
					Color="#2a495b";
				}
				else{
					
					Color="#6c6c6c";
				}
				
				Testlist.add(new Property_test(Integer.parseInt(Resultdata.getPropertyAsString("Test_id")),
						Resultdata.getPropertyAsString("Test_name"),
						Integer.parseInt(Resultdata.getPropertyAsString("Test_time")),
						Resultdata.getPropertyAsString("Score"),Color,Subject));
				
			}
			Bindgrid();
			}
			else
				
			{
				Goback();
			}
			// The loader is dismissed on both branches, and onPreExecute has already created it.
			alert.dismiss();
		}
	}

	private void Goback()
	{
		Intent gotosubject = new Intent(Test.this,Subject.class);
		startActivity(gotosubject);
		overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
	}
	
	private void Bindgrid()
	{
		// A new adapter is built over the shared Testlist on each successful load.
		Testadapter=new Testadapter(Test.this,R.layout.testdesign,Testlist);
		Gridtest.setAdapter(Testadapter);
	}
	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling does not run and this screen is not
		// finished; back always opens the Subject screen.
		Intent gotosubject = new Intent(Test.this,Subject.class);
		startActivity(gotosubject);
		overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
		
	}	
	private void Alerdialog() {
		View v = View.inflate(Test.this, R.layout.loader, null);
		alert = new Dialog(Test.this, R.style.TransparentProgressDialog);
		alert.setContentView(v);
		// The loader cannot be cancelled, so only onPostExecute closes it.
		alert.setCancelable(false);
		alert.show();
	}
	private void Alert_Internet(String Message) {
		View view = View.inflate(Test.this, R.layout.alert_internet_layout, null);
		TextView Texttitle  = (TextView) view.findViewById(R.id.txttitle_internet);
		TextView Textmessage   = (TextView) view.findViewById(R.id.txtmessage_internet);
		Button btnok  = (Button) view.findViewById(R.id.btnok);
		Texttitle.setTypeface(Font);
		Textmessage.setText(Message);
		
		// OK cancels this dialog and checks the connection again; it then either starts the load
		// or opens a new dialog, and this repeats until a connection is found.
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Internet.cancel();
				if (Connectiondetect.isConnectingToInternet()) {
					new Get_all_test().execute();
				} else {

					Alert_Internet("Please Connect to the internet.");

				}
			}
		});
		// Internet is reassigned on each call, so the OK listener cancels the dialog it was
		// attached to.
		Internet = new Dialog(Test.this, R.style.TransparentProgressDialog);
		Internet.setContentView(view);
		Internet.setCancelable(false);
		Internet.show();
	}
}
