/*
 * Carries the full argument list for ScreensKt.RouteScreen and replays the call when invoked with
 * a composer. That list covers the route state, items, session and device objects, a Program and
 * the callbacks. The three changed masks are kept separate because RouteScreen takes them as three
 * separate parameters. Every branch of invoke makes the same call, so variant does not change the
 * result.
 */
package app.route;

import D2.Action3;
import D2.ResultCallback;
import D2.SuspendFunction2;
import D2.VoidAction;
import P.Composer;
import P.ComposerKt;
import app.recording.DeviceInfo;
import app.recording.RecordingSession;
import java.util.List;
import kotlin.Unit;

public final class RouteScreenLambda implements SuspendFunction2 {
    /**
     * Selects a branch in invoke, though all three branches are identical.
     */
    public final int variant;
    public final RouteState state;
    public final List items;
    public final int selectedIndex;
    public final String title;
    public final boolean enabled;
    public final RecordingSession session;
    public final DeviceInfo deviceInfo;
    public final CompassSensorListener compassListener;
    public final Program program;
    public final int taskCount;
    public final VoidAction onBack;
    public final int stepCount;
    public final String subtitle;
    public final boolean expanded;
    public final int progress;
    public final VoidAction onStart;
    public final Action3 onAction;
    public final ResultCallback onSelect;
    public final VoidAction onStop;
    public final ResultCallback onChange;
    public final VoidAction onFinish;
    public final VoidAction onDismiss;
    /**
     * First changed mask; invoke sets its lowest bit before updateChangedFlags, so 4 becomes 5.
     */
    public final int changed;
    /**
     * The second and third masks go through updateChangedFlags without that bit, so a changed1 of
     * 4 is passed in as 4.
     */
    public final int changed1;
    public final int changed2;

    /**
     * Arguments arrive in the order RouteScreen takes them, followed by the three masks and then
     * variant.
     */
    public RouteScreenLambda(RouteState state, List items, int selectedIndex, String title, boolean enabled, RecordingSession session, DeviceInfo deviceInfo, CompassSensorListener compassListener, Program program, int taskCount,
            VoidAction onBack, int stepCount, String subtitle, boolean expanded, int progress, VoidAction onStart, Action3 onAction, ResultCallback onSelect, VoidAction onStop, ResultCallback onChange,
            VoidAction onFinish, VoidAction onDismiss, int changed, int changed1, int changed2, int variant) {
        this.variant = variant;
        this.state = state;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.title = title;
        this.enabled = enabled;
        this.session = session;
        this.deviceInfo = deviceInfo;
        this.compassListener = compassListener;
        this.program = program;
        this.taskCount = taskCount;
        this.onBack = onBack;
        this.stepCount = stepCount;
        this.subtitle = subtitle;
        this.expanded = expanded;
        this.progress = progress;
        this.onStart = onStart;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.onStop = onStop;
        this.onChange = onChange;
        this.onFinish = onFinish;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int variant = this.variant;
        Composer composer = (Composer) composerObj;
        switch (variant) {
            case 0:
                {
                    ((Integer) changedObj).intValue();
                    // The received changed value is unboxed and dropped; only the stored masks
                    // reach RouteScreen.
                    int flags = ComposerKt.updateChangedFlags(changed | 1);
                    int flags1 = ComposerKt.updateChangedFlags(changed1);
                    int flags2 = ComposerKt.updateChangedFlags(changed2);
                    // Arguments are passed in field order, followed by the composer and the three
                    // derived masks.
                    ScreensKt.RouteScreen(state, items, selectedIndex, title, enabled, session, deviceInfo, compassListener, program, taskCount, onBack, stepCount, subtitle, expanded, progress, onStart, onAction, onSelect, onStop, onChange, onFinish, onDismiss, composer, flags, flags1, flags2);
                    return Unit.INSTANCE;
                }
            // Same call as case 0.
            case 1:
                {
                    ((Integer) changedObj).intValue();
                    int flags = ComposerKt.updateChangedFlags(changed | 1);
                    int flags1 = ComposerKt.updateChangedFlags(changed1);
                    int flags2 = ComposerKt.updateChangedFlags(changed2);
                    ScreensKt.RouteScreen(state, items, selectedIndex, title, enabled, session, deviceInfo, compassListener, program, taskCount, onBack, stepCount, subtitle, expanded, progress, onStart, onAction, onSelect, onStop, onChange, onFinish, onDismiss, composer, flags, flags1, flags2);
                    return Unit.INSTANCE;
                }
            // Same call again, reached by any variant other than 0 and 1.
            default:
                {
                    ((Integer) changedObj).intValue();
                    int flags = ComposerKt.updateChangedFlags(changed | 1);
                    int flags1 = ComposerKt.updateChangedFlags(changed1);
                    int flags2 = ComposerKt.updateChangedFlags(changed2);
                    ScreensKt.RouteScreen(state, items, selectedIndex, title, enabled, session, deviceInfo, compassListener, program, taskCount, onBack, stepCount, subtitle, expanded, progress, onStart, onAction, onSelect, onStop, onChange, onFinish, onDismiss, composer, flags, flags1, flags2);
                    return Unit.INSTANCE;
                }
        }
    }
}
