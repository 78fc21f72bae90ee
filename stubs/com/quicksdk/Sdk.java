// Stand-in for QuickSDK's Sdk (no registry serves it): init checks that a product code and key are given.
package com.quicksdk;

import android.app.Activity;

public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		if (productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty())
			QuickSDK.getInstance().initNotifier.onSuccess();
		else
			QuickSDK.getInstance().initNotifier.onFailed("no product code or key", "");
	}

	public void onCreate(Activity activity) {
	}

	/** The SDK's exit dialog, confirmed. */
	public void exit(Activity activity) {
		QuickSDK.getInstance().exitNotifier.onSuccess();
	}
}
