// Stand-in for the channel's sign-in and billing SDK (not rebuilt here).
package com.alvador.fengniao.sdk.framework;

public interface PoolLogoutListener {
	void onLogoutSuccess();
}
