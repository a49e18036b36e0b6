/*
 * One-argument callback for an activity result; it ignores the result and runs a stored action.
 */
package app.route;

import androidx.activity.result.ActivityResult;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

public final class ResultCallback implements Function1 {
    public final int mode;
    public final Function0 action;

    public ResultCallback(Function0 voidAction, int n) {
        this.mode = n;
        this.action = voidAction;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        // The cast fails for anything other than an ActivityResult, even though the result is
        // never read afterward.
        ActivityResult result = (ActivityResult) obj;
        // Every mode value makes the same single call.
        switch (mode) {
            case 0:
                this.action.invoke();
                break;
            case 1:
                this.action.invoke();
                break;
            default:
                this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
