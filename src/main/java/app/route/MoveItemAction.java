/*
 * Callback that shifts one item of a quiz list held in state by a single position in either
 * direction.
 */
package app.route;

import app.quiz.ui.QuizUi;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MoveItemAction implements Function0 {
    public final int mode;
    public final int index;
    public final MutableState state;

    /**
     * The index comes first and the mode last; mode 0 passes an offset of -1 to QuizUi.moveItem
     * and every other mode passes +1.
     */
    public MoveItemAction(int i, MutableState mutableState, int i2) {
        this.mode = i2;
        this.index = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                QuizUi.moveItem(this.index, this.state, -1);
                break;
            default:
                QuizUi.moveItem(this.index, this.state, 1);
        }
        return Unit.INSTANCE;
    }
}
