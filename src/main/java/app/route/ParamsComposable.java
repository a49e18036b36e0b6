/*
 * Composable lambda that redraws QuizUi.renderScoreFeedback with a captured score, total and
 * follow-up action.
 */
package app.route;

import app.quiz.ui.QuizUi;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class ParamsComposable implements Function2 {
    public final int score;
    public final int total;
    public final Function0 action;
    public final int flags;

    public ParamsComposable(int score, int total, Function0 action, int flags) {
        this.score = score;
        this.total = total;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The changed value handed to invoke is unboxed but never used; the mask for the nested
        // call comes from the stored flags with the lowest bit set, passed through
        // updateChangedFlags.
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        QuizUi.renderScoreFeedback(this.score, this.total, this.action, composer, updated);
        return Unit.INSTANCE;
    }
}
