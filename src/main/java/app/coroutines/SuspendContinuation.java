/*
 * A continuation whose invokeSuspend only checks the resumed result with
 * ResultSupport.throwOnFailure and then returns it unchanged, adding no work of its own.
 */
package app.coroutines;

import concurrency.CoroutineContextHolder;

import continuations.RestrictedContinuationBase;

import runtime.ResultSupport;

public final class SuspendContinuation extends RestrictedContinuationBase {
    public SuspendContinuation(CoroutineContextHolder continuation) {
        super(continuation);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        ResultSupport.throwOnFailure(result);
        return result;
    }
}
