/*
 * Wraps two composable calls in a Function2 that takes a composer and a changed value, so each can
 * be invoked again with the arguments it captured. The constructor used fixes selector and the
 * runtime types of pen, icon and action, and invoke casts them back to those types.
 */
package app.route;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.util.AppUtils;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import ui.Dimens;

public final class ButtonLambda implements Function2 {
    public final int selector;
    /**
     * Typed Object because it holds an Integer under selector 0 and a String under selector 1; the
     * casts in invoke depend on that pairing.
     */
    public final Object pen;
    public final Object icon;
    public final boolean offline;
    /**
     * Holds a Function2 under selector 0 and a Function0 under selector 1, matching the
     * constructor that stored it.
     */
    public final Function action;
    public final int changed;

    public ButtonLambda(String pen, String icon, boolean offline, Function0 action, int changed) {
        this.selector = 1;
        this.pen = pen;
        this.icon = icon;
        this.offline = offline;
        this.action = action;
        this.changed = changed;
    }

    public ButtonLambda(boolean offline, Integer pen, Integer icon, Function2 action, int changed) {
        this.selector = 0;
        this.offline = offline;
        this.pen = pen;
        this.icon = icon;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) rawComposer;
                ((Integer) rawChanged).intValue();
                // The incoming int is unboxed but unused; the captured flags get bit 0 set before
                // updateChangedFlags, e.g. a stored 4 is passed as 5.
                AppUtils.SurveyScreen(this.offline, (Integer) this.pen, (Integer) this.icon, (Function2) this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                Composer composer2 = (Composer) rawComposer;
                ((Integer) rawChanged).intValue();
                // pen and icon are passed here as the first two String arguments in that order.
                Dimens.ActionButton((String) this.pen, (String) this.icon, this.offline, (Function0) this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
