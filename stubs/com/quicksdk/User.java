// Stand-in for QuickSDK's User (no registry serves it): this device's guest account logs in.
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
	private static final User instance = new User();
	/** The last role reported with setGameRoleInfo, and whether it was a creation. */
	public GameRoleInfo roleInfo;
	public boolean createRole;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("quicksdk", Context.MODE_PRIVATE);
		String uid = prefs.getString("guest_uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("guest_uid", uid).apply();
		}
		QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
	}

	public void logout(Activity activity) {
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
		this.roleInfo = roleInfo;
		this.createRole = createRole;
		Log.i("QuickSDK", "setGameRoleInfo createRole:" + createRole + " " + roleInfo);
	}
}
