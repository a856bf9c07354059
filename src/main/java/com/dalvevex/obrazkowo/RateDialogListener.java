package com.dalvevex.obrazkowo;

/**
 * Holds no state; an instance is handed weakly to the rate dialog flow.
 */
public final class RateDialogListener {
}
