/*
 * Restarts one of four single-argument composables chosen by $r8$classId, passing the captured
 * object cast to the target's type: a File, a TaskResponse, a RecordingSession or a MediaItem.
 * Each id must be paired with an object of the right type, since a mismatch only shows up as a
 * ClassCastException when invoke runs.
 */
package app.route;

import app.recording.RecordingSession;
import app.util.AppUtils;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.io.File;
import kotlin.Unit;

public final class FileInvoker implements Function2 {
    public final int $r8$classId;
    /**
     * Holds whichever single argument the chosen id needs, not necessarily a context.
     */
    public final Object $context;
    public final int $$changed;

    /**
     * Flags come first, then the id, then the argument.
     */
    public FileInvoker(int changed, int classId, Object obj) {
        this.$r8$classId = classId;
        this.$context = obj;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Sets bit 0 of the captured flags before updateChangedFlags adjusts them.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                VideoRecorderScreen.VideoPlayback((File) this.$context, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AppUtils.WeekPlan((TaskResponse) this.$context, composer2, changed2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // OsmMapView is reached through RouteBuilder.INSTANCE rather than a static call.
                RouteBuilder.INSTANCE.OsmMapView((RecordingSession) this.$context, composer3, changed3);
                return Unit.INSTANCE;
            // Any id other than 0, 1 or 2 lands here and casts the argument to MediaItem.
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.MediaPreviewCard((MediaItem) this.$context, composer4, changed4);
                return Unit.INSTANCE;
        }
    }
}
