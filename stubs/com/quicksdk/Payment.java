// Stand-in for QuickSDK's Payment (a billing service, not rebuilt): it answers unpaid unless a test sets paid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
	private static final Payment instance = new Payment();
	/** The last order handed to pay. */
	public OrderInfo order;
	/** Set by a test's own call only. */
	public boolean paid = false;

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		order = orderInfo;
		if (paid)
			QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(),
					orderInfo.cpOrderID, orderInfo.extrasParams);
		else
			QuickSDK.getInstance().payNotifier.onFailed(orderInfo.cpOrderID, "unpaid: no billing here", "");
	}
}
