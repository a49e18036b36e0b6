/*
 * Composable lambda that renders one quiz step through QuizUi, picking the renderer by mode. Each
 * renderer receives the step, a zero-argument action, a one-argument callback, the composer and a
 * changed mask rebuilt from the stored flags.
 */
package app.route;

import app.quiz.ui.QuizUi;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final int mode;
    public final AksAdim step;
    public final Function0 action;
    public final Function1 callback;
    public final int flags;

    /**
     * The last int is the mode and the one before it is the stored flags, so swapping them
     * silently changes which renderer runs.
     */
    public ComposableWrapper(AksAdim missionStep, Function0 voidAction, Function1 resultCallback, int i, int i2) {
        this.mode = i2;
        this.step = missionStep;
        this.action = voidAction;
        this.callback = resultCallback;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int mode = this.mode;
        Composer composerImpl = (Composer) composer;
        ((Integer) changed).intValue();
        // The incoming changed mask is unboxed and then dropped; every branch instead uses the
        // flags captured at construction with the lowest bit set, passed through
        // updateChangedFlags.
        switch (mode) {
            case 0: {
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QuizUi.renderOrderingQuestion(this.step, this.action, this.callback, composerImpl, updated);
                return Unit.INSTANCE;
            }
            case 1: {
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QuizUi.renderTextQuestion(this.step, this.action, this.callback, composerImpl, updated);
                return Unit.INSTANCE;
            }
            case 2: {
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QuizUi.renderOptionChoices(this.step, this.action, this.callback, composerImpl, updated);
                return Unit.INSTANCE;
            }
            // Modes 0, 1 and 2 each select a specific renderer; every other value, including
            // negatives, falls through to the fill-in-blanks view.
            default: {
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QuizUi.renderFillInBlanks(this.step, this.action, this.callback, composerImpl, updated);
                return Unit.INSTANCE;
            }
        }
    }
}
