/*
 * Restarts VideoRecorderScreen.RecorderContent with two captured booleans, an int and a result
 * callback. Both switch branches make the identical call, so the id does not change what runs.
 */
package app.route;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

public final class FlagInvoker implements Function2 {
    public final int $r8$classId;
    /**
     * $context and $screen hold the first and second boolean flags and $maxDuration the int,
     * passed to RecorderContent in that order.
     */
    public final boolean $context;
    public final boolean $screen;
    public final int $maxDuration;
    public final Function1 $onResult;
    public final int $$changed;

    /**
     * The id is the last parameter here, after the flags word.
     */
    public FlagInvoker(boolean firstFlag, boolean secondFlag, int value, Function1 resultCallback, int changed, int classId) {
        this.$r8$classId = classId;
        this.$context = firstFlag;
        this.$screen = secondFlag;
        this.$maxDuration = value;
        this.$onResult = resultCallback;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is set on the captured flags before updateChangedFlags adjusts them.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                VideoRecorderScreen.RecorderContent(this.$context, this.$screen, this.$maxDuration, this.$onResult, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
            int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                VideoRecorderScreen.RecorderContent( this.$context, this.$screen, this.$maxDuration, this.$onResult, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
