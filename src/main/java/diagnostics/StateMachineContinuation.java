/*
 * Carries a suspended call to StateMachine.collectEntries across suspension points. Its fields
 * hold the values the call needs when it continues. invokeSuspend stores the resumed result, sets
 * the top bit of stateIndex, and calls collectEntries again with this object.
 */
package diagnostics;

import java.util.Iterator;
import java.util.Map;

/**
 * Continuation do machiny stanów.
 */
public final class StateMachineContinuation extends li.c_2 {
    public Object pendingValue;
    public int stateIndex;
    public final StateMachine owner;
    public Object result;
    public mj.c_2 source;
    public Iterator iterator;
    public Map extras;
    public ReportType category;
    public Map entries;

    public StateMachineContinuation(StateMachine owner, li.c_2 cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateIndex |= Integer.MIN_VALUE;
        return owner.collectEntries(this);
    }
}
