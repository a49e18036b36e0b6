package app.i18n;

import functions.ResultCallback;
import functions.VoidAction;

import app.queue.CoroutineScopeAlias;
import app.recording.RecordingSession;
import app.route.ResetSessionTask;
import app.route.StateSetter;

import tasks.TaskLaunchers;
import tasks.TaskScope;

import runtime.ValueState;

import uikit.Dimens;

import android.content.Context;

import basics.UnitValue;

/**
 * Click action. Modes 0 and 1 start a session with a RecordingSession and a TaskScope; mode 2
 * launches a coroutine with a CallbackLambda.
 */
public final class ActionLambda implements VoidAction
{
    public final int mode;

    public final Context context;
    public final ValueState textState;
    public final ValueState busyState;
    public final ValueState resultState;
    public final Object requestData;      // RecordingSession or CoroutineScopeAlias, depending on mode
    public final Object scope;            // TaskScope or ResultCallback, depending on mode

    public ActionLambda(Context context, RecordingSession requestData, TaskScope scope,
                        ValueState textState, ValueState busyState, ValueState resultState, int mode)
    {
        this.mode = mode;
        this.context = context;
        this.requestData = requestData;
        this.scope = scope;
        this.textState = textState;
        this.busyState = busyState;
        this.resultState = resultState;
    }

    public ActionLambda(ValueState textState, CoroutineScopeAlias requestData, ValueState busyState,
                        ValueState resultState, ResultCallback scope, Context context)
    {
        // Always mode 2, so requestData and scope hold the types the default branch casts them to.
        this.mode = 2;

        this.textState = textState;
        this.requestData = requestData;
        this.busyState = busyState;
        this.resultState = resultState;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final Object invoke()
    {
        switch(mode)
        {
            case 0:
                // Modes 0 and 1 differ only in the StateSetter kinds and the ResetSessionTask code
                // passed in.
                Dimens.startSession(context, (RecordingSession) requestData, (TaskScope) scope,
                        new StateSetter(17, textState), new StateSetter(18, busyState),
                        new ResetSessionTask(context, resultState, 2));
                return UnitValue.INSTANCE;

            case 1:
                StateSetter textSetter = new StateSetter(20, textState);
                StateSetter busySetter = new StateSetter(21, busyState);
                ResetSessionTask resetTask = new ResetSessionTask(context, resultState, 3);
                Dimens.startSession(context, (RecordingSession) requestData,
                        (TaskScope) scope, textSetter, busySetter, resetTask);
                return UnitValue.INSTANCE;

            default:
                // Text is read at click time, so later edits do not change this request.
                String text = (String) textState.getValue();
                CoroutineScopeAlias launchScope = (CoroutineScopeAlias) requestData;

                // Busy is set and any old result cleared before the launch, so nothing stale shows
                // while the callback is pending.
                busyState.setValue(Boolean.TRUE);
                resultState.setValue(null);

                CallbackLambda callback = new CallbackLambda((ResultCallback) scope, context, text, busyState, resultState, null);
                TaskLaunchers.launchCoroutine(launchScope, null, 0, callback, 3);
                return UnitValue.INSTANCE;
        }
    }
}
