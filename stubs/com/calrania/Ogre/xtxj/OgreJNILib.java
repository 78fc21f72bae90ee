// Stand-in for the native Ogre game engine's JNI bridge (its libraries are not in this repository):
// it logs what the game is handed and keeps it in handed, a line a call.
package com.calrania.Ogre.xtxj;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OgreJNILib {
	public static final List<String> handed = new ArrayList<String>();
	public static int frames = 0;

	private static synchronized void keep(String line) {
		Log.i("Ogre", "engine got: " + line);
		handed.add(line);
	}

	public static void setQuDao(String quDao) {
		keep("setQuDao " + quDao);
	}

	public static void changeZhangHao() {
		keep("changeZhangHao");
	}

	public static void sendDataToGame(String[] data, int type) {
		keep("sendDataToGame " + type + " " + Arrays.toString(data));
	}

	public static void initWindow(int width, int height) {
		keep("initWindow " + width + "x" + height);
	}

	public static void renderOneFrame() {
		frames++;
	}
}
