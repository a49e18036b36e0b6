/*
 * Captures the arguments of ScreensKt.homeScreenContent, a label, device, item list and five
 * callbacks, in a Function2. invoke can then call it again with a composer, passing the captured
 * values in the same order.
 */
package app.route;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.recording.DeviceInfo;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Fields are declared in a different order from the constructor, but the constructor and the
 * forwarded call use the same argument order.
 */
public final class HomeScreenContentLambda implements Function2 {
    public final List items;
    public final Function0 fifthAction;
    /**
     * Captured flags from the original call; bit 0 is set before reuse.
     */
    public final int changed;
    public final DeviceInfo device;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final String label;
    public final Function0 fourthAction;

    public HomeScreenContentLambda(String label, DeviceInfo device, List items, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, Function0 fifthAction, int changed) {
        this.label = label;
        this.device = device;
        this.items = items;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.fifthAction = fifthAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Function0 fifthAction = this.fifthAction;
        Function0 fourthAction = this.fourthAction;
        // The local copies are plain reads, and the call receives the same values as the fields.
        int changed = this.changed;
        ((Integer) rawChanged).intValue();
        // Ignores the incoming int, which is unboxed only; e.g. a captured 0 is passed to
        // updateChangedFlags as 1.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ScreensKt.homeScreenContent(this.label, this.device, this.items, this.firstAction, this.secondAction, this.thirdAction, fourthAction, fifthAction, (Composer) rawComposer, updatedChanged);
        return Unit.INSTANCE;
    }
}
