/*
 * Shows a full-screen splash dialog whose progress bar keeps looping until loading reports 100
 * percent. The dialog then closes, but never sooner than two seconds after showSplash. A
 * main-looper handler drives both actions: message 0 advances the bar every 100 ms and reschedules
 * itself, and message 1 cancels pending messages and dismisses the dialog. showSplash must come
 * before dismissSplash because it records the start time. Views are looked up by resource name in
 * onCreate, so setBackgroundColor only works once the dialog has been created.
 */
package com.alvador.ro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

public class SplashDialog extends Dialog {
	private Context mContext;
	private ProgressBar mPrgBar;
    private long mStartTime;
    private long mleastShowTime = 2;//闪屏最短显示时间，以秒为单位
    private String[] mTips = {};
    private int mPercent = 0;
    private View mLayout;
    
    public SplashDialog(Context context) {
        // The theme is looked up by its resource name "Splash" in the app's own package.
        super(context, context.getResources().getIdentifier("Splash", "style", context.getPackageName()));
        mContext = context;
    }

    public void setTips(String[] tips) {
        this.mTips = tips;
    }

    /**
     * The value is clamped to 0 through 100, so 150 becomes 100. Only exactly 100 starts the
     * dismissal, and the ticking animation then overwrites mPercent.
     */
    public void setPercent(int percent) {
        this.mPercent = percent;
        if (mPercent > 100) {
        	mPercent = 100;
        }
        if (mPercent < 0) {
        	mPercent = 0;
        }
        
        if (mPercent == 100) {
            dismissSplash();
        }
    }

    public void setFontColor(int color) {

    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void showTextInfo(boolean textInfo) {

    }

    public void showSplash() {
        show();
        // Recorded right after show; dismissSplash measures the minimum display time from this
        // value.
        mStartTime = System.currentTimeMillis();
        mSplashHandler.sendEmptyMessage(0);
    }

    public void dismissSplash() {
        long endTime = System.currentTimeMillis();
        long showTime = endTime - mStartTime;
        // For example, a dismissal 500 ms after showing is delayed by 2000 − 500 = 1500 ms.
        if (showTime >= mleastShowTime * 1000) {
            mSplashHandler.sendEmptyMessage(1);
        } else {
            mSplashHandler.sendEmptyMessageDelayed(1,mleastShowTime * 1000 - showTime);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContext.getResources().getIdentifier("splash_dialog", "layout", mContext.getPackageName()));
        mPrgBar = findViewById(mContext.getResources().getIdentifier("progressBar", "id", mContext.getPackageName()));
        mLayout = findViewById(mContext.getResources().getIdentifier("layout", "id", mContext.getPackageName()));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key stops the user from closing the splash.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The bar counts 0 to 100 and wraps to 0, so one full cycle takes about ten
                    // seconds at 100 ms per tick.
                    mPercent++;
                    if (mPercent > 100)
                        mPercent = 0;
                    mPrgBar.setProgress(mPercent);
                    mSplashHandler.sendEmptyMessageDelayed(0, 100);
                    break;
                case 1:
                    //停止进度刷新并关闭闪屏
                    mSplashHandler.removeMessages(0);
                    // Clearing pending close messages keeps repeated setPercent(100) calls from
                    // dismissing the dialog twice.
                    mSplashHandler.removeMessages(1);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
