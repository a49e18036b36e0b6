package app.route;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards the four counts to RouteScreens.ProgramStats in the order the constructor receives
 * them. All four are int, so a swap compiles but passes the wrong count.
 */
public final class SectionLambda implements Function2 {
    public final int firstCount;
    public final int secondCount;
    public final int thirdCount;
    public final int fourthCount;
    public final Program program;
    public final int changed;

    public SectionLambda(Program program, int firstCount, int secondCount, int thirdCount, int fourthCount, int changed) {
        this.program = program;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
        this.thirdCount = thirdCount;
        this.fourthCount = fourthCount;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Program program = this.program;
        int firstCount = this.firstCount;
        int secondCount = this.secondCount;
        int thirdCount = this.thirdCount;
        int fourthCount = this.fourthCount;
        int changed = this.changed;
        ((Integer) rawChanged).intValue();
        RouteScreens.ProgramStats(program, firstCount, secondCount, thirdCount, fourthCount, (P.p) rawComposer, P.d_2.V(changed | 1));
        return Unit.INSTANCE;
    }
}
