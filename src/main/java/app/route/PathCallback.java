/*
 * Action that passes the summary's id to a one-argument callback when invoked, binding one
 * SessionSummary to a shared handler.
 */
package app.route;

import session.SessionSummary;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class PathCallback implements Function0 {
    public final Function1 $onAction;
    public final SessionSummary $summary;

    public PathCallback(Function1 resultCallback, SessionSummary labeled) {
        this.$onAction = resultCallback;
        this.$summary = labeled;
    }

    @Override // callbacks.VoidAction
    public final Object invoke() {
        // The id is read at call time, not when the callback is built.
        String text = this.$summary.getId();
        this.$onAction.invoke(text);
        return Unit.INSTANCE;
    }
}
