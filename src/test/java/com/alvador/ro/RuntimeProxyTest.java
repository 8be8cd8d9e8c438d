/*
 * Exercises RuntimeProxy from outside through the SDK classes in this build: login queued until
 * init answers, failed login, role submission, logout routing, payment, account switch and exit,
 * platform messages, value lookup and share. Results are read from callbacks collected into got,
 * or from text that printed() captures from System.out during one call. Each test builds its own
 * activity. NBSDK and ImageHandler are process-wide singletons, though, so the exit flag set on
 * NBSDK is reset in finally.
 */
package com.alvador.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.alvador.fengniao.sdk.framework.PoolLoginListener;
import com.alvador.fengniao.sdk.framework.PoolSdkHelper;
import com.nbsdk.main.NBSDK;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class RuntimeProxyTest {
	/**
	 * Values are listed in the order PoolSdkHelper.submitRoleData joins them, so the expected line
	 * is these values separated by "/".
	 */
	private static final String ROLE = "{serverId:'s1',serverName:'One',roleId:'r1',roleName:'Hero',"
			+ "roleLevel:'10',roleCTime:'1700000000',callType:'enterServer'}";
	/**
	 * custom "order-1" is the value the payment failure line is expected to carry.
	 */
	private static final String ORDER = "{postAmount:'6',serverId:'s1',serverName:'One',playerId:'r1',"
			+ "playerName:'Hero',playerLevel:'10',productId:'p1',productName:'Gems',productDesc:'60 gems',"
			+ "exchange:'10',custom:'order-1',moneyType:'CNY'}";
	private final List<JSONObject> got = new ArrayList<>();

	private MainActivity started() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * System.out is swapped for a UTF-8 buffer only while action runs and is restored in finally
	 * even if action throws. This keeps a failed call from silencing later output.
	 */
	private static String printed(Runnable action) {
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush on, so every println is in the buffer by the time it is read.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			System.setOut(old);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void loginBeforeInitIsQueuedThenReplayed() throws Exception {
		// create() alone does not idle the looper, so the init answer that PoolSdkHelper.init
		// posts has not arrived when Login is called.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		RuntimeProxy proxy = activity.mRuntimeProxy;
		assertFalse(proxy.getHasCallLogin());
		proxy.Login(new JSONObject("{account:'first'}"), got::add);
		List<JSONObject> last = new ArrayList<>();
		proxy.Login(new JSONObject("{account:'last'}"), last::add);
		// Login sets the flag on the call itself, before any answer arrives.
		assertTrue(proxy.getHasCallLogin());
		assertTrue(last.isEmpty());
		// Idling delivers the posted init. Only the latest queued login is then replayed: "last"
		// gets an answer and "first" never does.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(got.isEmpty());
		JSONObject result = last.get(0);
		assertEquals(activity.getPackageName(), result.getString("pfid"));
		// PoolSdkHelper.login copies its param into other, so this shows the request exactly as
		// the proxy passed it to the SDK.
		assertEquals("{\"account\":\"last\"}", result.getString("other"));
		// PoolSdkHelper.login fills all four, so an empty value would mean the proxy lost one on
		// the way.
		for (String key : new String[] {"userType", "timestamp", "serverSign", "openId"}) {
			assertFalse(key, result.getString(key).isEmpty());
		}
	}

	/** The channel SDK as it answers when the player cancels sign-in. */
	@Implements(PoolSdkHelper.class)
	public static class CancelledLogin {
		/**
		 * While this class is configured as a shadow, Robolectric runs it in place of
		 * PoolSdkHelper.login, failing at once on the calling thread.
		 */
		@Implementation
		protected static void login(String param, PoolLoginListener listener) {
			listener.onLoginFailed("cancelled");
		}
	}

	/**
	 * Robolectric applies shadows only to classes it instruments, so the SDK's package has to be
	 * listed here for CancelledLogin to take effect.
	 */
	@Test
	@Config(shadows = CancelledLogin.class, instrumentedPackages = "com.alvador.fengniao")
	public void failedLoginAnswersNull() throws Exception {
		started().mRuntimeProxy.Login(new JSONObject("{account:'p1'}"), got::add);
		// A failed login answers exactly once, with null.
		assertEquals(Collections.singletonList(null), got);
	}

	@Test
	public void userInfoSubmitsWholeRoleOrNothing() throws Exception {
		RuntimeProxy proxy = started().mRuntimeProxy;
		JSONObject role = new JSONObject(ROLE);
		// All seven role fields reach the SDK, joined in order, with callType last.
		assertTrue(printed(() -> proxy.getUserInfo(role)).contains("s1/One/r1/Hero/10/1700000000/enterServer"));
		role.remove("callType");
		// With one field missing nothing is submitted at all, not even a partial line, so not even
		// "s1/" is printed.
		assertFalse(printed(() -> proxy.getUserInfo(role)).contains("s1/"));
	}

	@Test
	public void logoutReachesStoredCallback() {
		RuntimeProxy proxy = started().mRuntimeProxy;
		// With no callback stored yet, this Logout must not throw and reaches nothing; the
		// callback passed to Logout is never used.
		proxy.Logout(new JSONObject(), null);
		proxy.SetLogoutCallback(got::add);
		proxy.Logout(new JSONObject(), null);
		// Only the second Logout, made after SetLogoutCallback, reached got, and it answered null.
		assertEquals(Collections.singletonList(null), got);
	}

	@Test
	public void payIsHandedToSdkAndAnsweredUnpaid() throws Exception {
		RuntimeProxy proxy = started().mRuntimeProxy;
		JSONObject order = new JSONObject(ORDER);
		// PoolSdkHelper.pay here always fails with the order's custom value. The proxy prints that
		// value in its failure line; the error text after "= " is not checked.
		assertTrue(printed(() -> proxy.Pay(order, got::add)).contains("支付失败  = order-1; errorMsg = "));
		// A failed payment does not answer the engine's callback.
		assertTrue(got.isEmpty());
	}

	@Test
	public void switchUserAnswersNullOrExits() {
		RuntimeProxy proxy = started().mRuntimeProxy;
		// With the exit flag off, SwitchUser answers null once.
		proxy.SwitchUser(new JSONObject(), got::add);
		assertEquals(Collections.singletonList(null), got);
		// The flag lives on the NBSDK singleton, so it is turned back off in finally to keep other
		// tests from seeing it.
		NBSDK.getInstance().setExitGame(true);
		try {
			assertTrue(printed(() -> proxy.SwitchUser(new JSONObject(), got::add)).contains("exit flow ran"));
		} finally {
			NBSDK.getInstance().setExitGame(false);
		}
		// Still one entry: the exit branch runs NBSDK.exit and does not answer the callback.
		assertEquals(1, got.size());
	}

	@Test
	public void messageToPlatformSendsTypeAndData() throws Exception {
		RuntimeProxy proxy = started().mRuntimeProxy;
		// The first message has extData and the second omits it. PoolSdkHelper.expansionInterface
		// answers "handled:" plus the param it got, so data shows what the proxy sent.
		proxy.SendMessageToPlatform(new JSONObject("{diyType:'gift',extData:'42'}"), got::add);
		proxy.SendMessageToPlatform(new JSONObject("{diyType:'gift'}"), got::add);
		assertEquals("gift", got.get(0).getString("diyType"));
		// The param the SDK got is diyType and extData joined by "|", here "gift|42".
		assertEquals("handled:gift|42", got.get(0).getString("data"));
		// A missing extData is sent as "placeholder".
		assertEquals("handled:gift|placeholder", got.get(1).getString("data"));
	}

	@Test
	public void getValueGivesCacheParentAndNullForUnknown() {
		MainActivity activity = started();
		RuntimeProxy proxy = activity.mRuntimeProxy;
		// The key matches regardless of case and gives the cache folder's parent plus "/", for
		// example "/data/app/pkg/" when the cache is "/data/app/pkg/cache".
		assertEquals(activity.getCacheDir().getParent() + "/", proxy.laya_get_value("cACHEdIR"));
		assertEquals("", proxy.laya_get_value("ExpansionMainPath"));
		// ExpansionMainPath is known and gives an empty string, while a key the proxy does not
		// know gives null.
		assertNull(proxy.laya_get_value("Unknown"));
	}

	@Test
	public void shareDrawsCodeAndReportsPlatform() throws Exception {
		MainActivity activity = started();
		activity.mRuntimeProxy.Share(new JSONObject("{code:'AB12'}"), got::add);
		// NBSDK here reports a share only when the image file exists and the platform has an app
		// id. "weixin" therefore shows the proxy set a weixin id and shared to type 0 after
		// drawing the image.
		assertEquals("{\"plat\":\"weixin\"}", got.get(0).toString());
		try (InputStream shared = new FileInputStream(ImageHandler.getInstance().getLocalDstImagePath("AB12"));
				InputStream background = activity.getAssets().open("share.png")) {
			Bitmap image = BitmapFactory.decodeStream(shared);
			// The saved image must differ from the plain background, which proves the code was
			// drawn on it.
			assertFalse(image.sameAs(BitmapFactory.decodeStream(background)));
		}
		// callbackShare answers through the callback kept from Share, so got gets a second entry;
		// an empty map becomes "{}".
		activity.mRuntimeProxy.callbackShare(Collections.emptyMap());
		assertEquals("{}", got.get(1).toString());
	}
}
