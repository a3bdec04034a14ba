/*
 * Decodes the photo path from the intent, shrinks the bitmap by one uniform factor if it is bigger
 * than the screen, and sets a CropView on it as the whole content view.
 */
package com.bramerel.cutpaste;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Shows the photo named by the "image" extra in a CropView, scaled down to fit the screen when it
 * is larger, so that touch coordinates stay bitmap pixels.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image"));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The smaller ratio wins so that both sides fit: a 2160x2880 photo on a 1080x1920 screen
        // gives min(0.5, 0.667) = 0.5, so 1080x1440.
        float scale = Math.min((float) metrics.widthPixels / bitmap.getWidth(),
                (float) metrics.heightPixels / bitmap.getHeight());
        if (scale < 1)
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        setContentView(new CropView(this, bitmap));
    }
}
