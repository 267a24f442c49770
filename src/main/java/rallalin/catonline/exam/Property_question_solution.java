/*
 * Holds a question name with its correct answer and a user's answer as three public strings,
 * reachable directly or through the getters and setters.
 */
package rallalin.catonline.exam;

public class Property_question_solution {

	public String Question_name;
	public String Correct_answer;
	public String User_ans;

	/**
	 * Stores the three arguments as given with no checks, so null or empty answers pass through
	 * unchanged.
	 */
	public Property_question_solution(String question_name,
			String correct_answer, String user_ans) {

		Question_name = question_name;
		Correct_answer = correct_answer;
		User_ans = user_ans;
	}

	public String getQuestion_name() {
		return Question_name;
	}

	public void setQuestion_name(String question_name) {
		Question_name = question_name;
	}

	public String getCorrect_answer() {
		return Correct_answer;
	}

	public void setCorrect_answer(String correct_answer) {
		Correct_answer = correct_answer;
	}

	public String getUser_ans() {
		return User_ans;
	}

	public void setUser_ans(String user_ans) {
		User_ans = user_ans;
	}

}
