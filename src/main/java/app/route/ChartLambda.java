/*
 * Holds the arguments for a later call of either ScreensKt.LocationCard or
 * ScreensKt.ProgramHeader, and replays that call when invoked with a composer and a changed value.
 * The variant field picks the call. The first constructor fixes variant at 2 and stores a Program
 * with two VoidAction callbacks. The second stores two Double coordinates and a
 * CompassSensorListener, with a variant the caller chooses. The fields first, second and third are
 * untyped so that both layouts can share them, and invoke casts them back to the types its branch
 * expects.
 */
package app.route;

import D2.SuspendFunction2;
import D2.VoidAction;
import P.Composer;
import P.ComposerKt;
import app.recording.RecordingSession;
import kotlin.Unit;

public final class ChartLambda implements SuspendFunction2 {
    /**
     * Selects the branch in invoke: 0 and 1 lead to LocationCard, and any other value leads to
     * ProgramHeader.
     */
    public final int variant;
    public final Object first;
    public final int index;
    public final RecordingSession session;
    public final Object second;
    public final Object third;
    /**
     * Mask given at construction. invoke sets its lowest bit and passes it through
     * updateChangedFlags instead of using the mask it receives.
     */
    public final int changed;

    public ChartLambda(Program program, int index, RecordingSession session, VoidAction second, VoidAction third, int changed) {
        variant = 2;
        this.first = program;
        this.index = index;
        this.session = session;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    public ChartLambda(Double latitude, Double longitude, RecordingSession session, CompassSensorListener listener, int index, int changed, int variant) {
        this.variant = variant;
        first = latitude;
        second = longitude;
        this.session = session;
        third = listener;
        this.index = index;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Cases 0 and 1 run identical code.
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    // The incoming value is only unboxed above, which throws on a non-Integer. The
                    // flags come from the stored mask with bit 0 set, so a stored 4 becomes 5
                    // before updateChangedFlags.
                    int flags = ComposerKt.updateChangedFlags(changed | 1);
                    ScreensKt.LocationCard((Double) first, (Double) second, session, (CompassSensorListener) this.third, index, composer, flags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    int flags = ComposerKt.updateChangedFlags(changed | 1);
                    ScreensKt.LocationCard((Double) first, (Double) second, session, (CompassSensorListener) this.third, index, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    int flags = ComposerKt.updateChangedFlags(changed | 1);
                    // Casts first to Program and second and third to VoidAction, the types the
                    // first constructor stores.
                    ScreensKt.ProgramHeader((Program) first, index, session, (VoidAction) second, (VoidAction) this.third, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
