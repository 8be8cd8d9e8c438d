// Stand-in for the channel's sign-in and billing SDK (not rebuilt here): it signs every player in
// locally and never takes a payment.
package com.alvador.fengniao.sdk.framework;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PoolSdkHelper {
	private static PoolLogoutListener logoutListener;

	/** Answers code 11 (init done) with the app's package as platform id, posted, not at once. */
	public static void init(Activity activity, PoolSDKCallBackListener listener) {
		String platformId = activity.getPackageName();
		new Handler(Looper.getMainLooper()).post(() -> listener.poolSdkCallBack(11, platformId));
	}

	public static void setLogoutCallback(PoolLogoutListener listener) {
		logoutListener = listener;
	}

	public static void login(String param, PoolLoginListener listener) {
		PoolLoginInfo info = new PoolLoginInfo();
		info.userType = "local";
		info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		info.openID = "local-" + Integer.toHexString(param.hashCode());
		info.serverSign = Integer.toHexString((info.userType + info.timestamp + info.openID).hashCode());
		info.other = param;
		listener.onLoginSuccess(info);
	}

	public static void submitRoleData(PoolRoleInfo role, PoolRoleListener listener) {
		listener.onRoleDataSuccess(role.serverID + "/" + role.serverName + "/" + role.roleID + "/" + role.roleName
				+ "/" + role.roleLevel + "/" + role.roleCTime + "/" + role.callType);
	}

	public static void switchAccount(Activity activity) {
		if (logoutListener != null) {
			logoutListener.onLogoutSuccess();
		}
	}

	public static void pay(PoolPayInfo payInfo, PoolPayListener listener) {
		listener.onPayFailed(payInfo.custom, "billing unavailable (stand-in)");
	}

	/** Answers with the request it got, so the caller sees exactly what reached the SDK. */
	public static void expansionInterface(String param, PoolExpansionListener listener) {
		listener.onSuccess("handled:" + param);
	}
}
