/*
 * Same pass-through as SuspendContinuation, but built on ContinuationBase with an explicit
 * ExecutionContext: invokeSuspend checks the result with ResultSupport.throwOnFailure and returns
 * it as received.
 */
package app.coroutines;

import concurrency.CoroutineContextHolder;
import concurrency.ExecutionContext;

import continuations.ContinuationBase;

import runtime.ResultSupport;

public final class SuspendLambdaImpl extends ContinuationBase {
    public SuspendLambdaImpl(CoroutineContextHolder coroutineContextHolder, ExecutionContext context) {
        super(coroutineContextHolder, context);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        ResultSupport.throwOnFailure(result);
        return result;
    }
}
