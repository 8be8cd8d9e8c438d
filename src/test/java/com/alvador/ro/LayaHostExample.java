/*
 * Drives the proxy in the order a game session would: set the logout callback, log in, report role
 * info, pay, send a platform message, share, switch account, log out and read a value. It then
 * sets the splash colour and percent. Nothing is asserted: each answer and state is printed with
 * an [engine] prefix, so the run is read from the output.
 */
package com.alvador.ro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: launches MainActivity and plays the LayaAir engine's part, which is not available
 * here, by calling the proxy and the splash as the engine would. Run: mvn -q -B test -Dtest=LayaHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvador.ro")
public class LayaHostExample {
	/**
	 * Each callback prints whatever the proxy answers, tagged with the call's name, so every
	 * printed line shows which call it came from.
	 */
	private static ValueCallback<JSONObject> print(String call) {
		return result -> System.out.println("[engine] " + call + " callback got: " + result);
	}

	@Test
	public void playEngine() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RuntimeProxy proxy = activity.mRuntimeProxy;
		// Set before Logout runs, so the later logout has a callback to report to.
		proxy.SetLogoutCallback(print("Logout"));
		proxy.Login(new JSONObject("{account:'player1'}"), print("Login"));
		System.out.println("[engine] has called Login: " + proxy.getHasCallLogin());
		proxy.getUserInfo(new JSONObject("{serverId:'1',serverName:'S1',roleId:'1001',roleName:'Hero',"
				+ "roleLevel:'12',roleCTime:'1700000000',callType:'levelUp'}"));
		proxy.Pay(new JSONObject("{postAmount:'6',serverId:'1',serverName:'S1',playerId:'1001',playerName:'Hero',"
				+ "playerLevel:'12',productId:'gem60',productName:'60 Gems',productDesc:'60 gems',exchange:'10',"
				+ "custom:'order-42',moneyType:'CNY'}"), print("Pay"));
		proxy.SendMessageToPlatform(new JSONObject("{diyType:'bindPhone'}"), print("SendMessageToPlatform"));
		proxy.Share(new JSONObject("{code:'INVITE7'}"), print("Share"));
		proxy.SwitchUser(new JSONObject(), print("SwitchUser"));
		// Logout answers through the stored logout callback rather than the one passed here, as
		// RuntimeProxyTest.logoutReachesStoredCallback shows, hence the label.
		proxy.Logout(new JSONObject(), print("unused"));
		// Per RuntimeProxyTest, this prints the cache folder's parent with a trailing slash.
		System.out.println("[engine] CacheDir = " + proxy.laya_get_value("CacheDir"));
		activity.mSplashDialog.setBackgroundColor(0xFF000000);
		activity.mSplashDialog.setPercent(100);
		// Advances the paused main looper by two seconds so the splash's posted work runs; the
		// printed isShowing then tells whether the full percent has closed it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("[engine] splash showing: " + activity.mSplashDialog.isShowing());
	}
}
