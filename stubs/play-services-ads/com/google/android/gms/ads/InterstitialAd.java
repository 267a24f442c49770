/*
 * Stand-in for Google Play services' InterstitialAd (Google's ad service is not
 * rebuilt here). No ad network exists, so a request loads nothing and the
 * listener's onAdLoaded is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Never checks the unit id, unlike Play services, which throws when it is unset.
	 */
	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void show() {
	}
}
