/* Stand-in for Google Play services' AdListener (Google's ad service is not rebuilt here). */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
