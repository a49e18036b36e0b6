/*
 * Captures a modifier, three strings and a changed mask, and replays either
 * SettingsScreenKt.StatCard or ScreensKt.DetailCard when invoked with a composer. The constructor
 * used picks the call. The one taking the modifier first sets variant 1 for DetailCard, and the
 * one taking it last sets variant 0 for StatCard. Both calls receive the same four values in the
 * same order, modifier first.
 */
package app.route;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;

public final class TrainingActionLambda implements Function2 {
    /**
     * 0 means StatCard; any other value, which here can only be 1, means DetailCard.
     */
    public final int variant;

    public final Modifier $modifier;

    public final String $googleMapsUrl;

    public final String $title;

    public final String $description;

    public final int $$changed;

    public TrainingActionLambda(Modifier modifier, String googleMapsUrl, String title, String description, int changed) {
        variant = 1;
        this.$modifier = modifier;
        this.$googleMapsUrl = googleMapsUrl;
        this.$title = title;
        this.$description = description;
        this.$$changed = changed;
    }

    public TrainingActionLambda(String googleMapsUrl, String title, String description, Modifier modifier, int changed) {
        variant = 0;
        this.$googleMapsUrl = googleMapsUrl;
        this.$title = title;
        this.$description = description;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    // Sets the lowest bit of the stored mask, so 6 becomes 7, and passes it
                    // through updateChangedFlags; the received value is only unboxed.
                    int flags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
                    String googleMapsUrl = this.$googleMapsUrl;
                    String title = this.$title;
                    String description = this.$description;
                    SettingsScreenKt.StatCard($modifier, googleMapsUrl, title, description, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    // Same mask handling as case 0, done inline within the call.
                    ScreensKt.DetailCard($modifier, this.$googleMapsUrl, this.$title, this.$description, composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                    return Unit.INSTANCE;
                }
        }
    }
}
