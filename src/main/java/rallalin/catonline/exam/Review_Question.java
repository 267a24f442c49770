/*
 * Walks the student through the questions they left blank and then submits the test. On creation
 * it collects into the static list the indexes whose entry in Question's shared answer array is
 * null or empty. It shows those questions one at a time, forward only. Its four checkboxes act as
 * a single choice, and the chosen box's label is written back into that shared array, so Result
 * reads the review answers from the same place as the main test. Submit stops Question's countdown
 * and opens Result with the time passed in as Review_time.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.applidium.shutterbug.FetchableImageView;

import java.util.ArrayList;

public class Review_Question extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Holds indexes into Question's arrays, not question numbers; it is static, so it outlives
	 * this activity.
	 */
	public static ArrayList<Integer> Unatemted_question = new ArrayList<Integer>();

	private Button btnnext;
	private Button btnquestionnumber;
	private Button btnqsubmit;
	private Button btntimer;
	private CheckBox chka;
	private CheckBox chkb;
	private CheckBox chkc;
	private CheckBox chkd;
	Typeface Font;
	FetchableImageView Fech_Question_image;
	/**
	 * Position within Unatemted_question, not a question index.
	 */
	int Reviewposition = 0;
	private String Review_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		btnnext = (Button) findViewById(R.id.btnnext);
		btnquestionnumber = (Button) findViewById(R.id.btnQuestionnumber);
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
		btnqsubmit.setOnClickListener(this);

		Font = Typeface.createFromAsset(getAssets(), getResources().getString(
				R.string.Font));
		btnquestionnumber.setTypeface(Font);
		btntimer.setTypeface(Font);

		// Expects the starting intent to carry Review_time; the same string is shown on the timer
		// and handed on to Result as Lat_time.
		Review_time = getIntent().getExtras().getString("Review_time");
		btntimer.setText(Review_time);

		// Cleared first because the static list would otherwise still hold indexes from an earlier
		// review.
		Unatemted_question.clear();
		for (int i = 0; i < Question.User_Question_answer.length; i++) {
			if (Question.User_Question_answer[i] == null || Question.User_Question_answer[i].equals("")) {
				Unatemted_question.add(i);
			}
		}
		// Review only moves forward, so previous is hidden and submit is offered at once.
		findViewById(R.id.btnprevious).setVisibility(View.GONE);
		btnqsubmit.setVisibility(View.VISIBLE);
		Show_question();
	}

	private void Show_question() {
		int Number = Unatemted_question.get(Reviewposition);
		Fech_Question_image.setImage(Comman.QUESTION_IMAGE + Question.Question_list[Number], R.drawable.load);
		// Shows the question's place in the whole test rather than in the review list: index 1
		// shows "2/5".
		btnquestionnumber.setText(Integer.toString(Number + 1) + "/5");
		// Unchecking fires onCheckedChanged with false, which is ignored, so clearing the boxes
		// never overwrites a stored answer.
		chka.setChecked(false);
		chkb.setChecked(false);
		chkc.setChecked(false);
		chkd.setChecked(false);
		// Hiding next on the last entry stops Reviewposition from running past the end of the
		// list.
		if (Reviewposition == Unatemted_question.size() - 1) {
			btnnext.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton V, boolean isChecked) {
		// Turning the other boxes off calls back here with false, which is skipped, and
		// re-checking V changes nothing, so there is no loop.
		if (isChecked) {
			chka.setChecked(V == chka);
			chkb.setChecked(V == chkb);
			chkc.setChecked(V == chkc);
			chkd.setChecked(V == chkd);
			Question.User_Question_answer[Unatemted_question.get(Reviewposition)] = V.getText().toString();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnnext:
			Reviewposition = Reviewposition + 1;
			Show_question();
			break;
		case R.id.btnqsubmit:
			Question.start_timer(); // stops the test's countdown
			Intent i = new Intent(Review_Question.this, Result.class);
			i.putExtra("Lat_time", Review_time);
			startActivity(i);
			overridePendingTransition(R.anim.rlslid_in, R.anim.rlslid_out);
			break;
		}
	}
}
