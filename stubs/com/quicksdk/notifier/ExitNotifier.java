// Stand-in for QuickSDK's exit result listener (no registry serves it).
package com.quicksdk.notifier;

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
