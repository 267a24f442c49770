/*
 * Draws each Property_test in the test grid as two buttons, one for the test name and one for the
 * score. A RecordHolder stored as the row's tag lets rows be reused, so the font and text sizes
 * are set only when a row is inflated. Colours, text, tags and click listeners are set again on
 * every getView call. The name button opens Question, and the score button opens Question_Solution
 * unless the score is "Pending".
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.ArrayList;

public class Testadapter extends ArrayAdapter<Property_test> {
	int layoutResourceId;
	Context context;

	ArrayList<Property_test> data = new ArrayList<Property_test>();
	/**
	 * This one field is reassigned on every getView call, so it only ever holds the holder of the
	 * row being bound.
	 */
	RecordHolder holder ;
	public Testadapter(Context context, int resource,
			ArrayList<Property_test> objects) {
		super(context, resource, objects);
		this.layoutResourceId = resource;
		this.context = context;
		// This is the same list passed to the superclass, so data.get(position) matches the items
		// the adapter counts.
		this.data = objects;
	}
	
	
	
	
	    

	static class RecordHolder {
		Button btntest,btnscore;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		if (row == null) {
			// The cast needs the context to be an Activity; Test passes itself.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new RecordHolder();
			holder.btntest = (Button) row.findViewById(R.id.btnTest);
			holder.btnscore = (Button) row.findViewById(R.id.btnscore);
		
			Typeface Font = Typeface.createFromAsset(row.getContext().getAssets(),"Fonts/Candara.ttf");
		
			holder.btntest.setTextSize(20f);
			holder.btnscore.setTextSize(17f);
		
			holder.btntest.setTypeface(Font);
			holder.btnscore.setTypeface(Font);
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		
		
		// The item is final so the listeners below capture this row's item; both listeners are
		// replaced when a row is reused, so a recycled button opens its current test.
		final Property_test item = data.get(position);
		// The colour comes from Test: "#2a495b" for a pending test and "#6c6c6c" for any other.
		holder.btntest.setTextColor(Color.parseColor(item.getColor()));
		holder.btnscore.setTextColor(Color.parseColor(item.getColor()));
		holder.btntest.setText(item.getTest_name());
		holder.btntest.setTag(item.getTest_id());
		holder.btnscore.setText(item.getScore());
		holder.btnscore.setTag(item.getTest_time());
	
		holder.btntest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent gotoquestion = new Intent(v.getContext(),Question.class);
				gotoquestion.putExtra("User_Test_id", item.getTest_id());
				gotoquestion.putExtra("Time_test", item.getTest_time());
				gotoquestion.putExtra("User_Test_name", item.getTest_name());
				gotoquestion.putExtra("User_Test_subject", item.getSubject());
				v.getContext().startActivity(gotoquestion);
				((Activity) v.getContext()).overridePendingTransition(
						R.anim.rlslid_in, R.anim.rlslid_out);
			}
		});
		
		
		holder.btnscore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Solutions are only available for tests that have been taken
				if(!item.getScore().equals("Pending")){
				// These extra keys differ from the ones sent to Question, for example User_test_id
				// instead of User_Test_id.
				Intent gotoquestion_answer = new Intent(v.getContext(),Question_Solution.class);
				gotoquestion_answer.putExtra("User_test_id", item.getTest_id());
				gotoquestion_answer.putExtra("User_subject",item.getSubject() );
				gotoquestion_answer.putExtra("User_testname", item.getTest_name());
				
				v.getContext().startActivity(gotoquestion_answer);
				((Activity) v.getContext()).overridePendingTransition(
						R.anim.rlslid_in, R.anim.rlslid_out);
				}
				
			}
		});
		
		return row;
	}

}
