package app.route;

import app.recording.RecordingSession;
import app.util.AppUtils;
import callbacks.SuspendFunction2;
import compose.Composer;
import compose.ComposerKt;
import java.io.File;
import core.Unit;

/**
 * Restarts one of four single-argument screens. $context must match the cast for the chosen id: 0
 * a File, 1 a TaskResponse, 2 a RecordingSession, and any other id a MediaItem. A mismatch throws
 * ClassCastException.
 */
public final class FileInvoker implements SuspendFunction2 {
    public final int $r8$classId;
    public final Object $context;
    public final int $$changed;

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
                // Every branch passes the captured flags with the lowest bit set and leaves the
                // Integer argument unused.
                int changed = ComposerKt.updateChangedFlags(this.$$changed | 1);
                VideoRecorderScreen.VideoPreview((File) this.$context, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                AppUtils.WeeklyPlanSection((TaskResponse) this.$context, composer2, changed2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed3 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                MapScreens.OsmMapView((RecordingSession) this.$context, composer3, changed3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed4 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.MediaItemCard((MediaItem) this.$context, composer4, changed4);
                return Unit.INSTANCE;
        }
    }
}
