/*
 * Robolectric tests that open CropImage on a red photo they write themselves and feed its CropView
 * single-pointer touch events. They check when the outline closes, what the confirm dialog's
 * buttons do, what the saved cut-out contains, and that the paste screen gets its path.
 */
package com.bramerel.cutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private CropImage activity;
    private CropView view;

    /** Opens the crop screen on a 200x200 photo, opaque red, that the test wrote. */
    private void openCropScreen() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("image", file.getAbsolutePath());
        activity = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        // setContentView places the CropView as the first child of the content frame.
        view = (CropView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void touch(int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Traces the square (50,50)-(150,150) in 20 px steps, ending back at the start. */
    private void traceSquare() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        for (int i = 1; i <= 20; i++) {
            // Each side takes five moves. i = 1 gives side 0, step 20, point (70,50); i = 6 gives
            // (150,70); i = 20 ends at (50,50), the start, after 21 points in all.
            int side = (i - 1) / 5, step = ((i - 1) % 5 + 1) * 20;
            int x = side == 0 ? 50 + step : side == 1 ? 150 : side == 2 ? 150 - step : 50;
            int y = side == 0 ? 50 : side == 1 ? 50 + step : side == 2 ? 150 : 150 - step;
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
    }

    @Test
    public void closedOutlineSavesTransparentEdgedPngAndOpensPasteScreen() throws Exception {
        openCropScreen();
        traceSquare();
        // No ACTION_UP is sent, so coming back to the start during the moves is what shows the
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you Want to save Crop image?", shadowOf(dialog).getMessage().toString());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Drawing a second time must not add to the outline, so the approximated path length has
        // to stay the same.
        int traced = view.path.approximate(1).length;
        view.draw(canvas);
        assertEquals(traced, view.path.approximate(1).length);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent paste = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasteActivity.class.getName(), paste.getComponent().getClassName());
        File saved = new File(paste.getStringExtra("imagepath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CutPastePhoto/CutPhotos"),
                saved.getParentFile());
        Bitmap cut = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.RED, cut.getPixel(100, 100));
        // (10,10) and (190,100) lie outside the traced square, so they must be fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(10, 10)));
        assertEquals(0, Color.alpha(cut.getPixel(190, 100)));
    }

    @Test
    public void failedSaveShowsToastAndOpensNoPasteScreen() throws Exception {
        // A plain file takes the output folder's name, so the folder cannot be created there and
        // the save fails, as the toast check expects.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CutPastePhoto").createNewFile());
        openCropScreen();
        traceSquare();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("Could not save the crop image"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void outlineClosesOnLiftAndCancelClearsIt() throws Exception {
        openCropScreen();
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // These moves run from (30,25) to (140,80) and never come back near the start, so the
        // dialog first appears on the lift.
        for (int i = 1; i <= 12; i++)
            touch(MotionEvent.ACTION_MOVE, 20 + 10 * i, 20 + 5 * i);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        touch(MotionEvent.ACTION_UP, 150, 90);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancel empties the point list, which is read through the class, and the next touch
        // starts a new outline with one point.
        assertTrue(CropView.points.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        touch(MotionEvent.ACTION_DOWN, 60, 60);
        assertEquals(1, CropView.points.size());
    }

    @Test
    public void fewerThanTenPointsBackAtStartDoNotClose() throws Exception {
        openCropScreen();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 70, 50);
        touch(MotionEvent.ACTION_MOVE, 70, 70);
        // (51,51) is next to the start, but four points are too few for the outline to close.
        touch(MotionEvent.ACTION_MOVE, 51, 51);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(4, CropView.points.size());
    }
}
