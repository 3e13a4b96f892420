/*
 * Records the offset between the view's position and the finger's raw screen position at
 * ACTION_DOWN. On each move it places the view at finger plus offset, clamped between 0 and the
 * parent's size minus the view's own size. Example: a press at x 10 moved to x 40 shifts the view
 * 30 px right.
 */
package com.milezo.instantcardmaker.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with the finger, kept inside its parent's bounds.
 */
public class OnDragTouchListener implements View.OnTouchListener {

    private View view;
    private View parent;
    private float dX, dY;

    public OnDragTouchListener(View view, View parent) {
        this.view = view;
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(Math.max(0, Math.min(event.getRawX() + dX, parent.getWidth() - view.getWidth())));
                view.setY(Math.max(0, Math.min(event.getRawY() + dY, parent.getHeight() - view.getHeight())));
                break;
        }
        return true;
    }
}
