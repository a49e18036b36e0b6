/*
 * Restarts one of two composables with a captured ResultCallback: id 0 runs
 * SessionUtils.RecordingPanel and any other id runs Dimens.ResultMessage. Id 1 and the default
 * branch make the same call.
 */
package app.route;

import app.actiscope.util.SessionUtils;
import callbacks.ResultCallback;
import callbacks.SuspendFunction2;
import compose.Composer;
import compose.ComposerKt;
import core.Unit;
import components.Dimens;

public final class ModeInvoker implements SuspendFunction2 {
    public final int $r8$classId;
    /**
     * The single callback passed to whichever composable the id selects.
     */
    public final ResultCallback $context;
    public final int $$changed;

    /**
     * Flags first, then the id, then the callback.
     */
    public ModeInvoker(int changed, int classId, ResultCallback resultCallback) {
        this.$r8$classId = classId;
        this.$context = resultCallback;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // ORs 1 into the captured flags before updateChangedFlags.
                int changed = ComposerKt.updateChangedFlags(this.$$changed | 1);
                SessionUtils.RecordingPanel( this.$context, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                Dimens.ResultMessage((ResultCallback) this.$context, composer2, changed2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
            int changed3 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                Dimens.ResultMessage( (ResultCallback) this.$context, composer3, changed3);
                return Unit.INSTANCE;
        }
    }

}
