package app.route;

import app.recording.Labeled;
import callbacks.ResultCallback;
import callbacks.VoidAction;
import core.Unit;

public final class PathCallback implements VoidAction {
    public final ResultCallback $onAction;
    public final Labeled $variableList;

    public PathCallback(ResultCallback resultCallback, Labeled labeled) {
        this.$onAction = resultCallback;
        this.$variableList = labeled;
    }

    @Override // callbacks.VoidAction
    public final Object invoke() {
        // Text is read at call time, not at construction, so the callback gets whatever the
        // Labeled holds when invoked.
        String text = this.$variableList.text;
        this.$onAction.invoke(text);
        return Unit.INSTANCE;
    }
}
