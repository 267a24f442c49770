/*
 * Binds a list of question solutions to rows in a list view, showing each question's 1-based
 * number, the user's answer, the correct answer and an image fetched from a path built from the
 * question name. getView inflates a row only when none is recycled, caches its views in a
 * RecordHolder stored as the row's tag, and reuses that holder for recycled rows. The context
 * passed in must be an Activity, since inflation goes through its inflater.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.applidium.shutterbug.FetchableImageView;

import java.util.ArrayList;

public class Question_solution_adapter extends ArrayAdapter<Property_question_solution> {

	int layoutResourceId;
	Context context;
	ArrayList<Property_question_solution> data = new ArrayList<Property_question_solution>();
	/**
	 * Overwritten on every getView call, so it only points at the holder of the row bound most
	 * recently; it is not per-row state.
	 */
	RecordHolder holder;

	public Question_solution_adapter(Context context, int layoutResourceId, ArrayList<Property_question_solution> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;

		if (row == null) {
			// Casting here throws ClassCastException if the adapter was built with a non-Activity
			// context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();

			holder.txtquestion_sol = (TextView) row.findViewById(R.id.txtquestion_sol);
			holder.txtquestion_num_sol = (TextView) row.findViewById(R.id.txtquestion_num_sol);

			holder.txt_textyouranswer_sol = (TextView) row.findViewById(R.id.txt_textyouranswer_sol);
			holder.txt_youranswer_sol = (TextView) row.findViewById(R.id.txt_youranswer_sol);
			holder.txt_textcorrectanswer_sol = (TextView) row.findViewById(R.id.txt_textcorrectanswer_sol);
			holder.txt_correctanswer_sol = (TextView) row.findViewById(R.id.txt_correctanswer_sol);
			holder.txt_line_sol = (TextView) row.findViewById(R.id.txt_line_sol);

			holder.solutionquestionimage_sol = (FetchableImageView) row.findViewById(R.id.solutionquestionimage_sol);

			// Runs only for newly inflated rows; recycled rows keep the typeface set when they
			// were created.
			Typeface Font = Typeface.createFromAsset(row.getContext().getAssets(), "Fonts/Candara.ttf");

			holder.txtquestion_sol.setTypeface(Font);
			holder.txtquestion_num_sol.setTypeface(Font);
			holder.txt_textyouranswer_sol.setTypeface(Font);
			holder.txt_youranswer_sol.setTypeface(Font);
			holder.txt_textcorrectanswer_sol.setTypeface(Font);
			holder.txt_correctanswer_sol.setTypeface(Font);

			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		Property_question_solution item = data.get(position);

		// Numbering is 1-based, so position 0 shows "1".
		holder.txtquestion_num_sol.setText(Integer.toString(position + 1));

		holder.txt_youranswer_sol.setText(item.getUser_ans());

		holder.txt_correctanswer_sol.setText(item.getCorrect_answer());

		// The image path is Comman.QUESTION_IMAGE joined directly with the question name, with no
		// separator added.
		holder.solutionquestionimage_sol.setImage(Comman.QUESTION_IMAGE + item.getQuestion_name(), R.drawable.load);
		return row;

	}

	static class RecordHolder {

		TextView txtquestion_sol, txtquestion_num_sol, txt_textyouranswer_sol, txt_youranswer_sol, txt_textcorrectanswer_sol, txt_correctanswer_sol, txt_line_sol;

		FetchableImageView solutionquestionimage_sol;

	}

}
