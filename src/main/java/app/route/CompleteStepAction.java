/*
 * Zero-argument callback that finishes the current route step by handing a recording session, an
 * item list, one program and ten pieces of Compose state to RouteScreens.completeStep.
 */
package app.route;

import app.recording.RecordingSession;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class CompleteStepAction implements Function0 {
    public final RecordingSession recordingSession;
    public final List items;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final AksProgram program;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final MutableState seventhState;
    public final MutableState eighthState;
    public final MutableState ninthState;
    public final MutableState tenthState;

    /**
     * The program sits between the third and fourth state arguments, and the fields keep that
     * split so invoke can replay the arguments in constructor order.
     */
    public CompleteStepAction(RecordingSession recordingSession, List list, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, AksProgram program, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10) {
        this.recordingSession = recordingSession;
        this.items = list;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.program = program;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.sixthState = mutableState6;
        this.seventhState = mutableState7;
        this.eighthState = mutableState8;
        this.ninthState = mutableState9;
        this.tenthState = mutableState10;
    }

    @Override
    public final Object invoke() {
        // Arguments are passed positionally in the order the constructor received them, so adding
        // or reordering a state means changing the constructor, the fields and this call together;
        // the action returns Unit whatever completeStep does.
        RouteScreens.completeStep(this.recordingSession, this.items, this.firstState, this.secondState, this.thirdState, this.program, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState, this.ninthState, this.tenthState);
        return Unit.INSTANCE;
    }
}
