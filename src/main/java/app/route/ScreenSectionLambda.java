/*
 * Re-invokes one of two composables with a captured DeviceInfo and callback. selector, the last
 * constructor argument, decides which one runs.
 */
package app.route;

import app.recording.DeviceInfo;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import ui.Dimens;

public final class ScreenSectionLambda implements Function2 {
    public final int selector;
    /**
     * Holds a DeviceInfo despite its name, and is passed as the first argument of either target.
     */
    public final DeviceInfo modifier;
    public final Function0 content;
    public final int changed;

    /**
     * selector comes last in the constructor but is the first field, so call sites must place it
     * after changed.
     */
    public ScreenSectionLambda(DeviceInfo modifier, Function0 content, int changed, int selector) {
        this.selector = selector;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        int selector = this.selector;
        Composer composer = (Composer) rawComposer;
        ((Integer) rawChanged).intValue();
        switch (selector) {
            case 0:
                // Chosen only when selector is exactly 0.
                ScreensKt.DevicesScreen(this.modifier, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                // Any selector other than 0 ends up here.
                Dimens.setupBluetoothPrompterListeners(this.modifier, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
