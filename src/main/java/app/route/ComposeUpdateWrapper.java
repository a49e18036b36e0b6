/*
 * A two-argument function object that calls a screen composable again with stored arguments,
 * chosen by kind: 0 runs TrackingScreens.TrackingScreen, 1 runs ScreensKt.ActivityList, and any
 * other kind runs ScreensKt.MenuRow. The untyped slots first, second and third are cast back to
 * the types that kind needs, so the constructor and the arguments must match the kind.
 */
package app.route;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.recording.DeviceInfo;
import app.recording.RecordingSession;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

public final class ComposeUpdateWrapper implements Function2 {
    public final int kind;

    public final Function0 onDone;
    /**
     * Kind 0 reads a RecordingSession, a DeviceInfo and a Function0 from these slots, kind 1 a
     * String, an ArrayList and a Function1, and other kinds three Strings.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int changed;
    /** kind=2 için: prefix, label, accent metni */
    public ComposeUpdateWrapper(String prefix, String label, String accent, Function0 onClick, int changed) {
        kind = 2;
        this.first = prefix;
        this.second = label;
        this.third = accent;
        this.onDone = onClick;
        this.changed = changed;
    }

    /**
     * General constructor: the last parameter becomes kind and the fifth becomes changed, and
     * object3 goes into third; the MenuRow path casts third to String, which the first constructor
     * supplies.
     */
    public ComposeUpdateWrapper(Object object, Object object2, Function0 function0, Function object3, int n, int n2) {
        this.kind = n2;
        this.first = object;
        this.second = object2;
        this.onDone = function0;
        this.third = object3;
        this.changed = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // A slot holding the wrong type for the chosen kind throws ClassCastException at its cast;
        // the boxed Integer argument is unboxed and otherwise ignored.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TrackingScreens.TrackingScreen((RecordingSession) this.first, (DeviceInfo) this.second, this.onDone, (Function0) this.third, composer, updated);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ScreensKt.ActivityList((String) this.first, (ArrayList) this.second, this.onDone, (Function1) this.third, composer, updated);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ScreensKt.MenuRow((String) this.first, (String) this.second, (String) this.third, this.onDone, composer, updated);
                return Unit.INSTANCE;
            }
        }
    }
}
