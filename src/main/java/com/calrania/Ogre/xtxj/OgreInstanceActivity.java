/*
 * Sets up the game screen for its subclass. onCreate decides once whether the device reports
 * OpenGL ES 3 and starts the battery reports. initViewData wires up the layout whose ids the
 * subclass passes in, and onQudaoSDKInitFinish plays the logo before swapping in the game view.
 * Everything bound for the engine passes through sendDataToGame, which drops it when ES 3 is
 * missing; OgreInstanceView's constructor and renderer read the same flag. State lives in public
 * static fields, so the last activity created sets the flag for every instance, and onCreate must
 * run before the layout is inflated.
 */
package com.calrania.Ogre.xtxj;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.calrania.xtxj.jh.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Vector;

/**
 * The game screen's base: the game view behind the logo video, the text input, the battery level,
 * the location and IP that the engine reads, and the game's own exit dialog.
 */
public class OgreInstanceActivity extends Activity {

	public static String TAG = "Ogre";
	/**
	 * Set in onCreate and false until an activity is created; OgreInstanceView reads it without
	 * checking it again.
	 */
	public static boolean mIsSupportGLES3 = false;
	/** Read by the engine: "<latitude>,<longitude>" and the device's IPv4 address, or "". */
	public static String m_locLat = "";
	public static String m_ipAddress = "";
	// The region that a mode 2 screenshot saves, and whether it is shared.
	public static int m_startX, m_startY, m_shotWidth, m_shotHeight, m_shareType;
	/**
	 * A mode 2 shot opens the share sheet only while this is true; whole-frame shots never do.
	 */
	public static boolean m_shareFlag;

	/**
	 * initViewData parses this into the logo video's Uri, so a subclass must set it before that
	 * call.
	 */
	protected String R_raw_logo;
	/**
	 * Stays empty unless readChannelTxT finds a first line in channel.txt.
	 */
	protected String channel = "";
	protected Handler mBackKeyHandler = new Handler(Looper.getMainLooper());
	private OgreInstanceView m_ogreView;
	private VideoView m_videoView;

	/**
	 * Turns each battery broadcast into a whole percentage: level 30 on scale 200 gives 30 * 100 /
	 * 200 = 15, and integer division drops any fraction. A missing level counts as 0 and a missing
	 * scale as 100.
	 */
	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			QuDaoActivity.sendBattery(Integer.toString(level * 100 / scale));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 (ES 3.0) and
		// above pass and 0x20000 (ES 2.0) fails.
		mIsSupportGLES3 = am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
		// The battery broadcast is sticky, so the receiver gets the current level soon after
		// registering, not only on the next change.
		registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(mBatteryReceiver);
		super.onDestroy();
	}

	/**
	 * Stores the last known position instead of returning it: GPS first, then the network provider
	 * if GPS has none. With neither, or without location permission (the SecurityException is only
	 * logged), m_locLat keeps its previous value.
	 */
	public void getLocLat() {
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null)
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc != null)
				m_locLat = loc.getLatitude() + "," + loc.getLongitude();
		} catch (SecurityException e) {
			Log.i(TAG, "getLocLat: " + e);
		}
	}

	/**
	 * Stores the first non-loopback IPv4 address, in the order the interfaces and their addresses
	 * are listed, and then stops; IPv6 addresses are skipped. If none is found or the listing
	 * throws, m_ipAddress keeps its previous value.
	 */
	public void getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress addr : Collections.list(ni.getInetAddresses()))
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						m_ipAddress = addr.getHostAddress();
						return;
					}
		} catch (Exception e) {
			Log.i(TAG, "getIpAddress: " + e);
		}
	}

	/**
	 * Takes its resource ids from the subclass. It must run after onCreate, because the view reads
	 * mIsSupportGLES3 when it is inflated, and after R_raw_logo is set.
	 */
	protected void initViewData(int layout, int button, int editText, int ogreView,
			int hideContainer, int videoView) {
		setContentView(layout);
		m_ogreView = findViewById(ogreView);
		m_videoView = findViewById(videoView);
		m_videoView.setVideoURI(Uri.parse(R_raw_logo));
		final EditText text = findViewById(editText);
		final View container = findViewById(hideContainer);
		// The button sends the pair editText and the typed text with type 201, then hides the
		// input container.
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Vector<String> data = new Vector<String>();
				data.add("editText");
				data.add(text.getText().toString());
				sendDataToGame(data, 201);
				container.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Only the first line of the asset is used, trimmed. A missing asset is logged, and a missing
	 * or empty file leaves channel as it was.
	 */
	protected void readChannelTxT() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("channel.txt")));
			String line = reader.readLine();
			reader.close();
			if (line != null)
				channel = line.trim();
		} catch (IOException e) {
			Log.i(TAG, "readChannelTxT: no channel.txt " + e);
		}
		Log.i(TAG, "channel:" + channel);
	}

	/** Plays the logo video; when it ends, or cannot play, the game view shows. */
	protected void onQudaoSDKInitFinish() {
		// Both listeners are set before start, so a video that ends or fails at once still reaches
		// showGame.
		m_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				showGame();
			}
		});
		m_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showGame();
				// Returning true marks the error handled, so VideoView shows no error dialog of
				// its own.
				return true;
			}
		});
		m_videoView.start();
	}

	private void showGame() {
		// GONE rather than INVISIBLE, so the finished video no longer takes up layout space.
		m_videoView.setVisibility(View.GONE);
		m_ogreView.setVisibility(View.VISIBLE);
	}

	public static void sendDataToGame(Vector<String> data, int type) {
		// The Vector's order is kept in the array. Without ES 3 the data is dropped with no error,
		// so a caller can't tell whether the engine got it.
		if (mIsSupportGLES3)
			OgreJNILib.sendDataToGame(data.toArray(new String[0]), type);
	}

	public void oldFinish() {
		// Calls Activity's finish directly and skips any finish override in a subclass; the exit
		// dialog's OK button ends the activity this way.
		super.finish();
	}

	public void exitWindowOpen() {
		// Cancel has no listener, so it only dismisses the dialog and the game goes on.
		new AlertDialog.Builder(this).setMessage(R.string.exit_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						oldFinish();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
