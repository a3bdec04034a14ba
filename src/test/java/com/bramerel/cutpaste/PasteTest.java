/*
 * Tests for PasteActivity's gesture math and the helpers behind it. A full drag, pinch, twist and
 * finger swap run on the real view, with its image matrix read back. PointerTracker's jump
 * filtering and slot handling, and the sign and range of Vector2.angleBetween, are each checked
 * against hand-computed numbers.
 */
package com.bramerel.cutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PasteTest {

    /** A touch event whose pointers have ids 0, 1, ... at the given x, y pairs. */
    private static MotionEvent event(int action, float... xy) {
        return eventFrom(0, action, xy);
    }

    /** A touch event whose pointers have ids firstId, firstId + 1, ... at the given x, y pairs. */
    private static MotionEvent eventFrom(int firstId, int action, float... xy) {
        // Coordinates come in x, y pairs, so six floats make three pointers; an odd trailing value
        // is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] values(ImageView view) {
        float[] values = new float[9];
        // getValues fills the 3x3 matrix in row-major order, which is read through the Matrix
        // index constants.
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void pasteScreenDragsScalesAndRotatesTheCutOut() throws Exception {
        File png = new File(Environment.getExternalStorageDirectory(), "cut.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("imagepath", png.getAbsolutePath());
        PasteActivity activity = Robolectric.buildActivity(PasteActivity.class, intent).setup().get();
        ImageView view = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(100, view.getDrawable().getIntrinsicWidth());

        // Each move adds 10 in x to the last position, so three moves translate by 30; the up
        // event adds nothing.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 10));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 10));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 10));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 40, 10));
        assertEquals(30, values(view)[Matrix.MTRANS_X], 0.01);
        assertEquals(0, values(view)[Matrix.MTRANS_Y], 0.01);

        // The pointer index sits in the action's upper bits, here index 1 for the second finger.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger lands 40 px from the first. Moves to 160 and then 180 make spans of 60
        // and 80, scaling by 1.5 and then by 4/3, so by 2 in all.
        view.dispatchTouchEvent(event(secondDown, 100, 100, 140, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 160, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 180, 100));
        assertEquals(2, values(view)[Matrix.MSCALE_X], 0.001);
        // Both fingers stay on one horizontal line, so no rotation enters the matrix.
        assertEquals(0, values(view)[Matrix.MSKEW_Y], 0.001);

        // Turn the second finger 30 degrees about the first at the same distance.
        double turn = Math.toRadians(30);
        // The span stays 80, so scaling adds a factor of 1 and only the 30-degree turn applies.
        // Scale and skew then encode an angle of 30 and a magnitude of 2.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100,
                (float) (100 + 80 * Math.cos(turn)), (float) (100 + 80 * Math.sin(turn))));
        float[] m = values(view);
        assertEquals(30, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.01);
        assertEquals(2, Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]), 0.001);

        // Lift the first finger: the second, now alone at index 0, drags the cut-out.
        float x = (float) (100 + 80 * Math.cos(turn)), y = (float) (100 + 80 * Math.sin(turn));
        // With no index bits, the lift is for index 0, which is pointer id 0.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP, 100, 100, x, y));
        // eventFrom(1, ...) keeps id 1 for the remaining finger, which now holds slot 1 while slot
        // 0 is free.
        view.dispatchTouchEvent(eventFrom(1, MotionEvent.ACTION_MOVE, x + 10, y));
        assertEquals(m[Matrix.MTRANS_X] + 10, values(view)[Matrix.MTRANS_X], 0.01);
    }

    @Test
    public void trackerFollowsJumpsOf64PixelsOrMoreWithoutMovement() {
        PointerTracker tracker = new PointerTracker(2);
        tracker.updatePointers(event(MotionEvent.ACTION_DOWN, 0, 0));
        // The move from (0,0) to (60,80) has length 100, which is at least 64, so it counts as a
        // jump: the tracker moves there but reports a zero vector.
        tracker.updatePointers(event(MotionEvent.ACTION_MOVE, 60, 80));
        assertEquals(0, tracker.getPointerVector(0).length(), 0);
        // The next step, (30,40), has length 50 and is reported in full.
        tracker.updatePointers(event(MotionEvent.ACTION_MOVE, 90, 120));
        assertEquals(30, tracker.getPointerVector(0).getX(), 0);
        assertEquals(40, tracker.getPointerVector(0).getY(), 0);
    }

    @Test
    public void trackerLiftClearsTheLiftedPointersSlot() {
        PointerTracker tracker = new PointerTracker(2);
        tracker.updatePointers(event(MotionEvent.ACTION_DOWN, 0, 0));
        tracker.updatePointers(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 50, 0));
        assertEquals(2, tracker.countActivePointers());
        // Lifting index 1 clears only id 1's slot.
        tracker.updatePointers(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 50, 0));
        assertTrue(tracker.isPointerDown(0));
        assertFalse(tracker.isPointerDown(1));

        // A third finger has no slot; lifting the first leaves the second in slot 1.
        tracker.updatePointers(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 50, 0));
        // Id 2 arrives while both slots are taken.
        tracker.updatePointers(event(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 50, 0, 90, 0));
        tracker.updatePointers(event(MotionEvent.ACTION_POINTER_UP, 0, 0, 50, 0, 90, 0));
        // Ids 1 and 2 now sit at indices 0 and 1, and id 1 moving from 50 to 60 gives an x delta
        // of 10 in its slot.
        tracker.updatePointers(eventFrom(1, MotionEvent.ACTION_MOVE, 60, 0, 100, 0));
        assertFalse(tracker.isPointerDown(0));
        assertEquals(10, tracker.getPointerVector(1).getX(), 0);
        tracker.updatePointers(eventFrom(1, MotionEvent.ACTION_POINTER_UP, 60, 0, 100, 0));
        // When the last finger goes up, no slot stays active.
        tracker.updatePointers(eventFrom(2, MotionEvent.ACTION_UP, 100, 0));
        assertEquals(0, tracker.countActivePointers());
    }

    @Test
    public void angleBetweenIsSecondMinusFirstUnwrapped() {
        assertEquals(Math.PI / 2, Vector2.angleBetween(new Vector2(1, 0), new Vector2(0, 1)), 1e-6);
        // (0,-1) has angle -π/2 and (-1,0) has angle π, so the result is π - (-π/2) = 3π/2, left
        // above π rather than wrapped to -π/2.
        assertEquals(3 * Math.PI / 2, Vector2.angleBetween(new Vector2(0, -1), new Vector2(-1, 0)), 1e-6);
    }
}
