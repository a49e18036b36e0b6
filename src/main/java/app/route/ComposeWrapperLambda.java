/*
 * A two-argument function object that calls one of four composables again with a stored text and
 * click handler, chosen by kind: 0 StartButton, 1 DetailScreen, 2 ProfileScreen, and any other
 * value BackHeader. Each call receives the given Composer and the stored mask with its lowest bit
 * set, normalized by updateChangedFlags.
 */
package app.route;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapperLambda implements Function2 {
    public final String text;
    public final int mask;
    public final int kind;
    public final Function0 onClick;

    public ComposeWrapperLambda(String text, Function0 onClick, int mask, int i) {
        kind = i;
        this.text = text;
        this.onClick = onClick;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Integer value;
        Composer composer;
        switch (kind) {
            case 0:
                composer = (Composer) object;
                value = (Integer) object2;
                // Kind 0 only null-checks the Integer with getClass instead of unboxing it, and
                // passes an extra trailing 0 to StartButton.
                value.getClass();
                // Example: mask 4 becomes 4 | 1 = 5 before updateChangedFlags.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.mask | 1);
                TrackingScreens.StartButton(this.text, this.onClick, composer, i, 0);
                return Unit.INSTANCE;
            case 1:
                composer = (Composer) object;
                value = (Integer) object2;
                value.intValue();
                ScreensKt.DetailScreen(this.text, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask | 1));

                return Unit.INSTANCE;
            case 2:
                composer = (Composer) object;
                value = (Integer) object2;
                value.intValue();
                ScreensKt.ProfileScreen(this.text, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask | 1));

                return Unit.INSTANCE;
            // Any kind other than 0, 1 or 2, negative values included, falls here.
            default:
                composer = (Composer) object;
                value = (Integer) object2;
                value.intValue();
                int k = RecomposeScopeImplKt.updateChangedFlags(this.mask | 1);
                ScreensKt.BackHeader(this.text, this.onClick, composer, k);
                return Unit.INSTANCE;
        }
    }
}
