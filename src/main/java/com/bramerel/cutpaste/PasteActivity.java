/*
 * Keeps one Matrix that gathers every gesture. Each touch event first updates the two-slot
 * PointerTracker. On moves, the deltas it reports are composed onto the matrix with post
 * operations, and the matrix is then pushed to the ImageView.
 */
package com.bramerel.cutpaste;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the cut-out PNG named by the "imagepath" extra. One finger drags it; two fingers scale and
 * rotate it about their midpoint.
 */
public class PasteActivity extends Activity implements View.OnTouchListener {
    private final PointerTracker pointerTracker = new PointerTracker(2);
    private final Matrix matrix = new Matrix();
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        // The MATRIX scale type is what makes setImageMatrix take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagepath")));
        imageView.setOnTouchListener(this);
        setContentView(imageView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pointerTracker.updatePointers(event);
        // Down and up events only register or clear pointers; the image follows moves.
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE)
            return true;
        int activePointers = pointerTracker.countActivePointers();
        if (activePointers == 1) {
            // Once the first finger has lifted, the remaining pointer sits in slot 1, so that
            // slot's delta is used.
            Vector2 move = pointerTracker.getPointerVector(pointerTracker.isPointerDown(0) ? 0 : 1);
            matrix.postTranslate(move.getX(), move.getY());
        } else if (activePointers == 2) {
            Vector2 current = pointerTracker.getVectorBetween(0, 1);
            Vector2 last = pointerTracker.getLastVectorBetween(0, 1);
            float midX = (event.getX(0) + event.getX(1)) / 2;
            float midY = (event.getY(0) + event.getY(1)) / 2;
            // A zero previous span would divide by zero, so scaling is skipped then. For example,
            // a span growing from 40 to 60 scales by 1.5 about the midpoint.
            if (last.length() > 0) {
                float scale = current.length() / last.length();
                matrix.postScale(scale, scale, midX, midY);
            }
            // angleBetween can return an unwrapped angle such as 3π/2, which rotates the same as
            // -π/2.
            matrix.postRotate((float) Math.toDegrees(Vector2.angleBetween(last, current)), midX, midY);
        }
        imageView.setImageMatrix(matrix);
        return true;
    }
}
