/*
 * Bridges the native game engine and the channel SDK for login, account switching, role reporting
 * and payment. onCreate registers the SDK result notifiers before initialising the SDK, then
 * builds the full-screen view, reads the channel name and passes it to the native library. Engine
 * calls such as openSDKLogin, setStringValue and pay post their SDK work as Runnables on
 * mBackKeyHandler, while the SDK callbacks send credentials back to the engine through
 * sendDataToGame. The static m_uid and m_token hold the current channel login and are cleared on
 * logout and exit. setStringValue fills the role fields that setUserInfo and pay read later.
 */
package com.calrania.Ogre.xtxj;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.calrania.xtxj.jh.R;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuDaoActivity extends OgreInstanceActivity {

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Assigned in onCreate and passed as the Activity to the SDK login, logout, role, pay and exit
	 * calls; it stays null until the first onCreate reaches that assignment.
	 */
	public static QuDaoActivity gameActive = null;

	/**
	 * Written only by the init notifier; while it is false, openSDKLogin does nothing.
	 */
	private static boolean SDK_INIT = false;
	private static final String QUDAO_SDK_NAME = "QUICKUSER" + "|" + "sdkui" + "|"
			+ "qudaochongzhi";
	public static String QUDAO_NAME = QUDAO_SDK_NAME;
	/**
	 * Token and UID of the current channel login, with an empty string meaning none; the
	 * switch-account notifier relies on the empty UID to ignore a switch that arrives before any
	 * login.
	 */
	public static String m_token = "";
	public static String m_uid = "";

	/**
	 * Defaults stay in effect until a type 9999 string in setStringValue overwrites them;
	 * setUserInfo and pay copy them into the SDK role info.
	 */
	String userType = "", userId = "", serverCode = "1", serverName = "1",
			roleId = "0", roleLevel = "1", roleName = "";
	/**
	 * Role event type taken from the first field of the 9999 string; setUserInfo treats 10 as a
	 * newly created role.
	 */
	int types = 0;
	String unionName = "", unionID = "", gameMoney = "", professionID = "",
			professionName = "", gender = "", powerValue = "", vipLevel = "",
			unionTitleID = "", unionTitleName = "", friendList = "",
			roleCreateTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuickSDK.getInstance().setIsLandScape(true);

		// 登录，支付等功能的结果回调的监听器
		Log.i(TAG, "initQkNotifiers");
		// Notifiers are registered before init so that the init result reaches the listener that
		// sets SDK_INIT.
		initQkNotifiers();

		// 初始化SDK，该方法需在Activity.onCreate中执行
		Sdk.getInstance().init(QuDaoActivity.this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");

		// 保留Activity的生命周期
		Sdk.getInstance().onCreate(QuDaoActivity.this);

		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
		getLocLat();
		getIpAddress();

		// Window features must be requested before any content view is set, so this call stays
		// ahead of initViewData.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The listener is installed before the flags are applied, so any later change in system UI
		// visibility reapplies immersive mode.
		setUIVisibleListener();
		setImmersiveMode();
		R_raw_logo = "android.resource://" + getPackageName() + "/" + R.raw.logo;

		initViewData(R.layout.main, R.id.button1, R.id.editText1,
				R.id.ogre_view, R.id.hidecontainer, R.id.videoView1);

		// Until this line runs, getInstanceMe returns null.
		gameActive = QuDaoActivity.this;
		// 读渠道文件
		readChannelTxT();
		// The channel read from file is prefixed to the SDK tag, e.g. channel abc gives
		// "abc|QUICKUSER|sdkui|qudaochongzhi".
		QUDAO_NAME = channel + "|" + QUDAO_SDK_NAME;
		// The same mIsSupportGLES3 check guards every OgreJNILib call in this class.
		if (mIsSupportGLES3)
			OgreJNILib.setQuDao(QUDAO_NAME);// 设置渠道名
		onQudaoSDKInitFinish();
	}

	/**
	 * Chains the setters on the SDK singleton. Each notifier only logs, updates SDK_INIT or the
	 * login statics, forwards credentials to the engine, or finishes the activity.
	 */
	private void initQkNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				SDK_INIT = true;
				Log.i("Ogre", "初始化成功");
			}

			@Override
			public void onFailed(String message, String trace) {
				SDK_INIT = false;
				Log.i("Ogre", "初始化失败" + message);
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				Log.i("Ogre", "登陆成功");
				// A null userInfo is ignored, and any previous token and UID are kept.
				if (userInfo != null) {
					m_token = userInfo.getToken();
					m_uid = userInfo.getUID();
					// 在这里处理您的游戏登陆成功后的逻辑，游戏登陆成功的判断必须以这里返回为准，
					// 在onSuccess方法中的用户信息，如uid，token只代表渠道登陆成功;
					Vector<String> data = new Vector<String>();
					// The engine receives four strings in order under code 0: "username",
					// "<channelType>##<uid>", "password" and the token; channel type 7 with UID u1
					// gives "7##u1".
					data.add("username");
					int channelType = Extend.getInstance().getChannelType();
					String channelStr = Integer.toString(channelType);
					String sendName = channelStr + "##" + userInfo.getUID();
					data.add(sendName);

					data.add("password");
					data.add(userInfo.getToken());
					sendDataToGame(data, 0);
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("Ogre", "登陆失败:" + message);
			}

			@Override
			public void onCancel() {
				Log.i("Ogre", "取消登陆");
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				if (mIsSupportGLES3)
					OgreJNILib.changeZhangHao();
				Log.i("Ogre", "注销成功");
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("Ogre", "注销失败:" + message);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					Log.i("Ogre", "切换账号成功");
					String uid = userInfo.getUID();
					// Acts only when a login already exists and the UID differs. A switch to the
					// same account, or one before any login, changes nothing and sends nothing.
					if (!m_uid.equals(uid) && !m_uid.equals("")) {
						// 在这里处理您的游戏切换成功后的逻辑，游戏切换成功的判断必须以这里返回为准，
						// 在onSuccess方法中的用户信息，如uid，token只代表渠道切换成功
						m_token = userInfo.getToken();
						m_uid = userInfo.getUID();
						if (mIsSupportGLES3)
							OgreJNILib.changeZhangHao();
						// Sends the same four-string credential message as the login notifier,
						// after the engine has been told of the account change.
						Vector<String> data = new Vector<String>();
						data.add("username");

						int channelType = Extend.getInstance()
								.getChannelType();
						String channelStr = Integer.toString(channelType);
						String sendName = channelStr + "##" + userInfo.getUID();
						data.add(sendName);
						data.add("password");
						data.add(userInfo.getToken());
						sendDataToGame(data, 0);
					}
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("Ogre", "切换账号失败:" + message);
			}

			@Override
			public void onCancel() {
				Log.i("Ogre", "取消切换账号");
			}
		}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,
					String extrasParams) {
				Log.i("Ogre", "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:"
						+ cpOrderID);
			}

			@Override
			public void onFailed(String cpOrderID, String message,
					String trace) {
				Log.i("Ogre", "支付失败:pay failed,cpOrderID:" + cpOrderID
						+ ",message:" + message);
			}

			@Override
			public void onCancel(String cpOrderID) {
				Log.i("Ogre", "支付取消，cpOrderID:" + cpOrderID);
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// After the SDK's exit dialog confirms, the activity ends through the inherited
				// oldFinish.
				oldFinish();
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("Ogre", "退出失败：" + message);
			}
		});
	}

	// 没有实体菜单键和返回键时认为有导航栏
	private static boolean checkDeviceHasNavigationBar(Context activityContext) {
		boolean hasMenuKey = ViewConfiguration.get(activityContext)
				.hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap
				.deviceHasKey(KeyEvent.KEYCODE_BACK);

		return !hasMenuKey && !hasBackKey;
	}

	/**
	 * Gates both setImmersiveMode and its listener, so devices below KitKat, and devices with a
	 * hardware menu or back key, keep the default system UI.
	 */
	private static boolean canSetImmersiveMode(Context context) {
		// android 4.4 and up
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar(context);
	}

	private void setImmersiveMode() {
		if (canSetImmersiveMode(this)) {
			// IMMERSIVE_STICKY lets the bars show briefly on a swipe and hide again, and
			// LAYOUT_FULLSCREEN lets content draw under the status bar.
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			// Any Throwable from the decor view is printed and swallowed, so onCreate carries on.
			try {
				getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	// 设置一个"UI是否可见变化"的侦视器
	private void setUIVisibleListener() {
		if (canSetImmersiveMode(this)) {
			try {
				getWindow()
						.getDecorView()
						.setOnSystemUiVisibilityChangeListener(
								new View.OnSystemUiVisibilityChangeListener() {
									@Override
									public void onSystemUiVisibilityChange(
											int visibility) {
										// Reapplies the flags whenever system UI visibility
										// changes, so bars revealed by any change are hidden
										// again.
										setImmersiveMode();
									}
								});
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	public static Object getInstanceMe() {
		return gameActive;
	}

	public void initSDK(final String appID) {

	}

	/**
	 * If the SDK shows its own exit dialog, exit goes through it and the ExitNotifier finishes the
	 * activity; otherwise the inherited exitWindowOpen takes over. Both paths clear the stored
	 * login at once, before the user confirms.
	 */
	private void exit() {
		Log.i("Ogre", "android exit");
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(gameActive);
			m_token = "";
			m_uid = "";
		} else {
			exitWindowOpen();
			m_token = "";
			m_uid = "";
		}
	}

	public void openSDKLogin() {
		Log.i("Ogre", "android openSDKLogin");
		// The login is posted to run on the handler, and a call made before init succeeds does
		// nothing.
		mBackKeyHandler.post(new Runnable() {
			@Override
			public void run() {
				if (SDK_INIT) {
					// QuickSDK平台登录接口，要求游戏必须对接
					Log.i("Ogre", "quicksdk login");
					User.getInstance().login(gameActive);
				}
			}
		});
	}

	public void logOut() {
		// The stored login is cleared right after the logout request, without waiting for the
		// LogoutNotifier result.
		mBackKeyHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.i("Ogre", "quicksdk logOut");
				User.getInstance().logout(gameActive);
				m_token = "";
				m_uid = "";
			}
		});
	}

	public void do_screenShot() {
		Log.i("Ogre", "begin to do_screenShot");
		// Sets the shot flag that OgreInstanceView reads to 1; screenWindowAndShare sets it to 2.
		OgreInstanceView.m_doScreenShot = 1;
	}

	/**
	 * Sends an empty photo string under code 202 straight away, while sendLastPhoto sends the same
	 * message with a real string.
	 */
	public void getLastPhoto() {
		Log.i("Ogre", "begin to getLastPhoto");

		String photoString = "";
		Vector<String> data = new Vector<String>();
		data.add("getLastPhoto");
		data.add(photoString);
		sendDataToGame(data, 202);
	}

	public static void sendLastPhoto(String photoString) {
		Vector<String> data = new Vector<String>();
		data.add("getLastPhoto");
		data.add(photoString);
		sendDataToGame(data, 202);
	}

	public void screenWindowAndShare(int startx, int starty, int width,
			int height, int shareType, boolean shareFlag) {
		// Only records the region and the share options and raises the flag; the capture itself
		// happens wherever OgreInstanceView reads the flag.
		OgreInstanceView.m_doScreenShot = 2;
		m_startX = startx;
		m_startY = starty;
		m_shotWidth = width;
		m_shotHeight = height;
		m_shareFlag = shareFlag;
		m_shareType = shareType;
	}

	public void setUserInfo() {
		mBackKeyHandler.post(new Runnable() {
			@Override
			public void run() {
				// Built inside the Runnable, so it reads the role fields when it runs rather than
				// when it is posted.
				GameRoleInfo roleInfo = new GameRoleInfo();
				roleInfo.setServerID(serverCode);
				roleInfo.setServerName(serverName);
				roleInfo.setGameRoleName(roleName);
				roleInfo.setGameRoleID(roleId);
				roleInfo.setGameUserLevel(roleLevel);
				roleInfo.setVipLevel(vipLevel);
				roleInfo.setGameBalance(gameMoney);
				roleInfo.setPartyName(unionName);
				roleInfo.setRoleCreateTime(roleCreateTime);
				roleInfo.setPartyId(unionID);
				roleInfo.setGameRoleGender(gender);
				roleInfo.setGameRolePower(powerValue);
				roleInfo.setPartyRoleId(unionTitleID);// 当前角色的工会或国家或帮派的称号ID
				roleInfo.setPartyRoleName(unionTitleName);// 当前角色的工会或国家或帮派的称号
				roleInfo.setProfessionId(professionID);// 当前角色的职业id
				roleInfo.setProfession(professionName);// 当前角色的职业名称
				roleInfo.setFriendlist(friendList);// 当前角色的好友关系

				// A types value of 10 reports the role as newly created, and any other value
				// reports an existing role.
				boolean createRole = false;
				if (types == 10)
					createRole = true;

				User.getInstance().setGameRoleInfo(gameActive,
						roleInfo, createRole);

			}

		});

	}

	int m_money = 0;
	String productID = "1";

	public void pay(float money, String orderName, String productName) {
		Log.i("Ogre", "jifei java pay orderName:" + orderName + "  money:"
				+ money);
		// The cast truncates, so 1999.9 becomes 1999.
		m_money = (int) money;
		// orderName needs at least two "-" parts with a non-empty second part, which becomes
		// productID. For example "A-p6-x" gives p6, while "A" or "A--x" blocks the payment and
		// only logs.
		String[] orderData = orderName.split("-");
		boolean canPay = true;
		if (orderData.length >= 2) {
			productID = orderData[1];// 从游戏里传来的产品id
			if (productID.equals("")) {
				canPay = false;
				Log.i("Ogre", "jifei productID empty java pay orderName:"
						+ orderName + "  money:" + money + "  productName:"
						+ productName);
			}
		} else {
			canPay = false;
			Log.i("Ogre", "jifei orderData.length < 2 java pay orderName:"
					+ orderName + "  money:" + money + "  productName:"
					+ productName);
		}
		Log.i("Ogre", "jifei java pay orderName:" + orderName + "  money:"
				+ money + "  productName:" + productName);
		if (canPay) {
			mBackKeyHandler.post(new Runnable() {
				@Override
				public void run() {
					GameRoleInfo roleInfo = new GameRoleInfo();
					roleInfo.setServerID(serverCode);
					roleInfo.setServerName(serverName);
					roleInfo.setGameRoleName(roleName);
					roleInfo.setGameRoleID(roleId);
					roleInfo.setGameUserLevel(roleLevel);
					roleInfo.setVipLevel(vipLevel);
					roleInfo.setGameBalance(gameMoney);
					roleInfo.setPartyName(unionName);

					// Digits are stripped from productName for the goods name. Names containing
					// "礼包" become just "礼包", and those containing "卡" keep their text. Both get a
					// count of 1.
					Pattern p = Pattern.compile("[\\d]");
					Matcher m = p.matcher(productName);
					String description = m.replaceAll("");
					// Default count is the whole amount divided by 10, so 600 gives 60.
					int count = m_money / 10;
					boolean isCard = description.contains("卡");
					boolean isGiftPack = description.contains("礼包");

					if (isGiftPack) {
						description = "礼包";
						count = 1;
					}
					if (isCard)
						count = 1;
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setCpOrderID(orderName); // 设置CP订单号
					orderInfo.setGoodsName(description); // 设置商品名称
					orderInfo.setCount(count);
					// Integer division by 100, so 600 gives 6.
					orderInfo.setAmount(m_money / 100); // 设置支付金额
					orderInfo.setGoodsID(productID);// 设置购买商品的ID
					// The order name serves as both the CP order ID and the extras, so the pay
					// notifiers report it back as cpOrderID.
					orderInfo.setExtrasParams(orderName); // 设置支付附加参数
				
					Payment.getInstance().pay(gameActive, orderInfo, roleInfo);
				}

			});
		}

	}

	public void getUserName(String un) {

	}

	/**
	 * Type 1 sets only the role name, type 9999 replaces all role fields and reports them, and any
	 * other type is ignored.
	 */
	public void setStringValue(String str, int tp) {
		switch (tp) {
		case 1:
			roleName = str;
			break;
		// Expects at least 17 "@"-separated fields, starting with an integer type; empty fields,
		// trailing ones too, are kept. A non-numeric first field throws NumberFormatException.
		case 9999:
			System.out.println("ogre setStringValue type:" + tp + "   str:"
					+ str);
			String[] roleFields = str.split("@", -1);
			// Shorter strings leave every field unchanged and report nothing, and fields past
			// index 16 are ignored.
			if (roleFields.length >= 17) {
				// Parsed before any assignment, so a bad number throws before any field changes.
				types = Integer.parseInt(roleFields[0]);
				roleId = roleFields[1];
				roleLevel = roleFields[2];
				serverCode = roleFields[3];
				serverName = roleFields[4];
				unionName = roleFields[5];
				unionID = roleFields[6];
				gameMoney = roleFields[7];
				professionID = roleFields[8];
				professionName = roleFields[9];
				gender = roleFields[10];
				powerValue = roleFields[11];
				vipLevel = roleFields[12];
				unionTitleID = roleFields[13];
				unionTitleName = roleFields[14];
				friendList = roleFields[15];
				roleCreateTime = roleFields[16];
				// Reports as soon as parsing is done, so field 0 equal to 10 is reported as a role
				// creation.
				setUserInfo();
			}
			break;
		}

	}

	/**
	 * Static so it can be called without an instance; code 200 carries the "battery" key followed
	 * by the raw string.
	 */
	public static void sendBattery(String batteryStr) {
		Log.i(TAG, "sendBattery");
		Vector<String> data = new Vector<String>();
		data.add("battery");
		data.add(batteryStr);
		sendDataToGame(data, 200);
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {

				break;
			}
			case SDK_CHECK_FLAG: {

				break;
			}
			default:
				break;
			}
		};

	};

}
