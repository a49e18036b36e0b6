package app.route;

import D2.SuspendFunction2;
import P.Composer;
import P.ComposerKt;
import b0.Modifier;
import kotlin.Unit;

/**
 * One restart callback serving two cards. The constructor used fixes the variant: the (modifier,
 * url, title, description) order gives 1 (DetailCard), and the (url, title, description, modifier)
 * order gives 0 (StatCard). Swapping argument order silently picks the other card.
 */
public final class TrainingActionLambda implements SuspendFunction2 {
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
                    // The caller's flags always get the lowest bit set before being handed back to
                    // the card.
                    int flags = ComposerKt.updateChangedFlags($$changed | 1);
                    String googleMapsUrl = this.$googleMapsUrl;
                    String title = this.$title;
                    String description = this.$description;
                    SettingsScreenKt.StatCard(flags, composer, $modifier, googleMapsUrl, title, description);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    ScreensKt.DetailCard(ComposerKt.updateChangedFlags($$changed | 1), composer, $modifier, this.$googleMapsUrl, this.$title, this.$description);
                    return Unit.INSTANCE;
                }
        }
    }
}
