// Stand-in for QuickSDK's logout result listener (no registry serves it).
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
