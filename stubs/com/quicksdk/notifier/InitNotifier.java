// Stand-in for QuickSDK's init result listener (no registry serves it).
package com.quicksdk.notifier;

public interface InitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
