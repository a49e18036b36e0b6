/*
 * Receives two Integer ratings, stores them on the shared RecordingSession as pendingFirst and
 * pendingSecond, and then updates statusState to signal the next step. Kind 0 writes the string
 * "sonuc" and other kinds write Boolean.TRUE, so the state passed in must match what its readers
 * expect for that kind.
 */
package app.route;

import androidx.compose.runtime.MutableState;

import app.recording.RecordingSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SurveyRatingsCallback implements Function2 {

    public final int kind;
    public final RecordingSession session;
    public final MutableState statusState;

    public SurveyRatingsCallback(RecordingSession session, MutableState mutableState, int i) {
        this.kind = i;
        this.session = session;
        this.statusState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments must be non-null Integers; they are unboxed here and boxed again for
        // storage.
        int intValue = ((Integer) obj).intValue();
        int intValue2 = ((Integer) obj2).intValue();
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.statusState;
        RecordingSession session = this.session;
        switch (this.kind) {
            case 0:
                session.pendingFirst = Integer.valueOf(intValue);
                session.pendingSecond = Integer.valueOf(intValue2);
                mutableState.setValue("sonuc");
                break;
            default:
                session.pendingFirst = Integer.valueOf(intValue);
                session.pendingSecond = Integer.valueOf(intValue2);
                int first = RouteScreens.defaultIndex;
                mutableState.setValue(Boolean.TRUE);
                break;
        }
        return unit;
    }
}
