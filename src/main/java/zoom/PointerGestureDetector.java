package zoom;

import android.view.MotionEvent;

/**
 * Follows the first two pointers of a touch: where each one started and where it is now. A
 * gesture begins when pointers go down, is updated on every move and ends when the set of pointers
 * changes (it then begins again with the pointers still down).
 */
public class PointerGestureDetector {

    public interface Listener {
        void onGestureBegin();

        void onGestureUpdate();

        void onGestureEnd();
    }

    public static final int MAX_POINTERS = 2;

    public Listener listener;
    public boolean inProgress;
    public int count;
    public final int[] ids = new int[MAX_POINTERS];
    public final float[] startX = new float[MAX_POINTERS];
    public final float[] startY = new float[MAX_POINTERS];
    public final float[] currentX = new float[MAX_POINTERS];
    public final float[] currentY = new float[MAX_POINTERS];

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < count; i++) {
                    int index = event.findPointerIndex(ids[i]);
                    if (index != -1) {
                        currentX[i] = event.getX(index);
                        currentY[i] = event.getY(index);
                    }
                }
                if (inProgress) {
                    listener.onGestureUpdate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                stopGesture();
                // the pointer going up no longer counts
                int lifted = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                        ? event.getActionIndex() : -1;
                count = 0;
                for (int i = 0; i < event.getPointerCount() && count < MAX_POINTERS; i++) {
                    if (i != lifted) {
                        ids[count] = event.getPointerId(i);
                        startX[count] = currentX[count] = event.getX(i);
                        startY[count] = currentY[count] = event.getY(i);
                        count++;
                    }
                }
                if (count > 0) {
                    startGesture();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopGesture();
                count = 0;
                break;
            default:
        }
        return true;
    }

    /** Ends the gesture and begins a new one from where the pointers are now. */
    public void restartGesture() {
        if (!inProgress) {
            return;
        }
        stopGesture();
        for (int i = 0; i < count; i++) {
            startX[i] = currentX[i];
            startY[i] = currentY[i];
        }
        startGesture();
    }

    private void startGesture() {
        inProgress = true;
        listener.onGestureBegin();
    }

    private void stopGesture() {
        if (inProgress) {
            inProgress = false;
            listener.onGestureEnd();
        }
    }
}
