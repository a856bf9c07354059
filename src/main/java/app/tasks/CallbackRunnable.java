/*
 * Runnable that passes its stored Result to the stored ResultCallback's onResult when run, so the
 * delivery can go to anything that accepts a Runnable.
 */
package app.tasks;

import results.Result;

import callbacks.ResultCallback;

public final class CallbackRunnable implements Runnable {

    public final int type;
    public final ResultCallback callback;
    public final Result result;

    public CallbackRunnable(ResultCallback callback, Result result, int i) {
        this.type = i;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Case 0 and the default branch make the same call, so the type value does not change what
        // run does.
        switch (this.type) {
            case 0:
                ResultCallback callback = this.callback;
                Result result = this.result;
                callback.onResult(result);
                return;
            default:
                ResultCallback defaultCallback = this.callback;
                Result defaultResult = this.result;
                defaultCallback.onResult(defaultResult);
                return;
        }
    }
}
