/*
 * Checks the splash MainActivity shows at start. It must be the latest dialog and be showing, its
 * progress bar keeps moving and restarts from a bad percent, a full percent closes it only after a
 * delay, Back leaves it open, and a colour lands on its layout view. Each test sets up a fresh
 * activity, and time only moves when a test idles the main looper.
 */
package com.alvador.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the splash's System.currentTimeMillis follows the looper's clock.
@Config(instrumentedPackages = "com.alvador.ro")
public class MainActivityTest {
	private MainActivity activity;
	private SplashDialog splash;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		splash = activity.mSplashDialog;
	}

	/**
	 * Moves the paused main looper's clock forward by millis and runs every task that falls due in
	 * that span.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private ProgressBar progressBar() {
		// The view is looked up by its id name "progressBar" in the app's own package at run time.
		return splash.findViewById(activity.getResources().getIdentifier("progressBar", "id", activity.getPackageName()));
	}

	@Test
	public void startShowsSplashAndInitsProxy() throws Exception {
		assertSame(splash, ShadowDialog.getLatestDialog());
		assertTrue(splash.isShowing());
		List<JSONObject> got = new ArrayList<>();
		// Login answers at once here: got.get(0) is read with no idling, because setup() has
		// already let the SDK's posted init arrive.
		activity.mRuntimeProxy.Login(new JSONObject(), got::add);
		assertEquals(activity.getPackageName(), got.get(0).getString("pfid"));
	}

	@Test
	public void progressLoopsWhileShowing() {
		idle(1000);
		// At least 9 after 1000 ms means the bar moves by roughly one step per 100 ms or faster.
		assertTrue(progressBar().getProgress() >= 9);
		// A negative percent must bring the bar back to 1 within 100 ms, not leave it below zero.
		splash.setPercent(-5);
		idle(100);
		assertEquals(1, progressBar().getProgress());
	}

	@Test
	public void fullPercentClosesOnlyAfterTwoSeconds() {
		idle(1000);
		// 150 counts as full. Set at 1000 ms, the splash is still up at 1900 ms and gone by 2100
		// ms.
		splash.setPercent(150);
		idle(900);
		assertTrue(splash.isShowing());
		idle(200);
		assertFalse(splash.isShowing());
	}

	@Test
	public void backDoesNotClose() {
		// Both the press and the release are sent, so a dialog that closes on either one would
		// fail the test.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isShowing());
	}

	@Test
	public void backgroundColourGoesToLayout() {
		// The colour is expected on the view with id name "layout", not on the dialog window.
		splash.setBackgroundColor(Color.RED);
		ColorDrawable background = (ColorDrawable) splash.findViewById(
				activity.getResources().getIdentifier("layout", "id", activity.getPackageName())).getBackground();
		assertEquals(Color.RED, background.getColor());
	}
}
