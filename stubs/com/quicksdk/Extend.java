// Stand-in for QuickSDK's Extend (no registry serves it).
package com.quicksdk;

public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	/** The stand-in channel's type number. */
	public int getChannelType() {
		return 0;
	}
}
