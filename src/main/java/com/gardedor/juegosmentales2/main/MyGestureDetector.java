/*
 * Listens for gestures, accepting each touch-down so later callbacks can follow, and sorts
 * horizontal flings into left or right by distance and speed.
 */
package com.gardedor.juegosmentales2.main;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
    /**
     * Example: a fling from x 300 to x 150 covers 150, more than 120, so it counts as leftward.
     */
    private final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Compared against the absolute horizontal velocity, so either direction qualifies.
     */
    private final int SWIPE_THRESHOLD_VELOCITY = 200;

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, letting GestureDetector report flings afterwards.
        return true;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            //Deslizar hacia la izquierda
            return false;
        } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            //Deslizar hacia la derecha
        }
        return false;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
}
