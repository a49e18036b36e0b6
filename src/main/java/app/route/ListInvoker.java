/*
 * Restarts Dimens.ListContent with the captured list and flags. Both branches make the same call,
 * so any id gives the same result.
 */
package app.route;

import callbacks.SuspendFunction2;
import compose.Composer;
import compose.ComposerKt;
import java.util.List;
import core.Unit;
import components.Dimens;

public final class ListInvoker implements SuspendFunction2 {
    public final int $r8$classId;
    /**
     * The list passed unchanged to ListContent.
     */
    public final List $context;
    public final int $$changed;

    /**
     * The list comes first and the id last.
     */
    public ListInvoker(List list, int changed, int classId) {
        this.$r8$classId = classId;
        this.$context = list;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Sets bit 0 of the captured flags, then updateChangedFlags adjusts them.
                int changed = ComposerKt.updateChangedFlags(this.$$changed | 1);
                Dimens.ListContent((List) this.$context, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
            int changed2 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                Dimens.ListContent( (List) this.$context, composer2, changed2);
                return Unit.INSTANCE;
        }
    }

}
