// Stand-in for Tencent's GCloud voice engine: there is no voice service here, so init does nothing.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
	private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

	public static GCloudVoiceEngine getInstance() {
		return instance;
	}

	/**
	 * Ignores context and activity and always returns 0, unlike Tencent's engine, which sets up
	 * voice.
	 */
	public int init(Context context, Activity activity) {
		return 0;
	}
}
