/*
 * A two-argument function object that calls one of three composables again with the text, callback
 * and action it was built with, chosen by kind. Kind 0 calls QrScannerScreenKt.ScanContent, kinds
 * 1 to 5 call Dimens.TextActionRow, and any other kind calls Dimens.TextActionRowPlain. Each call
 * receives the Composer given as the first argument and a flag mask derived from changed.
 */
package app.route;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.components.Dimens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeSectionWrapper implements Function2 {
    /**
     * Changed-flags mask for the target composable; every invoke sets its lowest bit before
     * passing it to updateChangedFlags.
     */
    public final int changed;
    public final Function0 onAction;
    /**
     * Selects the target composable; it comes from the constructor's last parameter, i.
     */
    public final int kind;

    public final String text;
    public final Function1 callback;

    /**
     * The argument order differs from the field order: the fifth parameter, not the first, becomes
     * kind.
     */
    public ComposeSectionWrapper(String text, Function1 callback, Function0 onAction, int changed, int i) {
        kind = i;
        this.text = text;
        this.callback = callback;
        this.onAction = onAction;
        this.changed = changed;
    }

    /**
     * The first argument must be a Composer and the second an Integer, or the casts throw
     * ClassCastException. The Integer is unboxed but its value is not used, so only the stored
     * changed value shapes the mask.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                // Example: changed 0 becomes 0 | 1 = 1 before updateChangedFlags, and changed 6
                // becomes 7; every branch builds the mask the same way.
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                QrScannerScreenKt.ScanContent(this.text, this.callback, this.onAction, composer, updated);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Kinds 1 through 5 all reach this same call with the same arguments.
                Dimens.TextActionRow(this.text, this.callback, this.onAction, composer, updated);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dimens.TextActionRow(this.text, this.callback, this.onAction, composer, updated);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dimens.TextActionRow(this.text, this.callback, this.onAction, composer, updated);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dimens.TextActionRow(this.text, this.callback, this.onAction, composer, updated);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dimens.TextActionRow(this.text, this.callback, this.onAction, composer, updated);
                return Unit.INSTANCE;
            }
            // Negative kinds and kinds above 5 land here and use the plain row variant.
            default: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dimens.TextActionRowPlain(this.text, this.callback, this.onAction, composer, updated);
                return Unit.INSTANCE;
            }
        }
    }
}
