// Stand-in for the channel's sign-in and billing SDK (not rebuilt here).
package com.alvador.fengniao.sdk.framework;

public class PoolLoginInfo {
	String userType, timestamp, serverSign, openID, other;

	public String getUserType() { return userType; }
	public String getTimestamp() { return timestamp; }
	public String getServerSign() { return serverSign; }
	public String getOpenID() { return openID; }
	public String getOther() { return other; }
}
