/*
 * Holds two captured arguments and a flag word and, when called with a composer, re-runs one of
 * nine composable screen functions chosen by $r8$classId. Both Object fields are cast to whatever
 * the chosen target expects, so each id must be paired with arguments of the matching types or the
 * cast fails only when invoke runs. Every branch returns Unit.INSTANCE.
 */
package app.route;

import app.recording.DeviceInfo;
import app.recording.RecordingSession;
import app.quiz.ui.QuizUi;
import app.util.AppUtils;
import ui.Modifier;
import callbacks.EventReporter;
import callbacks.ResultCallback;
import callbacks.SuspendFunction2;
import callbacks.VoidAction;
import compose.Composer;
import compose.ComposerKt;
import core.Unit;
import java.util.List;

public final class CompositeInvoker implements SuspendFunction2 {
    /**
     * Second argument of each target call; its type depends on the id, for example a VoidAction
     * for id 0 or a Modifier for id 1.
     */
    public final Object $message;
    /**
     * First argument of each target call, for example a RecordingSession for id 0 or a String for
     * id 3.
     */
    public final Object $onClose;
    /**
     * Selects the branch in invoke; ids 0 to 7 have their own case and any other value falls to
     * renderResultScreen.
     */
    public final int $r8$classId;
    /**
     * Flag word captured at creation; each branch sets its lowest bit before passing it on.
     */
    public final int $$changed;

    /**
     * Argument order differs from field order: flags first, then the id, then the first and second
     * call arguments.
     */
    public CompositeInvoker(int changed, int classId, Object onClose, Object message) {
        this.$r8$classId = classId;
        this.$onClose = onClose;
        this.$message = message;
        this.$$changed = changed;

    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                // ORs 1 into the captured flags, e.g. 4 becomes 5, and runs the result through
                // updateChangedFlags before the call.
                int changedBits = ComposerKt.updateChangedFlags(this.$$changed | 1);
                TrackingScreens.ActivitySummary((RecordingSession)this.$onClose, (VoidAction)this.$message, composer, changedBits);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) object;
                ((Integer) object2).getClass();
                int changedBits2 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                TrackingScreens.RouteMap((List) this.$onClose, (Modifier) this.$message, composer2, changedBits2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) object;
                ((Integer) object2).intValue();
                int changedBits3 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                AppUtils.StartSessionScreen((RecordingSession)this.$onClose, (ResultCallback) this.$message, composer3, changedBits3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) object;
                ((Integer) object2).intValue();
                int changedBits4 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                ScreensKt.ScreenRouter((String)this.$onClose, (DeviceInfo) this.$message, composer4, changedBits4);
                return Unit.INSTANCE;
            // Ids 4, 6 and 7 all take a MissionStep first but differ in the second argument:
            // ResultCallback, EventReporter and VoidAction respectively.
            case 4:
                Composer composer5 = (Composer) object;
                ((Integer) object2).intValue();
                int changedBits5 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                QuizUi.renderQuestion((MissionStep) this.$onClose, (ResultCallback) this.$message, composer5, changedBits5);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) object;
                ((Integer) object2).getClass();
                int changedBits6 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.MediaTextBlock((String) this.$onClose, (List) this.$message, composer6, changedBits6);
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) object;
                ((Integer) object2).intValue();
                int changedBits7 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.MissionStepView((MissionStep) this.$onClose, (EventReporter) this.$message, composer7, changedBits7);
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) object;
                ((Integer) object2).intValue();
                int changedBits8 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                RouteScreens.StepActions((MissionStep) this.$onClose, (VoidAction) this.$message, composer8, changedBits8);
                return Unit.INSTANCE;
            // Any id outside 0 to 7, negatives included, lands here and casts $onClose to
            // ResultCallback.
            default:
                Composer composer9 = (Composer) object;
                ((Integer) object2).intValue();
                int changedBits9 = ComposerKt.updateChangedFlags(this.$$changed | 1);
                QuizUi.renderResultScreen((ResultCallback) this.$onClose, (VoidAction) this.$message, composer9, changedBits9);
                return Unit.INSTANCE;
        }
    }
}
