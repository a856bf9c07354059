/*
 * Routes a touch event by the integer kind. Kinds 0 to 3 pass the event to one of four static
 * InMobiAdActivity methods on the target activity and return their result. Any other kind treats
 * the target as an AdView2 and, when the finger lifts, runs its tap handler while tracking whether
 * taps come in quick succession.
 */
package ads.touch;

import adview.AdView2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

public final class AdTouchListener implements View.OnTouchListener {
    /**
     * Must be an InMobiAdActivity for kinds 0 to 3 and an AdView2 otherwise, or the cast in
     * onTouch throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public AdTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: return InMobiAdActivity.a((InMobiAdActivity) target, view, event);
            case 1: return InMobiAdActivity.b((InMobiAdActivity) target, view, event);
            case 2: return InMobiAdActivity.c((InMobiAdActivity) target, view, event);
            case 3: return InMobiAdActivity.d((InMobiAdActivity) target, view, event);
            default: {
                AdView2 adView = (AdView2) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a tap within 300 ms of the previous one keeps the repeat flag set
                    long elapsed = SystemClock.uptimeMillis() - adView.lastTapTime;
                    // A negative or over-300 ms gap clears the flag before onTap runs, so onTap
                    // sees repeatTap true only for a quick follow-up tap. For example, a last tap
                    // at 1000 and a lift at 1200 give 200, and the flag stays true.
                    if (elapsed < 0 || elapsed > 300) {
                        adView.repeatTap = false;
                    }
                    adView.onTap();
                    // Set after onTap so that the next tap starts out flagged as a repeat.
                    adView.repeatTap = true;
                    adView.lastTapTime = SystemClock.uptimeMillis();
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        }
    }
}
