package com.dalvevex.obrazkowo;

import hotchemi.android.rate.OnClickButtonListener;

/**
 * Holds no state; an instance is handed weakly to the rate dialog flow (android-rate's button
 * listener; the clicks need nothing more from the app).
 */
public final class RateDialogListener implements OnClickButtonListener {
    @Override
    public void onClickButton(int which) {
    }
}
