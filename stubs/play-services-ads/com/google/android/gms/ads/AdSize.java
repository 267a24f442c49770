/* Stand-in for Google Play services' AdSize (Google's ad service is not rebuilt here). */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
