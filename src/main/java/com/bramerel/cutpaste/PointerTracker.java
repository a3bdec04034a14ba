package com.bramerel.cutpaste;

import android.view.MotionEvent;

/**
 * Keeps the current and previous position of each pointer in slots sized by pointerCount. An empty
 * slot is null.
 */
public class PointerTracker {
    private final Vector2[] downPoints;
    private final Vector2[] lastPoints;

    private final int pointerCount;

    public PointerTracker(int pointerCount) {
        this.pointerCount = pointerCount;
        downPoints = new Vector2[pointerCount];
        lastPoints = new Vector2[pointerCount];
    }

    /**
     * Returns b minus a. Callers must make sure both slots are down, or this throws.
     */
    private static Vector2 vectorBetween(Vector2 a, Vector2 b) {
        if (a == null || b == null) {
            throw new RuntimeException("can't do this on nulls");
        }
        return Vector2.subtract(b, a);
    }

    public int countActivePointers() {
        int count = 0;
        for (Vector2 pointerPosition : downPoints) {
            if (pointerPosition != null) {
                count++;
            }
        }
        return count;
    }

    public Vector2 getVectorBetween(int first, int second) {
        return vectorBetween(downPoints[first], downPoints[second]);
    }

    public void updatePointers(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // Only the lifted pointer's slot, named by its ID, is cleared; the others keep their
        // positions. For ACTION_UP the shifted index is 0, the last pointer left.
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
            // remove this from our lists, since it's been lifted from the screen.
            int pointerId = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            if (pointerId < pointerCount) {
                downPoints[pointerId] = null;
                lastPoints[pointerId] = null;
            }
        } else {
            // Reads the event at pointer index i but writes the slot named by its pointer ID.
            // IDs from pointerCount up have no slot. Slots whose ID is not in the event are cleared.
            for (int i = 0; i < pointerCount; i++) {
                if (i < event.getPointerCount()) {
                    // this pointer index is an active pointer on the screen
                    final int pointerId = event.getPointerId(i);
                    if (pointerId >= pointerCount)
                        continue;

                    Vector2 newPosition = new Vector2(event.getX(i), event.getY(i));
                    // On first sight lastPoints stays null until the next event.
                    if (downPoints[pointerId] == null) {
                        // there wasn't a pointer in this slot before, so copy the position over
                        downPoints[pointerId] = newPosition;
                    } else {
                        // there was a pointer in this slot before

                        // first, copy to the lastPosition from the currentPosition
                        if (lastPoints[pointerId] != null) {
                            // this saves us creating more vectors.
                            lastPoints[pointerId].copyFrom(downPoints[pointerId]);
                        } else {
                            // we need to create a vector FROM somewhere, so let's take the
                            // previous position
                            lastPoints[pointerId] = new Vector2(downPoints[pointerId]);
                        }

                        // now, let's check to see if the movement was below our threshold
                        float length = Vector2.subtract(downPoints[pointerId], newPosition).length();

                        // Moves shorter than 64 px count as movement. From (0,0), (30,40) has
                        // length 50 and counts, while (60,80) has length 100: the position jumps
                        // there with last set to it too, so the jump reports no movement.
                        if (!(length < 64.0f)) {
                            lastPoints[pointerId].copyFrom(newPosition);
                        }

                        // set it to be the new position
                        downPoints[pointerId].copyFrom(newPosition);

                    }
                } else if (event.findPointerIndex(i) < 0) {
                    // no pointer with this ID is on the screen, so we set it to null.
                    lastPoints[i] = downPoints[i] = null;
                }
            }
        }
    }

    public boolean isPointerDown(int index) {
        return downPoints[index] != null;
    }

    /**
     * Movement since the previous update, or (0,0) if the pointer is up or has no previous
     * position.
     */
    public Vector2 getPointerVector(int index) {
        if (isPointerDown(index)) {
            Vector2 last = lastPoints[index] != null ? lastPoints[index] : downPoints[index];
            return Vector2.subtract(downPoints[index], last);
        } else {
            return new Vector2();
        }
    }

    /**
     * Falls back to current positions unless both pointers have a previous one.
     */
    public Vector2 getLastVectorBetween(int pointer1, int pointer2) {
        return lastPoints[pointer1] != null && lastPoints[pointer2] != null ?
                vectorBetween(lastPoints[pointer1], lastPoints[pointer2]) :
                vectorBetween(downPoints[pointer1], downPoints[pointer2]);
    }
}
