/*
 * Pairs a user id with an email address as two public strings, set by the constructor and exposed
 * through plain accessors without validation.
 */
package rallalin.catonline.exam;

public class Property_user_detail {

	public String User_id;
	public String User_Email;

	public Property_user_detail(String user_id, String user_Email) {
		User_id = user_id;
		User_Email = user_Email;
	}

	public String getUser_id() {
		return User_id;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public String getUser_Email() {
		return User_Email;
	}

	public void setUser_Email(String user_Email) {
		User_Email = user_Email;
	}
}
