/*
 * Shows the solution for one answered test question: its image, the user's answer and the correct
 * answer, plus a banner ad and a slide-out menu for moving to other screens. onCreate reads the
 * result payload and a question index from the launching Intent, then pulls the question data from
 * the static arrays on Question. The test title comes from the stored test detail in Database.
 * Content and the ad load only when a connection is detected; otherwise a blocking dialog lets the
 * user retry. Menu items that start a new test first call Clear, which wipes the stored test, the
 * per-question slots and the Result statistics.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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

import com.applidium.shutterbug.FetchableImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Solution extends Activity {
	private AdView adView;
	private Dialog Internet;
	FetchableImageView Imageview;
	private TextView txt_textyouranswer,txt_youranswer,txt_textcorrectanswer,txt_correctanswer,txttitle_analysis;
	Database Data;
	/**
	 * Zero-based index into Question.Question_list, User_Question_answer and Question_answer;
	 * shown to the user as one higher.
	 */
	int Questionnumber;
	Typeface Font;
	/**
	 * Result payload received from the launching Intent and handed back to Result under a
	 * different key when Back is pressed.
	 */
	String Bundeldata;
	
	private ListView lvMenu;
	private String[] lvMenuItems;
	Slide_Menu mainLayout;
	ConnectionDetector Connectiondetect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainLayout = (Slide_Menu) getLayoutInflater().inflate(R.layout.solution, null);
		setContentView(mainLayout);
		
		Connectiondetect = new ConnectionDetector(Solution.this);
		Data=new Database(this);
		lvMenuItems = getResources().getStringArray(R.array.menu_items);
        lvMenu = (ListView) findViewById(R.id.activity_main_menu_listview);
 
		// Each menu row reads the Font field when it is drawn, not when the adapter is built, so
		// the font assigned later in onCreate is in place before the list is first laid out.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1, lvMenuItems){
			@Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View view = super.getView(position, convertView, parent);
		        TextView text = (TextView) view.findViewById(android.R.id.text1);

		    	text.setTypeface(Font);
		    	// Minimum row height in raw pixels, so rows are not scaled by screen density.
		    	view.setMinimumHeight(85);
		    	return view;
		    }
		}; 
        
        lvMenu.setAdapter(adapter);
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Menu rows are matched by position in the menu_items array: 0 subject list, 1
            	// quantitative test, 2 verbal test, 3 notifications, 4 store page, anything else
            	// shares the app link. Reordering that array changes which branch runs.
            	if(position==0){
 	            	mainLayout.toggleMenu();
 	           		if(Connectiondetect.isConnectingToInternet()){
    	            	// The stored test and the static answer state are wiped before a new
    	            	// screen opens, so no data from this test carries into the next one.
    	            	Clear();
						startActivity(new Intent(Solution.this, Subject.class));
						overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
    	            }else
 	            		Alert_Internet("Please Connect to the internet.");
 	            }else if(position==1){ 
 	            	mainLayout.toggleMenu();
 	            	if(Connectiondetect.isConnectingToInternet()){
    	            	Clear();
    	            	Intent i=new Intent(Solution.this, Test.class);
    	            	i.putExtra("Select_Subject", "quantitative");
    	            	i.putExtra("Select_User_id", Data.User_detail_get());
    					startActivity(i);
    					overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
    	            }else
 	            		Alert_Internet("Please Connect to the internet.");
 	            }else if(position==2){
 	            	mainLayout.toggleMenu();
 	            	if(Connectiondetect.isConnectingToInternet()){
    	            	Clear();
    	            	Intent i=new Intent(Solution.this, Test.class);
    	            	i.putExtra("Select_Subject", "verbal");
    	            	i.putExtra("Select_User_id", Data.User_detail_get());
    					startActivity(i);
    					overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
    	            }else
 	            		Alert_Internet("Please Connect to the internet.");
 	            }else if(position==3){
 	            	mainLayout.toggleMenu();
 	            	Clear();
 	            	// Notifications open without a connection check and still wipe the current
 	            	// test state first.
 	            	startActivity(new Intent(Solution.this, Notification_list.class));
 	            	overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
 	            }else if(position==4){
 	            	mainLayout.toggleMenu();
	            	if(Connectiondetect.isConnectingToInternet()){
	            		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=rallalin.catonline.exam"));
	    	        	startActivity(browserIntent);
	    	        }else
 	            		Alert_Internet("Please Connect to the internet.");
 	            }else{
 	            	mainLayout.toggleMenu();
	            	if(Connectiondetect.isConnectingToInternet()){
	            		Intent intent = new Intent(Intent.ACTION_SEND);
	    	            intent.setType("text/plain");
	    	            intent.putExtra(Intent.EXTRA_TEXT,"Shared via  Infinite CAT - MBA\n" +"https://play.google.com/store/apps/details?id=rallalin.catonline.exam");
	    	            startActivity(Intent.createChooser(intent, "Quotes, The Wise Owl"));
	    	            
	    	            // Before API 11 only the android.text clipboard with plain setText exists;
	    	            // newer releases use ClipData on android.content.ClipboardManager.
	    	            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
	    	                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    	                clipboard.setText("Shared via  Infinite CAT - MBA\n"+"https://play.google.com/store/apps/details?id=rallalin.catonline.exam");
	    	            }else{
	    	                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
	    	                android.content.ClipData clip = android.content.ClipData.newPlainText("", "Shared via  Infinite CAT - MBA\n"+"https://play.google.com/store/apps/details?id=rallalin.catonline.exam");
	    	                clipboard.setPrimaryClip(clip);
	    	            }
	    	            Toast.makeText(getApplicationContext(),"App link copied to clipboard. Paste to share.", Toast.LENGTH_LONG).show();
 	            	}else
 	            		Alert_Internet("Please Connect to the internet.");
 	            }
            }
        }); 
		
		// Both extras are read straight from the bundle. The question index must be within the
		// bounds of the Question arrays, or the lookups below throw.
		Bundle bundle=getIntent().getExtras();
		Bundeldata=bundle.getString("Lat_time_result");
		Questionnumber=bundle.getInt("Question_number");
		
		Imageview = (FetchableImageView)findViewById(R.id.solutionquestionimage);
		txt_textyouranswer=(TextView)findViewById(R.id.txt_textyouranswer);
		txt_youranswer=(TextView)findViewById(R.id.txt_youranswer);
		txt_textcorrectanswer=(TextView)findViewById(R.id.txt_textcorrectanswer);
		txt_correctanswer=(TextView)findViewById(R.id.txt_correctanswer);
		txttitle_analysis=(TextView)findViewById(R.id.txttitle_analysis);
		
		// Loads the typeface from assets, using a path held in a string resource.
		Font=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.Font));
		
		txt_textyouranswer.setTypeface(Font);
		txt_youranswer.setTypeface(Font);
		txt_textcorrectanswer.setTypeface(Font);
		txt_correctanswer.setTypeface(Font);
		
        final Animation animTranslate = AnimationUtils.loadAnimation(this,R.anim.anim_rotate);
        findViewById(R.id.btnmenu_result).setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {
                v.startAnimation(animTranslate);
                mainLayout.toggleMenu();
            }
        });
        
        // Question content and the ad load only when online; otherwise the dialog's OK button
        // repeats this same block.
        if(Connectiondetect.isConnectingToInternet()){
			if(Data.Test_detail_get()!=null){
			// Test detail is a "~"-separated string whose first field is the test name. For
			// example, name "Verbal~…" with index 2 gives the title "Verbal - 3".
			String[] Testdetail=Data.Test_detail_get().split("~");
			txttitle_analysis.setText(Testdetail[0]+" - "+Integer.toString(Questionnumber+1));
			}
			// The image URL is the QUESTION_IMAGE prefix followed by the stored file name for this
			// question. The load drawable is passed alongside it to setImage.
			Imageview.setImage(Comman.QUESTION_IMAGE+Question.Question_list[Questionnumber],R.drawable.load);
	        txt_youranswer.setText(Question.User_Question_answer[Questionnumber]);
			txt_correctanswer.setText(Question.Question_answer[Questionnumber]);
			Advertise();
        }else
    		Alert_Internet("Please Connect to the internet.");
	}
	
	
	/**
	 * Builds a default AdRequest and loads it into the adView from the solution layout; called
	 * only after a connection check passes.
	 */
	private void Advertise(){
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Comman.ADVERTICE_ID);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	
	@Override
	public void onBackPressed() {
		Intent i=new Intent(Solution.this, Result.class);
		i.putExtra("Lat_time", Bundeldata);
		startActivity(i);
		overridePendingTransition(R.anim.lrslid_in, R.anim.lrslid_out);
	}
	
	/**
	 * The dialog cannot be dismissed with Back, so the user must press OK. OK closes it and
	 * retries loading the question.
	 */
	private void Alert_Internet(String Message) {
		View view = View.inflate(this, R.layout.alert_internet_layout, null);
		TextView Texttitle = (TextView) view.findViewById(R.id.txttitle_internet);
		TextView Textmessage = (TextView) view.findViewById(R.id.txtmessage_internet);
		Button btnok = (Button) view.findViewById(R.id.btnok);
		
		Texttitle.setTypeface(Font);
		Textmessage.setText(Message);

		btnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current dialog is closed before the retry. If the device is still offline,
				// Alert_Internet runs again and shows a new dialog, so the user loops until
				// connected.
				Internet.cancel();
				if(Connectiondetect.isConnectingToInternet()){
					if(Data.Test_detail_get()!=null){
					String[] Testdetail=Data.Test_detail_get().split("~");
					txttitle_analysis.setText(Testdetail[0]+" - "+Integer.toString(Questionnumber+1));
					}
					Imageview.setImage(Comman.QUESTION_IMAGE+Question.Question_list[Questionnumber],R.drawable.load);
			        txt_youranswer.setText(Question.User_Question_answer[Questionnumber]);
					txt_correctanswer.setText(Question.Question_answer[Questionnumber]);
					Advertise();
		        }else
		    		Alert_Internet("Please Connect to the internet.");
			}
		});
		Internet = new Dialog(Solution.this, R.style.TransparentProgressDialog);
		Internet.setContentView(view);
		Internet.setCancelable(false);
		Internet.show();
	} 
	/**
	 * Resets all test state that the next test relies on. Stored rows are deleted through
	 * Database, and static fields shared with Question, Review_Question and Result are reset.
	 */
	private void Clear(){
		Data.Test_detail_delete();
		Data.Test_result_delete();
		
		// Clears slots 0 to 4, so this loop expects each Question array to hold at least five
		// entries.
		for(int i=0;i<5;i++){
			Question.Question_answer[i]=null;
			Question.Question_id[i]=null;
			Question.User_Question_answer[i]=null;
		}
		Review_Question.Unatemted_question.clear();
		// The student count restarts at 1 while every score statistic restarts at 0.
		Result.Totalstudent=1;
		Result.Topscore=0;
		Result.Averagescore=0;
		Result.Lowestscore=0;
		Result.Persentilecount=0;
	}
}
