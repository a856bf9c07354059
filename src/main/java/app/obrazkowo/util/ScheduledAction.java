package app.obrazkowo.util;

/**
 * The timer of an ad slot: onTick runs when the slot starts a cooldown, onSkip when it is reset.
 * This base does nothing; AdRefreshTask overrides both.
 */
public class ScheduledAction {
    public final int kind;

    public ScheduledAction(int kind) {
        this.kind = kind;
    }

    public void onTick() {
    }

    public void onSkip() {
    }
}
