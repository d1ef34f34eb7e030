/*
 * Turns raw MotionEvents into a one-finger drag: the first pointer down becomes the tracked
 * pointer, and its begin, move and end are reported to a TranslationGestureListener. touchX and
 * touchY hold that pointer's latest position, so listeners read them through the getters inside
 * each callback. While a second finger is down, move reports pause; they resume once that finger
 * lifts.
 */
package jp.dalrezo.sdk.core;

import android.view.MotionEvent;
import android.view.View;

class TranslationGestureDetector
{
    /**
     * Set to -1 when the tracked pointer lifts or the gesture is cancelled, and move events are
     * ignored while it is negative.
     */
    private int activePointerId;
    private TranslationGestureListener listener;
    /**
     * Holds -1 while one finger is down; otherwise it holds the id of the first extra pointer,
     * which pauses move reports.
     */
    private int secondaryPointerId;
    private float touchX;
    private float touchY;

    TranslationGestureDetector(TranslationGestureListener translationGestureListener)
    {
        this.listener = translationGestureListener;
    }

    float getTouchX()
    {
        return this.touchX;
    }

    float getTouchY()
    {
        return this.touchY;
    }

    /**
     * Returns true on every path, so the view keeps getting the rest of the gesture.
     */
    boolean onTouch(View view, MotionEvent event)
    {
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        // These are read at the action index, which on a move event is index 0, so the move branch
        // looks the tracked pointer up again by id.
        int pointerId = event.getPointerId(actionIndex);
        float x = event.getX(actionIndex);
        float y = event.getY(actionIndex);
        switch (action)
        {
            // ACTION_DOWN
            case 0:
                this.activePointerId = pointerId;
                this.secondaryPointerId = -1;
                this.touchX = x;
                this.touchY = y;
                this.listener.onGestureBegin(this);
                return true;
            // ACTION_UP, ACTION_CANCEL
            case 1:
            case 3:
                // This guard stops a second end report when the tracked pointer already ended the
                // gesture through ACTION_POINTER_UP.
                if (this.activePointerId != -1)
                {
                    this.touchX = x;
                    this.touchY = y;
                    this.listener.onGestureEnd(this);
                }
                this.activePointerId = -1;
                break;
            // ACTION_MOVE
            case 2:
                if ((this.activePointerId >= 0) && (this.secondaryPointerId == -1))
                {
                    int index = event.findPointerIndex(this.activePointerId);
                    this.touchX = event.getX(index);
                    this.touchY = event.getY(index);
                    this.listener.onGestureMove(this);
                }

                // Keeps the position in step with the tracked pointer while move reports are
                // paused, so it is current when they resume.
                if (this.activePointerId >= 0)
                {
                    int index = event.findPointerIndex(this.activePointerId);
                    this.touchX = event.getX(index);
                    this.touchY = event.getY(index);
                }
                return true;
            // ACTION_POINTER_DOWN
            case 5:
                // Only the first extra pointer is recorded; a third finger changes nothing.
                if (this.secondaryPointerId == -1)
                    this.secondaryPointerId = pointerId;
                return true;
            // ACTION_POINTER_UP
            case 6:
                if (this.activePointerId == pointerId)
                {
                    this.activePointerId = -1;
                    this.touchX = x;
                    this.touchY = y;
                    this.listener.onGestureEnd(this);
                    return true;
                }
                // Lifting the recorded extra pointer drops to the reset below, which turns move
                // reports back on; lifting any other pointer is ignored.
                if (this.secondaryPointerId == pointerId)
                    break;
                return true;
            default:
                return true;
        }

        // Reached only after ACTION_UP, ACTION_CANCEL, or the recorded extra pointer lifting.
        this.secondaryPointerId = -1;
        return true;
    }
}
