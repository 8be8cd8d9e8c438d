// Stand-in for the channel's sign-in and billing SDK (not rebuilt here).
package com.alvador.fengniao.sdk.framework;

public class PoolRoleInfo {
	String serverID, serverName, roleID, roleName, roleLevel, callType;
	long roleCTime;

	public void setServerID(String v) { serverID = v; }
	public void setServerName(String v) { serverName = v; }
	public void setRoleID(String v) { roleID = v; }
	public void setRoleName(String v) { roleName = v; }
	public void setRoleLevel(String v) { roleLevel = v; }
	public void setRoleCTime(long v) { roleCTime = v; }
	public void setCallType(String v) { callType = v; }
}
