/*
 * Packs the state for one route task step into a no-argument callback that either advances to the
 * next task or finishes the task list. The two constructors have different first parameter types,
 * and that choice sets the mode. A constructor starting with the pending-result state gives mode
 * 0, and one starting with the program gives mode 1. invoke forwards the captured session, items,
 * program and state holders to RouteScreens.advanceTask or RouteScreens.finishTask.
 */
package app.route;

import androidx.compose.runtime.MutableState;
import app.recording.RecordingSession;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionHandlerLambda implements Function0 {
    /**
     * Set only by the constructors and read once per invoke: 0 takes the advance path, and any
     * other value takes the finish path.
     */
    public final int mode;
    /**
     * In mode 0 it gates advancing; in mode 1 it is handed on unchecked as the first argument of
     * finishTask.
     */
    public final MutableState pendingResult;
    public final RecordingSession session;
    public final List items;
    public final MutableState firstState;
    public final MutableState secondState;
    public final AksProgram program;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final MutableState seventhState;
    public final MutableState eighthState;

    /**
     * Leading MutableState selects mode 0; the parameter order here differs from the other
     * constructor, so a call site must follow the order of the constructor it means.
     */
    public ActionHandlerLambda(MutableState pendingResult, RecordingSession session, List items, MutableState firstState, MutableState secondState, AksProgram program, MutableState thirdState, MutableState fourthState, MutableState fifthState, MutableState sixthState, MutableState seventhState, MutableState eighthState) {
        this.mode = 0;
        this.pendingResult = pendingResult;
        this.session = session;
        this.items = items;
        this.firstState = firstState;
        this.secondState = secondState;
        this.program = program;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
    }

    /**
     * Holds the same fields as the other constructor, but the leading AksProgram selects mode 1
     * and pendingResult moves to fourth place.
     */
    public ActionHandlerLambda(AksProgram program, RecordingSession session, List items, MutableState pendingResult, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, MutableState fifthState, MutableState sixthState, MutableState seventhState, MutableState eighthState) {
        this.mode = 1;
        this.program = program;
        this.session = session;
        this.items = items;
        this.pendingResult = pendingResult;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MutableState pendingResult = this.pendingResult;
                // Only continues when a pending result was present; it is cleared first
                if (pendingResult.getValue() != null) {
                    // Clearing before advanceTask means a second invoke finds null and does
                    // nothing until the state is set again, so one pending result leads to at most
                    // one advance.
                    pendingResult.setValue(null);
                    // pendingResult itself is not passed to advanceTask, unlike finishTask, which
                    // receives it.
                    RouteScreens.advanceTask(this.session, this.items, this.firstState, this.secondState, this.program, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState);
                }
                return Unit.INSTANCE;
            default:
                // Runs on every invoke in mode 1, with no check on pendingResult.
                RouteScreens.finishTask(this.pendingResult, this.session, this.items, this.firstState, this.secondState, this.program, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState);
                return Unit.INSTANCE;
        }
    }
}
