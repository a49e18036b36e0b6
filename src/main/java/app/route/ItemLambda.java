/*
 * Stores a RouteState, an index and a changed mask, and calls ScreensKt.ItemRow with them when
 * invoked with a composer.
 */
package app.route;

import D2.SuspendFunction2;
import P.Composer;
import P.ComposerKt;
import kotlin.Unit;

public final class ItemLambda implements SuspendFunction2 {
    public final RouteState state;

    public final int index;

    public final int changed;

    public ItemLambda(RouteState state, int index, int changed) {
        this.state = state;
        this.index = index;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // The received changed value is unboxed but ignored. The stored mask with bit 0 set goes
        // through updateChangedFlags, so a stored 0 becomes 1.
        int flags = ComposerKt.updateChangedFlags(changed | 1);
        ScreensKt.ItemRow(state, index, composer, flags);
        return Unit.INSTANCE;
    }
}
