/*
 * Captures the eleven arguments of RouteScreens.RouteStepCard, the task, program, session, compass
 * listener, index, callbacks, flags and count. invoke can then call it again with a new composer.
 * The constructor, fields and forwarded call all keep the same order, so each value lands in the
 * same position it was captured in.
 */
package app.route;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.recording.RecordingSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLayoutLambda implements Function2 {
    public final Task task;
    public final AksProgram program;
    public final RecordingSession session;
    public final CompassSensorListener compassListener;
    /**
     * Passed on unchanged as the fifth argument; no bounds check is made here.
     */
    public final int taskIndex;
    public final Function0 action;
    public final boolean primaryFlag;
    public final int count;
    public final boolean secondaryFlag;
    /**
     * Handed to RouteStepCard after the second flag, as its tenth argument.
     */
    public final Function1 onResult;
    /**
     * The changed value from the original call, reused with bit 0 set.
     */
    public final int changed;

    public ScreenLayoutLambda(Task task, AksProgram program, RecordingSession session, CompassSensorListener compassListener, int taskIndex, Function0 action, boolean primaryFlag, int count, boolean secondaryFlag, Function1 onResult, int changed) {
        this.task = task;
        this.program = program;
        this.session = session;
        this.compassListener = compassListener;
        this.taskIndex = taskIndex;
        this.action = action;
        this.primaryFlag = primaryFlag;
        this.count = count;
        this.secondaryFlag = secondaryFlag;
        this.onResult = onResult;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Function0 action = this.action;
        boolean primaryFlag = this.primaryFlag;
        int count = this.count;
        boolean secondaryFlag = this.secondaryFlag;
        Function1 onResult = this.onResult;
        int changed = this.changed;
        ((Integer) rawChanged).intValue();
        // The incoming int is discarded; e.g. a captured 8 is passed to updateChangedFlags as 9.
        RouteScreens.RouteStepCard(this.task, this.program, this.session, this.compassListener, this.taskIndex, action, primaryFlag, count, secondaryFlag, onResult, (Composer) rawComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
