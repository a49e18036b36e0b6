package app.route;

import app.recording.RecordingSession;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The constructor picks the mode: mode 0 when pendingResult comes first, mode 1 when Program comes
 * first. The other parameters share types, so reordering the state arguments compiles but fills
 * the wrong slots.
 */
public final class ActionHandlerLambda implements Function0 {
    public final int mode;
    public final P.Z_2 pendingResult;
    public final RecordingSession session;
    public final List items;
    public final P.Z_2 firstState;
    public final P.Z_2 secondState;
    public final Program program;
    public final P.Z_2 thirdState;
    public final P.Z_2 fourthState;
    public final P.Z_2 fifthState;
    public final P.Z_2 sixthState;
    public final P.Z_2 seventhState;
    public final P.Z_2 eighthState;

    public ActionHandlerLambda(P.Z_2 pendingResult, RecordingSession session, List items, P.Z_2 firstState, P.Z_2 secondState, Program program, P.Z_2 thirdState, P.Z_2 fourthState, P.Z_2 fifthState, P.Z_2 sixthState, P.Z_2 seventhState, P.Z_2 eighthState) {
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

    public ActionHandlerLambda(Program program, RecordingSession session, List items, P.Z_2 pendingResult, P.Z_2 firstState, P.Z_2 secondState, P.Z_2 thirdState, P.Z_2 fourthState, P.Z_2 fifthState, P.Z_2 sixthState, P.Z_2 seventhState, P.Z_2 eighthState) {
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
                P.Z_2 pendingResult = this.pendingResult;
                // Only continues when a pending result was present; it is cleared first
                if (pendingResult.getValue() != null) {
                    // The value is cleared before continueRoute runs. A second invoke during or
                    // after that call therefore finds null and does not continue the route again.
                    pendingResult.setValue(null);
                    RouteScreens.continueRoute(this.session, this.items, this.firstState, this.secondState, this.program, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState);
                }
                return Unit.INSTANCE;
            default:
                // Mode 1 does not check pendingResult. It passes the state itself to
                // continueRouteWithPending.
                RouteScreens.continueRouteWithPending(this.pendingResult, this.session, this.items, this.firstState, this.secondState, this.program, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState);
                return Unit.INSTANCE;
        }
    }
}
