package com.cybero.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; with two, scales and turns it as the fingers spread
 * and turn, and moves it with their midpoint.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * The fingers of the last event, in the parent's coordinates: x, y of one or of two fingers.
     */
    private float[] last;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        // The event comes in the view's own coordinates; its matrix maps them to the parent's.
        view.getMatrix().mapPoints(points);

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && last != null && last.length == points.length) {
            if (count == 2 && distance(last) > 0) {
                float scale = distance(points) / distance(last);
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                view.setRotation(view.getRotation() + angle(points) - angle(last));
            }
            view.setTranslationX(view.getTranslationX() + middle(points, 0) - middle(last, 0));
            view.setTranslationY(view.getTranslationY() + middle(points, 1) - middle(last, 1));
        }
        // A finger going up or down starts a new gesture from the next move.
        last = action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN ? points : null;
        return true;
    }

    private static float middle(float[] points, int axis) {
        return points.length == 2 ? points[axis] : (points[axis] + points[2 + axis]) / 2;
    }

    private static float distance(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
