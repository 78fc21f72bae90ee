/*
 * Each test drives one job of QuDaoActivity through its public calls or the QuickSDK notifiers,
 * then checks what reached the engine in OgreJNILib.handed, one line per call. The activity,
 * OgreInstanceView, the QuickSDK singletons and OgreJNILib keep state in static fields that
 * outlive a test. setUp therefore resets them before building a fresh game screen from the
 * splash's Intent. lastHanded idles the main looper first, so any work the activity posted there
 * has run before the check.
 */
package com.calrania.Ogre.xtxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.VideoView;

import com.calrania.xtxj.jh.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** The game screen's jobs, called as the game calls them, on a phone that runs the game. */
@RunWith(RobolectricTestRunner.class)
public class QuDaoActivityTest {
	private QuDaoActivity game;

	@Before
	public void setUp() {
		// The device setting must come before the activity is built, because its onCreate reads
		// it.
		LaunchTest.deviceWithGlEs(0x30000);
		QuDaoActivity.m_uid = "";
		QuDaoActivity.m_token = "";
		// A flag left set by a screenshot test would make the next drawn frame save a picture.
		OgreInstanceView.m_doScreenShot = 0;
		QuickSDK.getInstance().showExitDialog = false;
		Payment.getInstance().order = null;
		User.getInstance().roleInfo = null;
		OgreJNILib.handed.clear();
		// Building from the splash's Intent follows the same launch path the launcher uses, so
		// every test also runs SplashActivity.
		game = Robolectric.buildActivity(QuDaoActivity.class, LaunchTest.splashIntent()).setup().get();
	}

