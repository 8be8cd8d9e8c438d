/*
 * The singleton must get init with a Context before either method runs, because both read
 * mContext. addText2Bitmap writes to exactly the path that getLocalDstImagePath gives for the same
 * code, so a caller can make the image and then find it again by code alone.
 */
package com.alvador.ro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the share image: the share code drawn onto the background asset "share.png", saved as
 * one PNG per code in the app's cache folder.
 */
public class ImageHandler {
	private static ImageHandler instance = null;
	private Context mContext = null;

	public static ImageHandler getInstance() {
		if (instance == null) {
			instance = new ImageHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the application context is kept: the instance is static and outlives any one
		// activity.
		mContext = context.getApplicationContext();
	}

	public String getLocalDstImagePath(String code) {
		// The code goes into the file name unchanged, so "AB12" always maps to
		// <cacheDir>/share_AB12.png, and making the same code again overwrites that file.
		return new File(mContext.getCacheDir(), "share_" + code + ".png").getPath();
	}

	/** Returns whether the image for this code was made; false when the background can't be read. */
	public boolean addText2Bitmap(String code) {
		try (InputStream in = mContext.getAssets().open("share.png")) {
			Bitmap background = BitmapFactory.decodeStream(in);
			if (background == null) {
				return false;
			}
			// The decoded bitmap need not be mutable; the ARGB_8888 copy is one that a Canvas can
			// draw into.
			Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			// Text height is a quarter of the image height, centred at half the width with its
			// baseline at 60% of the height. For a 400 px tall image that is 100 px text on
			// baseline y = 240.
			paint.setTextSize(bitmap.getHeight() / 4f);
			paint.setTextAlign(Paint.Align.CENTER);
			new Canvas(bitmap).drawText(code, bitmap.getWidth() / 2f, bitmap.getHeight() * 0.6f, paint);
			try (FileOutputStream out = new FileOutputStream(getLocalDstImagePath(code))) {
				// PNG is lossless, so the quality argument of 100 has no effect; compress returns
				// false if the write fails.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (IOException e) {
			// A failure to open the asset or the output file ends up here and gives false.
			e.printStackTrace();
			return false;
		}
	}
}
