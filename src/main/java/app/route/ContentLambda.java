/*
 * Two-argument function for Compose: when invoked with a Composer and an Integer, it re-runs
 * RouteBuilder.ShowLegend for the held AksProgram and returns Unit.
 */
package app.route;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2<Object, Object, Object> {
    public final int mode;
    public final AksProgram state;
    public final int flags;

    public ContentLambda(AksProgram state, int flags, int mode) {
        this.mode = mode;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        switch (mode) {
            case 0:
                {
                    // Bit 0 is forced on before updateChangedFlags, so stored flags 4 reach it as
                    // 5.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    RouteBuilder.ShowLegend(state, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    RouteBuilder.ShowLegend(state, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