	private static String lastHanded() {
		idle();
		List<String> handed = OgreJNILib.handed;
		// null means nothing was handed to the engine since the last clear.
		return handed.isEmpty() ? null : handed.get(handed.size() - 1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gameScreenInitsTheSdkAndPlaysTheLogoBeforeTheGame() {
		// The game screen ends its start by handing this setQuDao line, and a second game screen
		// leaves the same line last.
		assertEquals("setQuDao quicksdk|QUICKUSER|sdkui|qudaochongzhi", lastHanded());
		Robolectric.buildActivity(QuDaoActivity.class, LaunchTest.splashIntent()).setup();
		assertEquals("setQuDao quicksdk|QUICKUSER|sdkui|qudaochongzhi", lastHanded());
		assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		VideoView video = game.findViewById(R.id.videoView1);
		View ogre = game.findViewById(R.id.ogre_view);
		assertEquals(View.INVISIBLE, ogre.getVisibility());
		// Robolectric plays no video, so the test calls the completion listener itself to reach
		// the swap to the game view.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(View.GONE, video.getVisibility());
		assertEquals(View.VISIBLE, ogre.getVisibility());
	}

	@Test
	public void engineIsLeftAloneWithoutGles3() {
		// Set after setUp's activity exists. The ES flag is static, so the new activity's onCreate
		// turns it off for every instance.
		LaunchTest.deviceWithGlEs(0x20000);
		OgreJNILib.handed.clear();
		QuDaoActivity other = Robolectric.buildActivity(QuDaoActivity.class).setup().get();
		QuDaoActivity.sendBattery("50");
		int frames = OgreJNILib.frames;
		((OgreInstanceView) other.findViewById(R.id.ogre_view)).onDrawFrame(null);
		assertEquals(frames, OgreJNILib.frames);
		assertNull(lastHanded());
	}

	@Test
	public void loginHandsTheCredentialsToTheGame() throws Exception {
		game.openSDKLogin();
		String handed = lastHanded();
		// The uid is handed after a literal 0## prefix, and m_uid and m_token are read back
		// because the login fills them.
		assertEquals("sendDataToGame 0 [username, 0##" + QuDaoActivity.m_uid + ", password, "
				+ QuDaoActivity.m_token + "]", handed);
		assertFalse(QuDaoActivity.m_uid.isEmpty());

		OgreJNILib.handed.clear();
		// SDK_INIT is private and static, so reflection sets it; while it is false, openSDKLogin
		// hands nothing.
		Field init = QuDaoActivity.class.getDeclaredField("SDK_INIT");
		init.setAccessible(true);
		init.set(null, false);
		game.openSDKLogin();
		assertNull(lastHanded());
	}

	@Test
	public void logOutClearsTheCredentials() {
		QuDaoActivity.m_uid = "u1";
		QuDaoActivity.m_token = "t1";
		game.logOut();
		assertEquals("changeZhangHao", lastHanded());
		assertEquals("", QuDaoActivity.m_uid);
		assertEquals("", QuDaoActivity.m_token);
	}

	@Test
	public void switchToAnotherAccountOnly() {
		QuDaoActivity.m_uid = "u1";
		// The first switch keeps the same uid, and the second comes while no uid is logged in.
		// Neither hands anything, so the last line is still setUp's setQuDao.
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u1", "t1"));
		QuDaoActivity.m_uid = "";
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
		assertEquals("setQuDao quicksdk|QUICKUSER|sdkui|qudaochongzhi", lastHanded());

		QuDaoActivity.m_uid = "u1";
		// A different uid while one is logged in hands changeZhangHao and then the new
		// credentials, and m_uid takes the new uid.
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
		List<String> handed = OgreJNILib.handed;
		assertEquals("changeZhangHao", handed.get(handed.size() - 2));
		assertEquals("sendDataToGame 0 [username, 0##u2, password, t2]", lastHanded());
		assertEquals("u2", QuDaoActivity.m_uid);
	}

	private OrderInfo pay(String orderName, String productName) {
		// Cleared first, so null means the SDK's pay was never reached.
		Payment.getInstance().order = null;
		game.pay(600, orderName, productName);
		idle();
		return Payment.getInstance().order;
	}

	@Test
	public void payGivesTheSdkTheOrder() {
		// From order name a-12-b, the part between the dashes, 12, becomes goodsID, and the whole
		// name is both cpOrderID and extrasParams. 60元宝 splits into count 60 and goodsName 元宝, and
		// 600 becomes amount 6.
		OrderInfo order = pay("a-12-b", "60元宝");
		assertEquals("a-12-b", order.cpOrderID);
		assertEquals("元宝", order.goodsName);
		assertEquals(60, order.count);
		assertEquals(6, order.amount);
		assertEquals("12", order.goodsID);
		assertEquals("a-12-b", order.extrasParams);
	}

	@Test
	public void payCountsGiftsAndCardsOnce() {
		// 超值礼包2 is reported as goodsName 礼包 and 月卡 as 月卡, each with count 1.
		OrderInfo gift = pay("a-3", "超值礼包2");
		assertEquals("礼包", gift.goodsName);
		assertEquals(1, gift.count);
		OrderInfo card = pay("a-4", "月卡");
		assertEquals("月卡", card.goodsName);
		assertEquals(1, card.count);
	}

	@Test
	public void payNeedsAProductIdInTheOrderName() {
		// A name with no dash, or with an empty part between the dashes, stops the order before it
		// reaches the SDK.
		assertNull(pay("a", "60元宝"));
		assertNull(pay("a--b", "60元宝"));
	}

	@Test
	public void roleInfoIsReportedWithSeventeenFields() {
		game.setStringValue("Hero", 1);
		// Type 1 supplies the role name. Type 9999 takes 17 fields split at @, here role id r1,
		// level 5, server s1 and server name Server, and a first field of 10 is reported as a
		// creation.
		game.setStringValue("10@r1@5@s1@Server@@@100@p@Mage@1@99@2@@@@2026", 9999);
		idle();
		assertTrue(User.getInstance().createRole);
		assertTrue(User.getInstance().roleInfo.toString(), User.getInstance().roleInfo.toString()
				.startsWith("{serverID=s1, serverName=Server, gameRoleName=Hero, gameRoleID=r1, gameUserLevel=5"));

		// A first field of 11 reports the same role as no creation.
		game.setStringValue("11@r1@6@s1@Server@@@100@p@Mage@1@99@2@@@@2026", 9999);
		idle();
		assertFalse(User.getInstance().createRole);

		User.getInstance().roleInfo = null;
		// This string ends in @, so its last field is empty; that field must still be kept, which
		// gives friendlist= with no value at the end.
		game.setStringValue("10@r1@5@s1@Server@@@100@p@Mage@1@99@2@@@@", 9999);
		idle();
		assertTrue(User.getInstance().roleInfo.toString().endsWith("friendlist=}"));
	}

	private void exit() throws Exception {
		QuDaoActivity.m_uid = "u1";
		QuDaoActivity.m_token = "t1";
		// exit is private, so reflection calls it; the credentials are cleared before any dialog
		// is answered.
		Method exit = QuDaoActivity.class.getDeclaredMethod("exit");
		exit.setAccessible(true);
		exit.invoke(game);
		assertEquals("", QuDaoActivity.m_uid);
		assertEquals("", QuDaoActivity.m_token);
	}

	@Test
	public void exitWithTheGamesDialog() throws Exception {
		exit();
		// With showExitDialog false the game's own dialog appears. Cancel leaves the activity
		// running, and OK finishes it once the looper runs.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(game.isFinishing());
		exit();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitWithTheSdksDialog() throws Exception {
		QuickSDK.getInstance().showExitDialog = true;
		// With showExitDialog true the game shows no AlertDialog, and the activity finishes as
		// soon as the SDK's exit reports success.
		exit();
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertTrue(game.isFinishing());
	}

	private String shotPath(String handed) {
		String prefix = "sendDataToGame 202 [getLastPhoto, ";
		assertTrue(handed, handed.startsWith(prefix));
		// Strips the prefix and the closing bracket that Arrays.toString added, leaving the file
		// path.
		return handed.substring(prefix.length(), handed.length() - 1);
	}

	@Test
	public void screenShotIsSavedAfterTheNextFrame() {
		game.getLastPhoto();
		// Before any shot, the game is handed an empty path.
		assertEquals("sendDataToGame 202 [getLastPhoto, ]", lastHanded());
		OgreInstanceView view = game.findViewById(R.id.ogre_view);
		game.do_screenShot();
		// The frame is drawn by a direct call on the test thread. do_screenShot's flag makes it
		// save a whole-frame shot, which is never shared, so no activity starts.
		view.onDrawFrame(null);
		File shot = new File(shotPath(lastHanded()));
		assertTrue(shot.getName().endsWith(".png") && shot.length() > 0);
		assertEquals(0, OgreInstanceView.m_doScreenShot);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void regionShotIsSavedAndShared() {
		OgreInstanceView view = game.findViewById(R.id.ogre_view);
		// A region request with sharing on: after the frame, the file is saved and the share sheet
		// opens as a chooser around ACTION_SEND.
		game.screenWindowAndShare(2, 3, 20, 10, 1, true);
		view.onDrawFrame(null);
		assertTrue(new File(shotPath(lastHanded())).length() > 0);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
	}

	@Test
	public void batteryLevelGoesToTheGame() {
		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
		assertEquals("sendDataToGame 200 [battery, 15]", lastHanded());
	}

	@Test
	public void textInputGoesToTheGame() {
		View container = game.findViewById(R.id.hidecontainer);
		container.setVisibility(View.VISIBLE);
		((EditText) game.findViewById(R.id.editText1)).setText("你好");
		// The click hands the text with type 201 and hides the container made visible above.
		game.findViewById(R.id.button1).performClick();
		assertEquals("sendDataToGame 201 [editText, 你好]", lastHanded());
		assertEquals(View.GONE, container.getVisibility());
	}
}
