/*
 * Captures a long value and a string so ScreensKt.grants can be called again with a new composer.
 */
package app.route;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {
    public final String text;
    public final int changed;
    public final long value;

    /**
     * Constructor order is value, changed, text, while grants takes value then text.
     */
    public TextLambda(long value, int changed, String text) {
        this.value = value;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        P.p composer = (P.p) rawComposer;
        ((Integer) rawChanged).intValue();
        int changed = this.changed;
        // The captured flags get bit 0 set before P.d_2.V, e.g. 6 becomes 7.
        ScreensKt.grants(this.value, this.text, composer, P.d_2.V(changed | 1));
        return Unit.INSTANCE;
    }
}
