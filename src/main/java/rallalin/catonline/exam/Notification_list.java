/*
 * Shows stored notifications in a list inside a Slide_Menu layout, with a banner ad and a side
 * menu. Data flows from Database.Notification_get into list, is wrapped as Property_notification
 * objects in listnotification, and is bound through a new Notification_adapter. The side menu
 * navigates to Subject, starts a quantitative or verbal Test, reloads the list, opens the store
 * page, or shares the app link and copies it to the clipboard. Clear-all asks for confirmation and
 * then deletes every notification and rebinds the emptied list.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.app.Dialog;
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

import java.util.ArrayList;

public class Notification_list extends Activity implements View.OnClickListener {
	private ListView list_notification;
	private TextView txttitle_notification;
	private Button clearaall, btnmenu;
	Database Data;
	private Typeface Font;
	private Dialog alert, Exit, Internet;
	Animation animTranslate;
	private AdView adView;
	private ListView lvMenu;
	private String[] lvMenuItems;
	Slide_Menu mainLayout;
	Notification_adapter notificationadapter;
	/**
	 * Rebuilt from list by Notification_list(), so list must be refreshed from Database first.
	 */
	ArrayList<Property_notification> listnotification = new ArrayList<Property_notification>();

	/**
	 * Raw notification strings as returned by Database; the source for listnotification.
	 */
	ArrayList<String> list = new ArrayList<String>();
	ConnectionDetector Connectiondetect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Inflated as Slide_Menu so the handlers can call toggleMenu to open and close the side
		// menu.
		mainLayout = (Slide_Menu) getLayoutInflater().inflate(
				R.layout.notification, null);
		setContentView(mainLayout);

		Connectiondetect = new ConnectionDetector(this);
		Data = new Database(this);
		list_notification = (ListView) findViewById(R.id.listnotification);
		clearaall = (Button) findViewById(R.id.btnclear_all);
		txttitle_notification = (TextView)findViewById(R.id.txttitle_notification);

		Font = Typeface
				.createFromAsset(getAssets(), this.getResources()
						.getString(R.string.Font));
		clearaall.setTypeface(Font);
		txttitle_notification.setTypeface(Font);

		lvMenuItems = getResources().getStringArray(R.array.menu_items);
		lvMenu = (ListView) findViewById(R.id.activity_main_menu_listview);
		
		
		
		// Overrides getView to apply the custom font and a minimum row height of 85 to every menu
		// row.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_list_item_1, lvMenuItems) {

			// Creating View
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				View view = super.getView(position, convertView, parent);

				TextView text = (TextView) view.findViewById(android.R.id.text1);

				text.setTypeface(Font);
				view.setMinimumHeight(85);
				return view;
			}
		};
		lvMenu.setAdapter(adapter);
		
		// The loader is shown while onCreate sets up the screen and is cancelled as the last step
		// of onCreate.
		Alerdialog();
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				// Positions follow the order of R.array.menu_items; every branch closes the menu
				// first, then acts.
				if (position == 0) {
					mainLayout.toggleMenu();
					startActivity(new Intent(Notification_list.this,Subject.class));
					overridePendingTransition(R.anim.lrslid_in,R.anim.lrslid_out);
				} else if (position == 1) {
					mainLayout.toggleMenu();
					if (Connectiondetect.isConnectingToInternet()) // Check internet
					{
						Intent i = new Intent(Notification_list.this,Test.class);
						i.putExtra("Select_Subject","quantitative"); // Send data to test page 
						// The stored user detail goes along with the subject so Test knows which
						// user is taking it.
						i.putExtra("Select_User_id",Data.User_detail_get());
						startActivity(i);
						overridePendingTransition(R.anim.rlslid_in,R.anim.rlslid_out);
					} else {
						Alert_Internet("Please Connect to the internet.");
					}
				} else if (position == 2) {
					mainLayout.toggleMenu();

					if (Connectiondetect.isConnectingToInternet()) // Check internet
					{
						Intent i = new Intent(Notification_list.this,Test.class);
						i.putExtra("Select_Subject", "verbal"); // Send data to test page 
						i.putExtra("Select_User_id",Data.User_detail_get());
						startActivity(i);
						overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
					} else {
						Alert_Internet("Please Connect to the internet.");
					}

				} else if (position == 3) {
					mainLayout.toggleMenu();
					// Reloads and rebinds in place rather than restarting the activity, so
					// notifications added since onCreate appear.
					list = Data.Notification_get(); // Getting notification
					Notification_list();
					Bindnotification(); //Binding notification on List
				}

				else if (position == 4) {
					mainLayout.toggleMenu();
					if (Connectiondetect.isConnectingToInternet())// Check internet
					{
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=rallalin.catonline.exam"));
						startActivity(browserIntent);

					} else {
						Alert_Internet("Please Connect to the internet."); 
					}
				} else {
					mainLayout.toggleMenu();
					if (Connectiondetect.isConnectingToInternet()) // Check internet
					{
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(
								Intent.EXTRA_TEXT,
								"Shared via  Infinite CAT - MBA\nhttps://play.google.com/store/apps/details?id=rallalin.catonline.exam");
						startActivity(Intent.createChooser(shareIntent,
								"Quotes, The Wise Owl"));

						// Copying Link to Clip-board
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
						{
							android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							clipboard.setText("Shared via  Infinite CAT - MBA\nhttps://play.google.com/store/apps/details?id=rallalin.catonline.exam");
						} 
						else 
						{
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							android.content.ClipData clip = android.content.ClipData.newPlainText("","Shared via  Infinite CAT - MBA\nhttps://play.google.com/store/apps/details?id=rallalin.catonline.exam");
							clipboard.setPrimaryClip(clip);
						}
						Toast.makeText(getApplicationContext(),"App link copied to clipboard. Paste to share.",Toast.LENGTH_LONG).show();
					} else {
						Alert_Internet("Please Connect to the internet.");
					}
				}

			}
		});

		animTranslate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		btnmenu = (Button) findViewById(R.id.btnmenu_notification);
		

		clearaall.setOnClickListener(this);
		btnmenu.setOnClickListener(this);

		list = Data.Notification_get();

		Advertise();
		Notification_list();
		Bindnotification();

		alert.cancel();
	}

	/**
	 * The request is loaded into the AdView taken from the layout, which replaces the reference
	 * created just above.
	 */
	private void Advertise()
	{
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Comman.ADVERTICE_ID);
		
		adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build(); // Load ad
		adView.loadAd(adRequest);
	}
	
	/**
	 * Clears before refilling so repeated reloads do not duplicate rows; an empty list gives an
	 * empty list view.
	 */
	private void Notification_list() {
		listnotification.clear();
		for (int i = 0; i < list.size(); i++) {
			listnotification.add(new Property_notification(list.get(i)));
		}
	}

	/**
	 * A fresh adapter is set on each call, so the ListView always reflects the current
	 * listnotification.
	 */
	private void Bindnotification() {
		notificationadapter = new Notification_adapter(this,
				R.layout.notification_item, listnotification);
		list_notification.setAdapter(notificationadapter);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		// The menu button plays the rotate animation and then slides the menu open or shut.
		case R.id.btnmenu_notification:
			v.startAnimation(animTranslate);
			mainLayout.toggleMenu();
			break;

		case R.id.btnclear_all:
			// Reuses the offline dialog layout; because this text differs from the offline
			// message, the Yes button is shown instead of OK.
			Alert_Internet("Are you Sure?");
			break;

		}

	}
	/**
	 * One layout serves two uses, picked by an exact text match. The offline message shows only
	 * OK, which just closes. Any other message shows only Yes, which deletes all notifications,
	 * reloads them, rebinds the list, then closes.
	 */
	private void Alert_Internet(String Message) {

		View view = View.inflate(this, R.layout.alert_internet_layout, null);
		TextView Texttitle = (TextView) view
				.findViewById(R.id.txttitle_internet);
		TextView Textmessage = (TextView) view
				.findViewById(R.id.txtmessage_internet);
		Button btnok = (Button) view.findViewById(R.id.btnok);
		Button btnyes = (Button) view.findViewById(R.id.btnyes);

		if (Message.equals("Please Connect to the internet.")) 
		{
			btnok.setVisibility(View.VISIBLE);
			btnyes.setVisibility(View.GONE);

		} else 
		{
			btnok.setVisibility(View.GONE);
			btnyes.setVisibility(View.VISIBLE);
		}

		Texttitle.setTypeface(Font);
		Textmessage.setText(Message);

		btnyes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Data.Notification_delete();
				list = Data.Notification_get();
				Notification_list();
				Bindnotification();

				Internet.cancel();
			}
		});
		btnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Internet.cancel();

			}
		});

		Internet = new Dialog(this, R.style.TransparentProgressDialog);

		Internet.setContentView(view);
		Internet.show();

	}

	/**
	 * Exit dialog with the same two actions as in Login_Register: open the store page, or go to
	 * the home screen.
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

	public void onBackPressed() {
		Alert("Do you really want to exit now?");
	}
	/**
	 * Non-cancelable loader used only around the setup in onCreate.
	 */
	private void Alerdialog() {
		View view = View.inflate(this, R.layout.loader, null);
		alert = new Dialog(this, R.style.TransparentProgressDialog);
		alert.setContentView(view);
		alert.setCancelable(false);
		alert.show();
	}
}
