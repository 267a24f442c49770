/*
 * Carries one test's id, name, time, score, color and subject as public fields filled by the
 * constructor; each field has a plain getter and setter, and nothing is validated or derived.
 */
package rallalin.catonline.exam;

public class Property_test {

	public int Test_id;
	public String Test_name;
	public int Test_time;
	public String Score;
	public String Color;
	public String Subject;

	/**
	 * Arguments map one-to-one onto fields; score is kept as a String rather than a number, and
	 * test_time is an int with no range check.
	 */
	public Property_test(int test_id, String test_name, int test_time,
			String score, String color, String subject) {
		Test_id = test_id;
		Test_name = test_name;
		Test_time = test_time;
		Score = score;
		Color = color;
		Subject = subject;
		
	}

	public int getTest_id() {
		return Test_id;
	}

	public void setTest_id(int test_id) {
		Test_id = test_id;
	}

	public String getTest_name() {
		return Test_name;
	}

	public void setTest_name(String test_name) {
		Test_name = test_name;
	}

	public int getTest_time() {
		return Test_time;
	}

	public void setTest_time(int test_time) {
		Test_time = test_time;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

}
