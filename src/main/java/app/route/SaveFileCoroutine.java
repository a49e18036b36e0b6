/*
 * Suspend block that registers a recorded file as a media clip on a recording session, tagged with
 * a mission id and a step type; each tag is replaced by an empty string when missing.
 */
package app.route;

import app.recording.RecordingSession;

import java.io.File;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SaveFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordingSession recordingSession;
    public final File file;
    public final String name;
    public final Task task;
    public final AksAdim step;

    public SaveFileCoroutine(RecordingSession recordingSession, File file, String name, Task task, AksAdim missionStep, Continuation continuation) {
        super(2, continuation);
        this.recordingSession = recordingSession;
        this.file = file;
        this.name = name;
        this.task = task;
        this.step = missionStep;
    }

    @Override
    public final Continuation create(Object p1, Continuation continuation) {
        Task task = this.task;
        AksAdim missionStep = this.step;
        return new SaveFileCoroutine(this.recordingSession, this.file, this.name, task, missionStep, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Unlike the Unit-returning blocks, this one passes the value from addMediaClip back as
        // the result of invoke.
        return ((SaveFileCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before any work is done.
        ResultKt.throwOnFailure(obj);
        String stepType = "";
        Task task = this.task;
        String missionId;
        // A null task and a task whose missionId is null both give an empty id.
        if (task == null || (missionId = task.missionId) == null) {
            missionId = "";
        }
        AksAdim missionStep = this.step;
        // A null step or a null type likewise leaves the step type empty, so addMediaClip never
        // receives null for either tag.
        if (missionStep != null) {
            String type = missionStep.getTur();
            if (type != null) {
                stepType = type;
            }
        }
        return this.recordingSession.addMediaClip(this.file, this.name, missionId, stepType);
    }
}
