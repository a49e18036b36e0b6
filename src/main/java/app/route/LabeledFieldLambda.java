/*
 * Captures the arguments of AppUtils.ScoreSlider so it can be called again with a new composer and
 * the same label, text, value, enabled flag and callback.
 */
package app.route;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Forwards to AppUtils.ScoreSlider. The constructor order matches that call, not the field order.
 * label and valueText are both String, so swapping them still compiles.
 */
public final class LabeledFieldLambda implements Function2 {
    public final String label;
    public final boolean enabled;
    public final Function1 onValueChange;
    public final String valueText;
    public final int changed;
    /**
     * Float copy of the value handed to ScoreSlider as its third argument.
     */
    public final float value;

    public LabeledFieldLambda(String label, String valueText, float value, boolean enabled, Function1 onValueChange, int changed) {
        this.label = label;
        this.valueText = valueText;
        this.value = value;
        this.enabled = enabled;
        this.onValueChange = onValueChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Composer composer = (Composer) rawComposer;
        ((Integer) rawChanged).intValue();
        int changed = this.changed;
        boolean enabled = this.enabled;
        Function1 onValueChange = this.onValueChange;
        // Bit 0 is set on the captured flags, e.g. 2 becomes 3, before updateChangedFlags.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        AppUtils.ScoreSlider(this.label, this.valueText, this.value, enabled, onValueChange, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
