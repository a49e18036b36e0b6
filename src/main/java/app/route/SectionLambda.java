/*
 * Captures a program and four counts so RouteScreens.TaskHeader can be called again with a new
 * composer.
 */
package app.route;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionLambda implements Function2 {
    public final int firstCount;
    public final int secondCount;
    public final int thirdCount;
    public final int fourthCount;
    public final AksProgram program;
    public final int changed;

    /**
     * Counts are stored and forwarded in the same order, so swapping two at a call site still
     * compiles but feeds them to the wrong TaskHeader parameters.
     */
    public SectionLambda(AksProgram program, int firstCount, int secondCount, int thirdCount, int fourthCount, int changed) {
        this.program = program;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
        this.thirdCount = thirdCount;
        this.fourthCount = fourthCount;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        AksProgram program = this.program;
        int firstCount = this.firstCount;
        int secondCount = this.secondCount;
        int thirdCount = this.thirdCount;
        int fourthCount = this.fourthCount;
        // The incoming changed value is ignored, and the captured one is reused with bit 0 set.
        int changed = this.changed;
        ((Integer) rawChanged).intValue();
        // A captured changed of 0 reaches TaskHeader as updateChangedFlags(1).
        RouteScreens.TaskHeader(program, firstCount, secondCount, thirdCount, fourthCount, (Composer) rawComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
