/*
 * ImageHandler gets its context first, then the splash is shown, then the runtime proxy is built
 * and initialised. Every NBSDK share result is handed to the proxy's callbackShare, which is how a
 * share's outcome gets back to the caller.
 */
package com.alvador.ro;

import android.app.Activity;
import android.os.Bundle;

import com.nbsdk.main.NBSDK;

/** Starts the app: shows the splash and creates the proxy that the engine calls. */
public class MainActivity extends Activity {
	SplashDialog mSplashDialog = null;
	RuntimeProxy mRuntimeProxy = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageHandler.getInstance().init(this);
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();
		mRuntimeProxy = new RuntimeProxy(this);
		mRuntimeProxy.Init();
		NBSDK.getInstance().setShareListener(result -> mRuntimeProxy.callbackShare(result));
	}
}
