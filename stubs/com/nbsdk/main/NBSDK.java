// Stand-in for the share and exit SDK (not rebuilt here): a share is reported as done when its
// image exists and the chosen platform was given an app id.
package com.nbsdk.main;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

public class NBSDK {
	private static final String[] PLATFORMS = {"weixin", "pyq", "qq", "qzone"};
	private static NBSDK instance;
	private final String[] appIds = new String[PLATFORMS.length];
	private boolean exitGame = false;
	private Consumer<Map<String, String>> shareListener;

	public static NBSDK getInstance() {
		if (instance == null) {
			instance = new NBSDK();
		}
		return instance;
	}

	public void setExitGame(boolean exitGame) { this.exitGame = exitGame; }
	public boolean isExitGame() { return exitGame; }
	public void exit() { System.out.println("NBSDK: exit flow ran"); }

	public void setWeixinShare(String appId) { appIds[0] = appId; }
	public void setPyqShare(String appId) { appIds[1] = appId; }
	public void setQQShare(String appId) { appIds[2] = appId; }
	public void setQzoneShare(String appId) { appIds[3] = appId; }

	public void setShareListener(Consumer<Map<String, String>> listener) { shareListener = listener; }

	/** type indexes weixin, pyq, qq, qzone. */
	public void share(int type, String imagePath, String title, String text, String url, String extra) {
		if (shareListener != null && appIds[type] != null && new File(imagePath).exists()) {
			shareListener.accept(Collections.singletonMap("plat", PLATFORMS[type]));
		}
	}
}
