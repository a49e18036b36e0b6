/*
 * Captures three arguments and a changed mask, and replays one of three composable calls when
 * invoked with a composer: SettingsScreenKt.StatItem, QuizUi.ShowDialog or ScreensKt.DetailItem.
 * The three untyped fields hold whatever the chosen call needs and are cast back inside invoke.
 */
package app.route;

import D2.SuspendFunction2;
import D2.VoidAction;
import P.Composer;
import P.ComposerKt;
import app.quiz.ui.QuizUi;
import b0.Modifier;
import kotlin.Unit;

public final class DialogLambda implements SuspendFunction2 {
    /**
     * Despite its name, this holds the variant that selects the branch: 0 for StatItem, 1 for
     * ShowDialog and anything else for DetailItem.
     */
    public final int $$dirty;

    public final Object $l$0;

    public final Object $l$1;

    public final Object $l$2;

    /**
     * Stored mask. Every branch sets its lowest bit before passing it through updateChangedFlags,
     * so 2 becomes 3.
     */
    public final int $$changed;

    public DialogLambda(Object first, Object second, Object third, int changed, int variant) {
        this.$$dirty = variant;
        this.$l$0 = first;
        this.$l$1 = second;
        this.$l$2 = third;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int variant = this.$$dirty;
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        switch (variant) {
            case 0:
                {
                    int flags = ComposerKt.updateChangedFlags($$changed | 1);
                    SettingsScreenKt.StatItem((String) $l$0, (String) $l$1, (Modifier) this.$l$2, composer, flags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int flags = ComposerKt.updateChangedFlags($$changed | 1);
                    // Expects a DialogModel, a VoidAction and a SuspendFunction2 in the three
                    // fields, in that order.
                    QuizUi.ShowDialog((DialogModel) $l$0, (VoidAction) $l$1, (SuspendFunction2) this.$l$2, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int flags = ComposerKt.updateChangedFlags($$changed | 1);
                    // Expects all three fields to hold strings.
                    ScreensKt.DetailItem((String) $l$0, (String) $l$1, (String) this.$l$2, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
