// Stand-in for the channel's sign-in and billing SDK (not rebuilt here).
package com.alvador.fengniao.sdk.framework;

public class PoolPayInfo {
	String amount, serverID, serverName, roleID, roleName, roleLevel;
	String productID, productName, productDesc, exchange, custom, otherInfo;

	public void setAmount(String v) { amount = v; }
	public void setServerID(String v) { serverID = v; }
	public void setServerName(String v) { serverName = v; }
	public void setRoleID(String v) { roleID = v; }
	public void setRoleName(String v) { roleName = v; }
	public void setRoleLevel(String v) { roleLevel = v; }
	public void setProductID(String v) { productID = v; }
	public void setProductName(String v) { productName = v; }
	public void setProductDesc(String v) { productDesc = v; }
	public void setExchange(String v) { exchange = v; }
	public void setCustom(String v) { custom = v; }
	public void setOtherInfo(String v) { otherInfo = v; }
}
