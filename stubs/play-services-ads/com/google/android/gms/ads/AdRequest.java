/* Stand-in for Google Play services' AdRequest (Google's ad service is not rebuilt here). */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
