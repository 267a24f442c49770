package rallalin.catonline.exam;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
