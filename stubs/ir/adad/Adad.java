/*
 * Stand-in for the Adad ad service (not served by any package registry, and an ad service is
 * not rebuilt): it keeps the listener the app sets and serves no ads.
 */
package ir.adad;

public class Adad {

	static AdListener listener;

	public static void setAdListener(AdListener adListener) {
		listener = adListener;
	}
}
