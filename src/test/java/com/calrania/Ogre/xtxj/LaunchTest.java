/*
 * Robolectric tests of the launch path. One helper makes the emulated device report a chosen
 * OpenGL ES version. Another runs the splash until it hands over and returns the Intent it
 * started, and the test opens the game screen with that Intent. Both helpers are static because
 * QuDaoActivityTest builds its game screen the same way.
 */
package com.calrania.Ogre.xtxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calrania.xtxj.jh.R;
import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The start: the launcher opens the splash, which hands over to the game screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Plays a phone with this OpenGL ES version (0x30000 runs the game), and prints Android's log. */
	static void deviceWithGlEs(int reqGlEsVersion) {
		// Sends Android's log lines to standard output, so a run shows what the app and OgreJNILib
		// logged.
		ShadowLog.stream = System.out;
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = reqGlEsVersion;
		// Must be called before an activity's onCreate, which reads this configuration once to set
		// mIsSupportGLES3.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
	}

	/** Launches the splash as the launcher does and returns the Intent that it starts the game with. */
	static Intent splashIntent() {
		// setup drives the activity through create, start, resume and visible.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the main looper's clock past the splash delay so that the delayed onSplashStop
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
		View background = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		// The splash view is the first child of the content frame, and its color comes from
		// SplashActivity's getBackgroundColor.
		assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
		assertTrue(splash.isFinishing());
		// Gives null if the splash started nothing.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashHandsOverToTheGameScreen() {
		deviceWithGlEs(0x30000);
		Intent intent = splashIntent();
		assertEquals(QuDaoActivity.class.getName(), intent.getComponent().getClassName());
		QuDaoActivity game = Robolectric.buildActivity(QuDaoActivity.class, intent).setup().get();
		// The printed children and handed lines are for reading in the output only; the test
		// asserts just that the video view exists.
		ViewGroup screen = (ViewGroup) game.findViewById(R.id.ogre_view).getParent();
		for (int i = 0; i < screen.getChildCount(); i++)
			System.out.println("screen shows: " + screen.getChildAt(i));
		assertNotNull(game.findViewById(R.id.videoView1));
		System.out.println("engine was handed: " + OgreJNILib.handed);
	}
}
