/*
 * Holds the arguments of one ScreensKt.RouteBody call and replays that call when invoked with a
 * composer. The arguments include a Program, several counters, a RecordingSession, a DeviceInfo, a
 * CompassSensorListener and three VoidAction callbacks. Besides the changed mask it keeps a second
 * mask, $$default, which is passed to RouteBody unchanged.
 */
package app.route;

import D2.SuspendFunction2;
import D2.VoidAction;
import P.Composer;
import P.ComposerKt;
import app.recording.DeviceInfo;
import app.recording.RecordingSession;
import kotlin.Unit;

public final class WorkoutStepLambda implements SuspendFunction2 {
    public final Program $program;

    public final int $stepIndex;

    public final int $taskCount;

    public final int $step;

    /**
     * Whatever their names, $context, $traceText and $taskIndex hold a RecordingSession, a
     * DeviceInfo and a CompassSensorListener respectively.
     */
    public final RecordingSession $context;

    public final DeviceInfo $traceText;

    public final CompassSensorListener $taskIndex;

    public final int $device;

    public final boolean $loading;

    public final VoidAction $onComplete;

    public final VoidAction $errorMessage;

    public final VoidAction $itemCount;

    public final int $$changed;

    /**
     * Passed straight through, unlike $$changed.
     */
    public final int $$default;

    public WorkoutStepLambda(Program program, int stepIndex, int taskCount, int step, RecordingSession context, DeviceInfo traceText, CompassSensorListener taskIndex, int device, boolean loading, VoidAction onComplete, VoidAction errorMessage,
            VoidAction itemCount, int changed, int defaultFlags) {
        this.$program = program;
        this.$stepIndex = stepIndex;
        this.$taskCount = taskCount;
        this.$step = step;
        this.$context = context;
        this.$traceText = traceText;
        this.$taskIndex = taskIndex;
        this.$device = device;
        this.$loading = loading;
        this.$onComplete = onComplete;
        this.$errorMessage = errorMessage;
        this.$itemCount = itemCount;
        this.$$changed = changed;
        this.$$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Only $$changed gets bit 0 set and goes through updateChangedFlags, so 2 becomes 3; the
        // received value is only unboxed.
        int flags = ComposerKt.updateChangedFlags(this.$$changed | 1);
        int defaultFlags = this.$$default;
        // Arguments keep constructor order, followed by the composer and the two masks.
        ScreensKt.RouteBody(this.$program, this.$stepIndex, this.$taskCount, this.$step, this.$context, this.$traceText, this.$taskIndex, this.$device, this.$loading, this.$onComplete, this.$errorMessage, this.$itemCount, composer, flags, defaultFlags);
        return Unit.INSTANCE;
    }
}
