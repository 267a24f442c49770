/*
 * Holds one notification string, set by the constructor or the setter and readable through the
 * getter or the public field itself.
 */
package rallalin.catonline.exam;

public class Property_notification {
	public String Notification;

	public Property_notification(String notification) {
		super();
		Notification = notification;
	}

	public String getNotification() {
		return Notification;
	}

	public void setNotification(String notification) {
		Notification = notification;
	}

}
