/*
 * Restarts one of four composables that take a single Function0, chosen by $r8$classId: 0 runs
 * ExitDialog, 1 SettingsScreen, 2 LiveTrackingContent and any other id ActionButton. The captured
 * action is passed unchanged, so every target receives the same callback instance.
 */
package app.route;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import components.Dimens;

public final class SwitchInvoker implements Function2 {
    /**
     * The one action every target receives; its name does not limit which screen uses it.
     */
    public final Function0 $onBack;
    public final int $r8$classId;
    public final int $$changed;

    /**
     * Flags first, then the id, then the action.
     */
    public SwitchInvoker(int changed, int classId, Function0 voidAction) {
        this.$r8$classId = classId;
        this.$onBack = voidAction;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                TrackingScreens.ExitDialog(this.$onBack, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ScreensKt.SettingsScreen( this.$onBack, composer2, changedBits);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Sets bit 0 before updateChangedFlags adjusts the flags.
                int changedBits2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                LiveTrackingScreenKt.LiveTrackingContent(this.$onBack, composer3, changedBits2);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
            int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Dimens.ActionButton(this.$onBack, composer4, changed2);
                return Unit.INSTANCE;
        }
    }
}
