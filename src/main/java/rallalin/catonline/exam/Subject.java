/*
 * Subject selection screen, reached from the menu and shown as the home of the app's flow. Two
 * buttons start a quantitative or verbal test, and a slide-out menu offers tests, notifications,
 * the store page and link sharing. Starting a test or opening the store page requires a detected
 * connection; without one, a non-cancelable dialog is shown. Back asks whether to leave the app.
 * On start it may show a rating prompt, driven by a value kept in Database that is either "Yes" or
 * a reminder count.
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

public class Subject extends Activity implements View.OnClickListener{
	private Button btnmenu,btnquant,btnverbal;
	/**
	 * Exit, Internet and Rate each hold the dialog most recently shown by Alert, Alert_Internet
	 * and Alert_rate, so the buttons inside can cancel it.
	 */
	private Dialog Exit,Internet,Rate;
	private Typeface Font;
	Database Data;
	Animation animTranslate;
	private ListView lvMenu;
	private String[] lvMenuItems;
	Slide_Menu mainLayout;
	ConnectionDetector Connectiondetect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainLayout = (Slide_Menu) getLayoutInflater().inflate(R.layout.subject, null);
		setContentView(mainLayout);
		
		Data=new Database(this);
		Connectiondetect = new ConnectionDetector(Subject.this);
		Font=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.Font));
		
	 	lvMenuItems = getResources().getStringArray(R.array.menu_items);
     	lvMenu = (ListView) findViewById(R.id.activity_main_menu_listview);
 
       // Rows are styled when drawn, using the Font already loaded a few lines above, with a
       // minimum height of 85 raw pixels.
       ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1, lvMenuItems){
		
       	@Override
       public View getView(int position, View convertView, ViewGroup parent) {
           View view = super.getView(position, convertView, parent);
           TextView text = (TextView) view.findViewById(android.R.id.text1);

           text.setTypeface(Font);
           view.setMinimumHeight(85);
           return view;
        }
		}; 
     
	     lvMenu.setAdapter(adapter);
	     lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          
	         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	 // Position 0 is the subject list, which is this screen, so the menu only closes.
	        	 if(position==0)
	        	 		mainLayout.toggleMenu();
	        	 else if(position==1){
	        		 mainLayout.toggleMenu();
	        	 		if(Connectiondetect.isConnectingToInternet()){
	        	 	    Intent i=new Intent(Subject.this, Test.class);
			        	i.putExtra("Select_Subject", "quantitative");
			        	i.putExtra("Select_User_id", Data.User_detail_get());
					    startActivity(i);
					    overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
	        	 		}else
		            		Alert_Internet("Please Connect to the internet.");
	        	 	}else if(position==2){
	        	 		mainLayout.toggleMenu();
			            if(Connectiondetect.isConnectingToInternet()){
			        	Intent i=new Intent(Subject.this, Test.class);
			        	i.putExtra("Select_Subject", "verbal");
			        	i.putExtra("Select_User_id", Data.User_detail_get());
					    startActivity(i);
					    overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			            }else
		            		Alert_Internet("Please Connect to the internet.");
			         }else if(position==3){
			        	 mainLayout.toggleMenu();
		        	 	 // Notifications open without any connection check.
		        	 	 startActivity(new Intent(Subject.this, Notification_list.class));
		        	 	 overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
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
		    	            
		    	            // Pre-API 11 devices only have the android.text clipboard; newer ones
		    	            // take a ClipData built with an empty label.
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
	     
		// One rotate animation is shared by the menu button and both subject buttons.
		animTranslate = AnimationUtils.loadAnimation(this,R.anim.anim_rotate);
		btnmenu=(Button) findViewById(R.id.btnmenu);
		btnquant=(Button)findViewById(R.id.btnquantitative);
		btnverbal=(Button)findViewById(R.id.btnverbal);
		btnmenu.setOnClickListener(this);
		btnquant.setOnClickListener(this);
		btnverbal.setOnClickListener(this);
		
		// Ask for a rating until the user has rated, on every third reminder count
		if(!Data.Rate_get().equals("Yes")){
			// The stored value is parsed as a count. For example, counts 0, 3 and 6 show the
			// prompt, while 1 or 4 do not.
			if(Integer.parseInt(Data.Rate_get())%3==0)
				Alert_rate();
		}
	}

	/**
	 * Exit confirmation dialog, dismissible with Back. Review opens the store page, and yes sends
	 * the user to the launcher.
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
			    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=rallalin.catonline.exam"));
		        startActivity(browserIntent);
				Exit.cancel();
			}
		});

		btnyes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Launches the home screen rather than finishing, so this activity remains in its
				// task.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				Exit.cancel();
			}
		});
	 
		Exit = new Dialog(Subject.this, R.style.TransparentProgressDialog);
		Exit.setContentView(view);
		Exit.show();
	} 
	
	/**
	 * Plain notice dialog: OK only closes it and does not retry anything.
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
				Internet.cancel();
			}
		});
		Internet = new Dialog(Subject.this, R.style.TransparentProgressDialog);
		Internet.setContentView(view);
		Internet.setCancelable(false);
		Internet.show();
	} 
	@Override
	public void onBackPressed() {
		// Back never leaves the screen directly; it always shows the exit confirmation.
		Alert("Do you really want to exit now?");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btnmenu:
        	v.startAnimation(animTranslate);
        	mainLayout.toggleMenu();
            break;
        case R.id.btnquantitative:
        	 v.startAnimation(animTranslate);
           if(Connectiondetect.isConnectingToInternet()){
	        	 // Test starts after a 500 ms pause on a worker thread, so the button's rotate
	        	 // animation can play first. Because the launch sits in finally, an interrupted
	        	 // sleep still opens Test.
	        	 Thread timer=new Thread() {
					public void run(){
					try {
					sleep(500);
					}catch (InterruptedException e) {
					e.printStackTrace();
					}finally{
					Intent i=new Intent(Subject.this, Test.class);
					i.putExtra("Select_Subject", "quantitative");
					i.putExtra("Select_User_id", Data.User_detail_get());
				    startActivity(i);
				    overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
					}
				}
				};
				timer.start();
           }else
				Alert_Internet("Please Connect to the internet.");
            break;
        case R.id.btnverbal:
        	 v.startAnimation(animTranslate);
           if(Connectiondetect.isConnectingToInternet()){
            Thread timer=new Thread() {
			public void run(){
			try {
			sleep(500);
			}catch (InterruptedException e) {
			e.printStackTrace();
			}finally{
			Intent i=new Intent(Subject.this, Test.class);
			i.putExtra("Select_Subject", "verbal");
			i.putExtra("Select_User_id", Data.User_detail_get());
		    startActivity(i);
		    overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			}
		}
		};
		timer.start();
          }else
			Alert_Internet("Please Connect to the internet.");
           break;
        default:
            break;
		}
	}
	/**
	 * Rating prompt, non-cancelable, with two outcomes that update the stored rating value: rate
	 * or remind later.
	 */
	private void Alert_rate() {
		View view = View.inflate(this, R.layout.alert_review, null);
		TextView Texttitle = (TextView) view.findViewById(R.id.txthowdofind);
		TextView Textmessage = (TextView) view.findViewById(R.id.txtreviewtwxt);
		Button btnremind = (Button) view.findViewById(R.id.btnremind);
		Button btnrate = (Button) view.findViewById(R.id.btnrate);
		
		Texttitle.setTypeface(Font);
		Textmessage.setTypeface(Font);

		btnrate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "Yes" is stored only when the store page is opened while online, which stops all
				// further prompts. When offline, the notice is shown and the count stays as it
				// was.
				if(Connectiondetect.isConnectingToInternet()){
    		     	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=rallalin.catonline.exam"));
    	        	startActivity(browserIntent);
					Data.Rate_insert("Yes");
    		     }else
    			    Alert_Internet("Please Connect to the internet.");
				// The rating dialog closes in both branches, so an offline tap leaves only the
				// connection notice visible.
				Rate.cancel();
				
			}
		});
		btnremind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Remind adds one to the stored count, for example 3 becomes 4. Per the modulo
				// check in onCreate, the prompt is then skipped until the count reaches the next
				// multiple of three.
				Data.Rate_insert(Integer.toString(Integer.parseInt(Data.Rate_get())+1));
				Rate.cancel();
			}
		});
		Rate = new Dialog(Subject.this, R.style.TransparentProgressDialog);
		Rate.setContentView(view);
		Rate.setCancelable(false);
		Rate.show();
	} 
}
