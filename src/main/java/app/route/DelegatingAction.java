/*
 * Zero-argument callback that runs a wrapped action once and returns Unit.
 */
package app.route;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    public final int mode;
    public final Function0 inner;

    public DelegatingAction(Function0 voidAction, int n) {
        this.mode = n;
        this.inner = voidAction;
    }

    @Override
    public final Object invoke() {
        // Every mode value, whether 0, 1 or any other, leads to the same single call of the
        // wrapped action.
        switch (this.mode) {
            case 0:
                this.inner.invoke();
                break;
            case 1:
                this.inner.invoke();
                break;
            default:
                this.inner.invoke();
        }
        return Unit.INSTANCE;
    }
}
