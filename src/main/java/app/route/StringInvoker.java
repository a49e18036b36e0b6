/*
 * Restarts one of seven composables that each take two String arguments, chosen by $r8$classId:
 * ids 0 to 2 go to TrackingScreens metric views, 3 to RouteScreens.LabeledValue, 4 and 5 to
 * Dimens.Heading and InfoRow, and any other id to Dimens.Caption. Both strings are passed in the
 * order captured, so the constructor order decides which string each target receives first.
 */
package app.route;

import callbacks.SuspendFunction2;
import compose.Composer;
import compose.ComposerKt;
import core.Unit;
import components.Dimens;

public final class StringInvoker implements SuspendFunction2 {
    public final int $r8$classId;
    /**
     * First string argument for every target.
     */
    public final String $context;
    /**
     * Second string argument for every target.
     */
    public final String $screen;
    public final int $$changed;

    /**
     * Flags and id come before the two strings.
     */
    public StringInvoker(int changed, int classId, String str, String str2) {
        this.$r8$classId = classId;
        this.$context = str;
        this.$screen = str2;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 of the captured flags is set, e.g. 2 becomes 3, before updateChangedFlags.
                int changed = ComposerKt.updateChangedFlags(this.$$changed | 1);
                TrackingScreens.MetricCard(this.$context, this.$screen, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                TrackingScreens.SmallMetric(this.$context, this.$screen, composer2, changed2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed3 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                TrackingScreens.MetricRow(this.$context, this.$screen, composer3, changed3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed4 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.LabeledValue((String) this.$context, this.$screen, composer4, changed4);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed5 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                Dimens.Heading((String) this.$context, this.$screen, composer5, changed5);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed6 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                Dimens.InfoRow((String) this.$context, this.$screen, composer6, changed6);
                return Unit.INSTANCE;
            // Any id outside 0 to 5 reaches Caption.
            default:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed7 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                Dimens.Caption((String) this.$context, (String) this.$screen, composer7, changed7);
                return Unit.INSTANCE;
        }
    }

}
