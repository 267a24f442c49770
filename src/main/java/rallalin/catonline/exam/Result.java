/*
 * Shows the result of a five-question test. It scores the answers held in Question's static
 * arrays, colours each question button by correctness and shows the elapsed time. The first time a
 * result is shown while online, it uploads the result over SOAP and fetches statistics for all
 * students. onCreate reads the stored test record and the end time from the intent, runs
 * Calculate_result, and starts Submit_test_result only when no result flag is stored yet; that
 * task's onPostExecute fills the static statistics fields and stores the flag. The score, time and
 * statistics are then handed on to the solution and analysis screens.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as the click listener for its own menu, question and analysis buttons, so every button
 * click goes through onClick, which switches on the view id.
 */
public class Result extends Activity implements View.OnClickListener {

	/**
	 * Root view inflated from the result layout; toggleMenu on it opens or closes the slide-out
	 * menu that holds lvMenu.
	 */
	Slide_Menu mainLayout; 
	Database Data;
	private Button btnmenu_result, btnanalysis_result, btnq1, btnq2, btnq3,
			btnq4, btnq5, btntime, btnscore;
	private TextView txtanalysis, txttime, txtscore, txttitle_result;
	/**
	 * Bundaldata keeps the raw "Lat_time" extra so it can be forwarded unchanged as
	 * "Lat_time_result" to Solution and Analysis. Test_id and Test_subject come from the stored
	 * test record, and user_id from the stored user detail.
	 */
	String Bundaldata, user_id, Test_subject, Test_id, Time_test_complete;
	Typeface Font;
	Animation animTranslate;
	/**
	 * Set by the background task and read in onPostExecute; it stays null if the SOAP call throws,
	 * which makes onPostExecute skip the statistics update.
	 */
	SoapObject SoapTestresultdata = null;
	private Dialog alert;
	private Dialog Internet;
	private ListView lvMenu;
	private String[] lvMenuItems;
	ConnectionDetector Connectiondetect;
	private InterstitialAd interstitial;
	/**
	 * Running score for this screen, built up by Calculate_result from zero.
	 */
	int Totalmarks = 0;
	/**
	 * Static, so the last fetched statistics outlive this activity and are shared with any later
	 * Result instance until Clear resets them to these starting values.
	 */
	public static int Totalstudent = 1, Topscore = 0, Averagescore = 0,
			Lowestscore = 0, Persentilecount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout = (Slide_Menu) getLayoutInflater().inflate(R.layout.result, null);
		setContentView(mainLayout);
		Connectiondetect = new ConnectionDetector(this);
		Data = new Database(this);
		// The menu entries are resolved by position in onItemClick, so the order of this string
		// array must match the position checks below.
		lvMenuItems = getResources().getStringArray(R.array.menu_items);
		lvMenu = (ListView) findViewById(R.id.activity_main_menu_listview);
		animTranslate = AnimationUtils
				.loadAnimation(this, R.anim.anim_rotate);
		Font = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.Font));
		btnmenu_result = (Button) findViewById(R.id.btnmenu_result);
		btnq1 = (Button) findViewById(R.id.btnq1);
		btnq2 = (Button) findViewById(R.id.btnq2);
		btnq3 = (Button) findViewById(R.id.btnq3);
		btnq4 = (Button) findViewById(R.id.btnq4);
		btnq5 = (Button) findViewById(R.id.btnq5);
		btnscore = (Button) findViewById(R.id.btn_score);
		btntime = (Button) findViewById(R.id.btn_time);
		btnanalysis_result = (Button) findViewById(R.id.btnanalysis_result);
		txttime = (TextView) findViewById(R.id.txt_time);
		txtscore = (TextView) findViewById(R.id.txt_score);
		txtanalysis = (TextView) findViewById(R.id.txtanalysis);
		txttitle_result = (TextView) findViewById(R.id.txttitle_result);

		btnmenu_result.setOnClickListener(this);
		btnq1.setOnClickListener(this);
		btnq2.setOnClickListener(this);
		btnq3.setOnClickListener(this);
		btnq4.setOnClickListener(this);
		btnq5.setOnClickListener(this);
		btnanalysis_result.setOnClickListener(this);

		btnq1.setTypeface(Font);
		btnq2.setTypeface(Font);
		btnq3.setTypeface(Font);
		btnq4.setTypeface(Font);
		btnq5.setTypeface(Font);
		btnscore.setTypeface(Font);
		btntime.setTypeface(Font);
		txtscore.setTypeface(Font);
		txtanalysis.setTypeface(Font);
		txttime.setTypeface(Font);
		txttitle_result.setTypeface(Font);

		// Custom ListAdapter override getView for set font type
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), android.R.layout.simple_list_item_1,
				lvMenuItems) {

			// Each item has its font and minimum height reapplied on every call because list views
			// recycle their rows.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each individual item is a text view
				// Set the typeface/font for the current item
				View view = super.getView(position, convertView, parent);
				TextView text = (TextView) view
						.findViewById(android.R.id.text1);
				text.setTypeface(Font);
				// Adjust height programmatically				
				view.setMinimumHeight(85);
				// Return the view                
				return view;
			}
		};

		lvMenu.setAdapter(adapter);

		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 3 open their screens whether or not the device is online.
				// Positions 1 and 2 start a new test and need a connection, and they call Clear
				// only after the check passes. Positions 4 and 5 and beyond do not call Clear, so
				// the current result stays stored.
				if (position == 0) {
					mainLayout.toggleMenu();	
					Clear();
					startActivity(new Intent(Result.this,
							Subject.class));
					overridePendingTransition(R.anim.lrslid_in,
							R.anim.lrslid_out);
				} else if (position == 1) {
					mainLayout.toggleMenu();	
					 if (Connectiondetect.isConnectingToInternet()) {	
					Clear();
					Intent i = new Intent(Result.this,
							Test.class);
					// The subject string and the stored user id are the extras the Test screen is
					// started with. The quantitative and verbal entries differ only in this
					// subject value.
					i.putExtra("Select_Subject", "quantitative");
					i.putExtra("Select_User_id", Data.User_detail_get());					
					startActivity(i);
					overridePendingTransition(R.anim.lrslid_in,
							R.anim.lrslid_out);
				}else{
					Alert_Internet("Please Connect to the internet.");
				}
				} else if (position == 2) {
					mainLayout.toggleMenu();	
					 if (Connectiondetect.isConnectingToInternet()) {
					Clear();
					Intent i = new Intent(Result.this,
							Test.class);
					i.putExtra("Select_Subject", "verbal");
					i.putExtra("Select_User_id", Data.User_detail_get());					
					startActivity(i);
					overridePendingTransition(R.anim.lrslid_in,
							R.anim.lrslid_out);
				}else{
					Alert_Internet("Please Connect to the internet.");
				}
				}
				else if (position == 3) {					
				mainLayout.toggleMenu();	
				Clear();
				startActivity(new Intent(Result.this, Notification_list.class));
				overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);				
				} else if (position == 4) {
					mainLayout.toggleMenu();	
					 if (Connectiondetect.isConnectingToInternet()) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							 Uri.parse("https://play.google.com/store/apps/details?id=rallalin.catonline.exam"));
							   startActivity(browserIntent);
				}else{
					Alert_Internet("Please Connect to the internet.");
				}
				} else {					
					mainLayout.toggleMenu();
					 if (Connectiondetect.isConnectingToInternet()) {						 
						 Intent sendIntent = new Intent(Intent.ACTION_SEND);
						 sendIntent.setType("text/plain");
						 sendIntent.putExtra(
						 Intent.EXTRA_TEXT,
						 "Shared via  Infinite CAT - MBA\nhttps://play.google.com/store/apps/details?id=rallalin.catonline.exam");
						 // Besides opening the share chooser, the same text is copied to the
						 // clipboard, and a toast tells the user it can be pasted.
						 startActivity(Intent.createChooser(sendIntent,
						 "Quotes, The Wise Owl"));	
						 
						 int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				            // android.content.ClipboardManager and ClipData exist only from API 11
				            // (Honeycomb), so older devices use the older android.text clipboard
				            // class.
				            if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB){
				            	
				                android.text.ClipboardManager clipboard = 
				                    (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				                clipboard.setText("Shared via  Infinite CAT - MBA\nhttps://play.google.com/store/apps/details?id=rallalin.catonline.exam");
				            } else{
				                android.content.ClipboardManager clipboard = 
				                    (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
				                android.content.ClipData clip = android.content.
				                	   ClipData.newPlainText("", "Shared via  Infinite CAT - MBA\nhttps://play.google.com/store/apps/details?id=rallalin.catonline.exam");
				                clipboard.setPrimaryClip(clip);
				                
				            }		
						
				            Toast toast =Toast.makeText(getApplicationContext(), "App link copied to clipboard. Paste to share.", Toast.LENGTH_LONG);
				            toast.show();
				}else{
					Alert_Internet("Please Connect to the internet.");
				}
				}
			}
		});
		// Requires the launching intent to carry extras with a "Lat_time" string in
		// minutes:seconds form; it is read again below when computing the elapsed time.
		Bundle bundle = getIntent().getExtras();
		Bundaldata = bundle.getString("Lat_time");
		if (Data.Test_detail_get() != null) {
			// The stored test record is a "~"-separated string whose fields are used as [0] title,
			// [1] start time as minutes:seconds, [2] test id and [3] subject, so it needs at least
			// four parts.
			String[] Testdetail = Data.Test_detail_get().split("~");
			Test_id = Testdetail[2];
			Test_subject = Testdetail[3];
			txttitle_result.setText("Result - " + Testdetail[0]);
			String[] Time_start = Testdetail[1].split(":");
			String[] Time_end = bundle.getString("Lat_time").split(":");
			// Minutes and seconds are subtracted separately, start minus end. For example, start
			// "20:50" and end "12:45" give 5 seconds, padded to "05", and 8 minutes, so the time
			// shows "8:05".
			int Seconds = Integer.parseInt(Time_start[1])
					- Integer.parseInt(Time_end[1]);
			String Printedsecond;
			if (Seconds > 9) {
				Printedsecond = Integer.toString(Seconds);
			} else {
				Printedsecond = "0" + Integer.toString(Seconds);
			}
			int Minute = Integer.parseInt(Time_start[0])
					- Integer.parseInt(Time_end[0]);
			Time_test_complete = Integer.toString(Minute) + ":"
					+ Printedsecond;
			btntime.setText(Time_test_complete);
		} else {
			txttitle_result.setText("Result");
		}

		user_id = Data.User_detail_get();
		  // When offline, neither scoring nor upload runs, so the question buttons keep their
		  // layout colours and the score button is not set.
		  if (Connectiondetect.isConnectingToInternet()) {		
		Calculate_result();
		// A null result flag means this test's result has not been uploaded yet. The interstitial
		// is shown as soon as it loads, and the upload runs in parallel.
		if (Data.Test_result_get() == null) {			
					// Create the interstitial.
					interstitial = new InterstitialAd(Result.this);
					interstitial.setAdUnitId(Comman.FULLPAGE_ADD);
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
					interstitial.setAdListener(new AdListener() {
						  @Override
						  public void onAdLoaded() {
						    interstitial.show();
						  }
						});			
			// Must run after Calculate_result and the time computation, because the background
			// task reads btnscore and btntime text for the Score and Time fields.
			new Submit_test_result().execute();
		}
		  }else{
				Alert_Internet("Please Connect to the internet.");
			} 
	}

	/**
	 * Compares each user answer with the correct answer at the same index. A correct answer adds 4
	 * and colours its button green, a wrong one subtracts 1 and colours it red, and an unanswered
	 * one (null) is white and scores 0. For example, 3 correct, 1 wrong and 1 blank give 12 - 1 =
	 * 11. Any index of 4 or more maps to btnq5.
	 */
	public void Calculate_result() {
		for (int i = 0; i < Question.User_Question_answer.length; i++) {
			if (Question.User_Question_answer[i] != null
					&& Question.User_Question_answer[i] != "") {
				if (Question.Question_answer[i]
						.equals(Question.User_Question_answer[i])) {
					if (i == 0)
						btnq1.setTextColor(Color.GREEN);
					else if (i == 1)
						btnq2.setTextColor(Color.GREEN);
					else if (i == 2)
						btnq3.setTextColor(Color.GREEN);
					else if (i == 3)
						btnq4.setTextColor(Color.GREEN);
					else
						btnq5.setTextColor(Color.GREEN);
					Totalmarks = Totalmarks + 4;
				} else {
					if (i == 0)
						btnq1.setTextColor(Color.RED);
					else if (i == 1)
						btnq2.setTextColor(Color.RED);
					else if (i == 2)
						btnq3.setTextColor(Color.RED);
					else if (i == 3)
						btnq4.setTextColor(Color.RED);
					else
						btnq5.setTextColor(Color.RED);
					Totalmarks = Totalmarks - 1;
				}
			} else {
				if (i == 0)
					btnq1.setTextColor(Color.WHITE);
				else if (i == 1)
					btnq2.setTextColor(Color.WHITE);
				else if (i == 2)
					btnq3.setTextColor(Color.WHITE);
				else if (i == 3)
					btnq4.setTextColor(Color.WHITE);
				else
					btnq5.setTextColor(Color.WHITE);
			}
		}
		btnscore.setText(Integer.toString(Totalmarks));
	}

	/**
	 * Each question button opens Solution with its 0-based question index. The analysis button
	 * passes the static statistics and the displayed score text; all of them forward the end time.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnmenu_result:
			v.startAnimation(animTranslate);
			mainLayout.toggleMenu();			
			break;
		case R.id.btnq1:
			Intent i = new Intent(Result.this,
					Solution.class);
			i.putExtra("Question_number", 0);
			i.putExtra("Lat_time_result", Bundaldata);
			startActivity(i);
			overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			break;
		case R.id.btnq2:
			Intent j = new Intent(Result.this,
					Solution.class);
			j.putExtra("Question_number", 1);
			j.putExtra("Lat_time_result", Bundaldata);
			startActivity(j);
			overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			break;
		case R.id.btnq3:
			Intent k = new Intent(Result.this,
					Solution.class);
			k.putExtra("Question_number", 2);
			k.putExtra("Lat_time_result", Bundaldata);
			startActivity(k);
			overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			break;
		case R.id.btnq4:
			Intent l = new Intent(Result.this,
					Solution.class);
			l.putExtra("Question_number", 3);
			l.putExtra("Lat_time_result", Bundaldata);
			startActivity(l);
			overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			break;
		case R.id.btnq5:
			Intent m = new Intent(Result.this,
					Solution.class);
			m.putExtra("Question_number", 4);
			m.putExtra("Lat_time_result", Bundaldata);
			startActivity(m);
			overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			break;
		case R.id.btnanalysis_result:
			Intent n = new Intent(Result.this,
					Analysis.class);
			n.putExtra("Totalstudent", Totalstudent);
			n.putExtra("Topscore", Topscore);
			n.putExtra("Averagescore", Averagescore);
			n.putExtra("Lowestscore", Lowestscore);
			n.putExtra("Persentilecount", Persentilecount);
			n.putExtra("Your_score", btnscore.getText().toString().trim());
			n.putExtra("Lat_time_result", Bundaldata);
			startActivity(n);
			overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			break;
		default:
			break;

		}
	}

	/**
	 * Uploads the scored test and reads back statistics for all students. A blocking loader dialog
	 * is shown while it runs.
	 */
	private class Submit_test_result extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Alerdialog assigns the alert field here, before the background work, so that
			// onPostExecute can cancel it.
			Alerdialog();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String NAMESPACE = Comman.NAMESPACE;
			String METHOD_NAME = Comman.METHOD_NAME_RESULT;
			String SOAP_ACTION = Comman.SOAP_ACTION_RESULT;
			String URL = Comman.URL;
			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("User_id", user_id);
				request.addProperty("Subject", Test_subject);
				// Test_id and the five question ids are sent as integers, so each stored value
				// must parse as a number, while Score and Time are sent as the text shown on
				// screen.
				request.addProperty("Test_id",
						Integer.parseInt(Test_id));
				request.addProperty("Score", btnscore.getText().toString()
						.trim());
				request.addProperty("Time", btntime.getText().toString().trim());
				request.addProperty("Question1",
						Integer.parseInt(Question.Question_id[0]));
				request.addProperty("Question2",
						Integer.parseInt(Question.Question_id[1]));
				request.addProperty("Question3",
						Integer.parseInt(Question.Question_id[2]));
				request.addProperty("Question4",
						Integer.parseInt(Question.Question_id[3]));
				request.addProperty("Question5",
						Integer.parseInt(Question.Question_id[4]));
				request.addProperty("Answer1",
						Question.User_Question_answer[0]);
				request.addProperty("Answer2",
						Question.User_Question_answer[1]);
				request.addProperty("Answer3",
						Question.User_Question_answer[2]);
				request.addProperty("Answer4",
						Question.User_Question_answer[3]);
				request.addProperty("Answer5",
						Question.User_Question_answer[4]);
				// The per-question time fields are always sent empty.
				request.addProperty("Qtime1", "");
				request.addProperty("Qtime2", "");
				request.addProperty("Qtime3", "");
				request.addProperty("Qtime4", "");
				request.addProperty("Qtime5", "");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 encode the request the way .NET-style SOAP services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE ht = new HttpTransportSE(URL);
				ht.call(SOAP_ACTION, envelope);
				SoapTestresultdata = (SoapObject) envelope.getResponse();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Statistics are only replaced when the response has properties, and each of the five
			// named fields must parse as an integer. Storing "Yes" as the result flag stops later
			// visits to this screen from uploading again. The loader is closed in every case.
			if (SoapTestresultdata != null
					&& SoapTestresultdata.getPropertyCount() != 0) {
				Totalstudent = Integer.parseInt(SoapTestresultdata
						.getPropertyAsString("Totalstudent"));
				Topscore = Integer.parseInt(SoapTestresultdata
						.getPropertyAsString("Topscore"));
				Averagescore = Integer.parseInt(SoapTestresultdata
						.getPropertyAsString("Averagescore"));
				Lowestscore = Integer.parseInt(SoapTestresultdata
						.getPropertyAsString("Lowestscore"));
				Persentilecount = Integer.parseInt(SoapTestresultdata
						.getPropertyAsString("Persentilecount"));
				Data.Test_result_insert("Yes");
			}
			alert.cancel();
		}
	}

	/**
	 * Non-cancelable, so the user cannot dismiss it while the upload runs; only onPostExecute
	 * closes it.
	 */
	private void Alerdialog() {
		View view = View.inflate(this, R.layout.loader, null);
		alert = new Dialog(this, R.style.TransparentProgressDialog);

		alert.setContentView(view);
		alert.setCancelable(false);

		alert.show();
	}

	/**
	 * Left empty so the back key does nothing; the user leaves this screen only through the menu.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Resets everything a finished test left behind: the stored test record and result flag, the
	 * question id and answer arrays, the unattempted-question list and the static statistics. This
	 * lets the next screen start a fresh test.
	 */
	private void Clear() {
		Data.Test_detail_delete();
		Data.Test_result_delete();
		for (int i = 0; i < Question.Question_answer.length; i++) {
			Question.Question_answer[i] = null;
		}
		for (int i = 0; i < Question.Question_id.length; i++) {
			Question.Question_id[i] = null;
		}
		for (int i = 0; i < Question.User_Question_answer.length; i++) {
			Question.User_Question_answer[i] = null;
		}
		Review_Question.Unatemted_question.clear();
		Totalstudent = 1;
		Topscore = 0;
		Averagescore = 0;
		Lowestscore = 0;
		Persentilecount = 0;
	}
	
	/**
	 * The OK button's listener refers to the Internet field, which is assigned below before the
	 * dialog is shown, so the click closes this dialog.
	 */
	private void Alert_Internet(String Message) {
		View view = View.inflate(Result.this,
				R.layout.alert_internet_layout, null);
		TextView Texttitle = (TextView) view
				.findViewById(R.id.txttitle_internet);
		TextView Textmessage = (TextView) view
				.findViewById(R.id.txtmessage_internet);
		Button btnok = (Button) view.findViewById(R.id.btnok);
		Texttitle.setTypeface(Font);
		Textmessage.setText(Message);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Internet.cancel();
			}
		});
		Internet = new Dialog(Result.this, R.style.TransparentProgressDialog);
		Internet.setContentView(view);
		Internet.setCancelable(false);
		Internet.show();
	}	
}
