/*
 * Shows the score analysis after a test, filling six labelled buttons from integer and string
 * extras in the launching intent and deriving the percentile from two of them. A slide-out menu,
 * toggled by a header button or by picking a row, leads to subject choice, a quantitative or
 * verbal test, notifications, the store page or a share action. Before moving to a subject, test
 * or notification screen, Clear wipes stored test rows and the static answer state in Question,
 * Review_Question and Result, so the next test begins empty. Back returns to Result, passing along
 * the saved last-result string.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Analysis extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout root is kept as a Slide_Menu so the list click handler and the menu button
		// can both call toggleMenu on it.
		super.onCreate(savedInstanceState);
		
		// Get the view from analysis.xml
		mainLayout = (Slide_Menu) getLayoutInflater().inflate(
				R.layout.analysis, null);
		
		setContentView(mainLayout);
		
		Connectiondetect = new ConnectionDetector(this);
		
		Data =new Database(this);
		
		lvMenuItems = getResources().getStringArray(R.array.menu_items);

		lvMenu = (ListView) findViewById(R.id.activity_main_menu_listview);

		Font=Typeface.createFromAsset(getAssets() , getResources().getString(R.string.Font));
		
		btntotalstudent =(Button) findViewById(R.id.btntotalstudent);
		btntopper =(Button) findViewById(R.id.btntopper);
		btnaverage =(Button) findViewById(R.id.btnaverage);
		btnyourscore =(Button) findViewById(R.id.btnyourscore);
		btnpercrntile =(Button) findViewById(R.id.btnpercrntile);
		btnlowestscore =(Button) findViewById(R.id.btnlowestscore);
		
		txttotalstudent =(TextView) findViewById(R.id.txttotalstudent);
		txttopper =(TextView) findViewById(R.id.txttopper);
		txtaverage =(TextView) findViewById(R.id.txtaverage);
		txtyourscore =(TextView) findViewById(R.id.txtyourscore);
		txtpercrntile =(TextView) findViewById(R.id.txtpercrntile);
		txtlowestscore =(TextView) findViewById(R.id.txtlowestscore);
		txttitle_analysis =(TextView) findViewById(R.id.txttitle_analysis);
		
		btntotalstudent.setTypeface(Font);
		btntopper.setTypeface(Font);
		btnaverage.setTypeface(Font);
		btnyourscore.setTypeface(Font);
		btnpercrntile.setTypeface(Font);
		btnlowestscore.setTypeface(Font);
		
		txttotalstudent.setTypeface(Font);
		txttopper.setTypeface(Font);
		txtaverage.setTypeface(Font);
		txtyourscore.setTypeface(Font);
		txtpercrntile.setTypeface(Font);
		txtlowestscore.setTypeface(Font);
		txttitle_analysis.setTypeface(Font);
		
		//Intent Id to get value from other page
		Bundle bundle =getIntent().getExtras();
		
		// Bundle.getInt yields 0 for any missing key, so an absent score shows as "0".
		Totalstudent_an =bundle.getInt("Totalstudent");
		Topscore_an =bundle.getInt("Topscore");
		Averagescore_an =bundle.getInt("Averagescore");
		Lowestscore_an =bundle.getInt("Lowestscore");
		Persentilecount_an =bundle.getInt("Persentilecount");
		// Your score and the last-result text come as strings; Bundaldata is only held here so
		// onBackPressed can hand it back to Result.
		Yourscore_an =bundle.getString("Your_score");
		Bundaldata=bundle.getString("Lat_time_result");
				
		// Integer arithmetic truncates, e.g. 30 of 120 gives 3000/120 = "25", and 7 of 9 gives
		// 700/9 = "77". Multiplying before dividing keeps the fraction from becoming 0.
		String Persintile=Integer.toString(Persentilecount_an*100/Totalstudent_an);
		
		btntotalstudent.setText(Integer.toString(Totalstudent_an));
		btntopper.setText(Integer.toString(Topscore_an));
		btnaverage.setText(Integer.toString(Averagescore_an));
		btnlowestscore.setText(Integer.toString(Lowestscore_an));
		btnyourscore.setText(Yourscore_an);
		btnpercrntile.setText(Persintile+"%");
		
		// The anonymous adapter overrides getView only to give each menu row the custom font and a
		// minimum height of 85 pixels.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_list_item_1,
				lvMenuItems) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				View view =super.getView(position, convertView, parent);
				
				TextView text =(TextView) view.findViewById(android.R.id.text1);
				text.setTypeface(Font);
				view.setMinimumHeight(85);
				return view;
			}
		};

		lvMenu.setAdapter(adapter);

		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				
				// Rows are matched by position, so this chain must follow the order of
				// R.array.menu_items. Each branch closes the menu first, and any position past 4
				// falls to the share branch.
				if(position == 0){
					mainLayout.toggleMenu();
					Clear();
					Intent i =new Intent(Analysis.this,Subject.class);
					startActivity(i);
					overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
				}
				
				else if (position == 1) {
					mainLayout.toggleMenu();
					// The test screens need a connection, so Clear and the navigation run only
					// when online; otherwise only the alert is shown and the old state is kept.
					if(Connectiondetect.isConnectingToInternet())
					{
						Clear();
					 Intent i = new Intent(Analysis.this, Test.class);
					 // Only the subject string differs between this branch and the verbal one;
					 // both pass the stored user detail to Test.
					 i.putExtra("Select_Subject", "quantitative");
						i.putExtra("Select_User_id",Data.User_detail_get());
						startActivity(i);
						overridePendingTransition(R.anim.lrslid_in,R.anim.lrslid_out);
					}
					else
					{
						Alert_Internet("Please Connect to the internet.");
					}
				} 
				else if (position == 2) {
					mainLayout.toggleMenu();
					if(Connectiondetect.isConnectingToInternet())
					{
						Clear();
					 Intent i = new Intent(Analysis.this, Test.class);
					 i.putExtra("Select_Subject", "verbal");
						i.putExtra("Select_User_id",Data.User_detail_get());
						startActivity(i);
						overridePendingTransition(R.anim.lrslid_in,R.anim.lrslid_out);
					}
					else
					{
						Alert_Internet("Please Connect to the internet.");
					}
					
				} else if(position == 3){
					mainLayout.toggleMenu();
					Clear();
					Intent i =new Intent(Analysis.this,Notification_list.class);
					startActivity(i);
					overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
				}
				
				else if (position == 4) {
					mainLayout.toggleMenu();
					// The store and share branches leave test state alone because the user stays
					// on this screen.
					if(Connectiondetect.isConnectingToInternet())	
					{
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=rallalin.catonline.exam"));
						startActivity(browserIntent);
					}
					else
					{
						Alert_Internet("Please Connect to the internet.");
					}
				} 
				else {
					mainLayout.toggleMenu();
					
					if(Connectiondetect.isConnectingToInternet())	
					{
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_TEXT, "Shared via  Infinite CAT - MBA"+"\n"+"https://play.google.com/store/apps/details?id=rallalin.catonline.exam");

						// The chooser is started before the copy, so the link is on the clipboard
						// whatever the user picks.
						startActivity(Intent.createChooser(intent, "Quotes, The Wise Owl"));
						
						// Below Honeycomb only the older android.text.ClipboardManager exists, so
						// each API level gets its own clipboard class.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
						{
							//copy text
							android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText("Shared via  Infinite CAT - MBA"+"\n"+"https://play.google.com/store/apps/details?id=rallalin.catonline.exam");
							
						} 
						else 
						{
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText("", "Shared via  Infinite CAT - MBA"+"\n"+"https://play.google.com/store/apps/details?id=rallalin.catonline.exam");
							//copy text
							clipboard.setPrimaryClip(clip);
						}
						Toast.makeText(getApplicationContext(), "App link copied to clipboard. Paste to share.", Toast.LENGTH_LONG).show();
						
					}
					else
					{
						Alert_Internet("Please Connect to the internet.");
					}
				}
			}
		});

		// Rotate animation for the menu button
		final Animation animTranslate = AnimationUtils.loadAnimation(this,R.anim.anim_rotate);
		// Get the button
		View btnMenu = findViewById(R.id.btnmenu_analysis);

		// The rotate animation is loaded once and replayed on each tap while the menu opens or
		// closes.
		btnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Start the animation
				v.startAnimation(animTranslate);

				mainLayout.toggleMenu();

			}
		});
		
		Advertise();
		
		// This check runs after the whole screen is set up, so the alert appears over the finished
		// analysis view.
		if(!Connectiondetect.isConnectingToInternet())
		{
			Alert_Internet("Please Connect to the internet.");
		}
		
	}
	/**
	 * Builds a banner request with no targeting and loads it into the adView from the layout.
	 */
	private void Advertise()
	{
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Comman.ADVERTICE_ID);
		adView = (AdView) findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * super is not called, so this activity is not finished here; Result is started on top,
	 * getting the last-result string under "Lat_time".
	 */
	@Override
	public void onBackPressed() 
	{
		Intent i =new Intent(Analysis.this,Result.class);
		i.putExtra("Lat_time", Bundaldata);
		startActivity(i);
		overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
	}
	/**
	 * Shows a non-cancelable dialog with the given message; only its OK button closes it.
	 */
	private void Alert_Internet(String Message)
	{
		// Alert dialog shown when there is no internet connection
		
		View view =View.inflate(this, R.layout.alert_internet_layout, null);
		
		TextView Texttitle =(TextView) view.findViewById(R.id.txttitle_internet);
		TextView Textmessage =(TextView) view.findViewById(R.id.txtmessage_internet);
		Button btnok =(Button) view.findViewById(R.id.btnok);
		
		Texttitle.setTypeface(Font);
		
		Textmessage.setText(Message);
		
		btnok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The Internet field is read when the button is clicked, after the dialog below
				// has been assigned, so it cancels this dialog. A later call replaces the field
				// with a newer dialog.
				Internet.cancel();
				
			}
		});

		//creating custom dialog
		
		Internet =new Dialog(this,R.style.TransparentProgressDialog);
		Internet.setContentView(view);
		Internet.setCancelable(false);
		Internet.show();
		
	}
	
	/**
	 * Resets everything a finished test leaves behind: the database test detail and result rows,
	 * the three static Question arrays, the unattempted-question list and the Result statics.
	 */
	private  void Clear()
	{
		// Delete Test detail
		Data.Test_detail_delete();

		// Delete Test result
		Data.Test_result_delete();
		
		// Clear Question_answer
		for(int i=0;i<Question.Question_answer.length;i++)
		{
			// Slots are set to null rather than the arrays being replaced, so their lengths stay
			// the same for the next test.
			Question.Question_answer[i]=null;
		}
		
		// Clear Question_id
		for(int i=0;i<Question.Question_id.length;i++)
		{
			Question.Question_id[i]=null;
		}
		
		// Clear User_Question_answer
		for(int i=0;i<Question.User_Question_answer.length;i++)
		{
			Question.User_Question_answer[i]=null;
		}
		
		
		// UnAttempted Qustion
		Review_Question.Unatemted_question.clear();

		// Clear value of Class Result
		Result.Totalstudent = 1;
		// Result.Totalstudent is reset to 1 while the other counters go to 0.
		Result.Topscore = 0;
		Result.Averagescore = 0;
		Result.Lowestscore = 0;
		Result.Persentilecount = 0;

	}
	
	/**
	 * Ints read from the intent extras in onCreate and shown on the matching buttons.
	 */
	private int Totalstudent_an,Topscore_an,Averagescore_an,Lowestscore_an,Persentilecount_an;
	
	private Button btntotalstudent,btntopper,btnaverage,btnyourscore,btnpercrntile,btnlowestscore;
	
	private TextView txttotalstudent,txttopper,txtaverage,txtyourscore,txtpercrntile,txtlowestscore,txttitle_analysis;
	
	/**
	 * Package-private, unlike the other fields; both strings are set from extras in onCreate.
	 */
	String Yourscore_an,Bundaldata;
	
	private Typeface Font;
	
	private ListView lvMenu;

	private String[] lvMenuItems;
	
	/**
	 * Holds only the most recent alert dialog created by Alert_Internet.
	 */
	private Dialog Internet ;
	
	private AdView adView;
	
	Slide_Menu mainLayout;
	
	ConnectionDetector Connectiondetect;
	
	Database Data;
}
