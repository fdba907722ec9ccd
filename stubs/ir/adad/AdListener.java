/*
 * Stand-in for the Adad ad service's listener interface (the ad SDK is not served by any
 * package registry): the callbacks the ad service makes to the app.
 */
package ir.adad;

public interface AdListener {
	void onReceiveAd();

	void onFailedToReceiveAd();

	void onClick();

	void onAdRequest();
}
