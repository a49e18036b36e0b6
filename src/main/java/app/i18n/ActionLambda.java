/*
 * Click handler whose mode chooses between starting a recording session and launching a pairing
 * coroutine. Modes 0 and 1 hand the same context, session and scope to SessionStarter.startSession
 * and differ only in the codes given to the StateSetter and ResetSessionTask objects they build.
 * Any other mode reads the entered text, marks the UI busy, clears the previous result and
 * launches PairCodeCoroutine in the captured scope.
 */
package app.i18n;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import app.recording.RecordingSession;
import app.route.ResetSessionTask;
import app.route.StateSetter;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.compose.runtime.MutableState;

import app.ui.SessionStarter;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Click action. Modes 0 and 1 start a session with a RecordingSession and a CoroutineScope; mode 2
 * launches a coroutine with a PairCodeCoroutine.
 */
public final class ActionLambda implements Function0<Object>
{
    public final int mode;

    public final Context context;
    public final MutableState textState;
    public final MutableState busyState;
    public final MutableState resultState;
    public final Object requestData;      // RecordingSession or CoroutineScope, depending on mode
    public final Object scope;            // CoroutineScope or Function1 callback, depending on mode

    /**
     * Intended for modes 0 and 1: with any other mode, invoke takes the default branch, where
     * casting the stored RecordingSession to CoroutineScope fails.
     */
    public ActionLambda(Context context, RecordingSession requestData, CoroutineScope scope,
                        MutableState textState, MutableState busyState, MutableState resultState, int mode)
    {
        this.mode = mode;
        this.context = context;
        this.requestData = requestData;
        this.scope = scope;
        this.textState = textState;
        this.busyState = busyState;
        this.resultState = resultState;
    }

    /**
     * Always produces mode 2, so here requestData holds the launch scope and scope holds the
     * callback passed on to the coroutine.
     */
    public ActionLambda(MutableState textState, CoroutineScope requestData, MutableState busyState,
                        MutableState resultState, Function1 scope, Context context)
    {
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
                SessionStarter.startSession(context, (RecordingSession) requestData, (CoroutineScope) scope,
                        new StateSetter(17, textState), new StateSetter(18, busyState),
                        new ResetSessionTask(context, resultState, 2));
                return Unit.INSTANCE;

            case 1:
                StateSetter textSetter = new StateSetter(20, textState);
                StateSetter busySetter = new StateSetter(21, busyState);
                ResetSessionTask resetTask = new ResetSessionTask(context, resultState, 3);
                SessionStarter.startSession(context, (RecordingSession) requestData,
                        (CoroutineScope) scope, textSetter, busySetter, resetTask);
                return Unit.INSTANCE;

            default:
                String text = (String) textState.getValue();
                CoroutineScope launchScope = (CoroutineScope) requestData;

                // Busy is set and the old result is cleared before the launch, so the UI state
                // changes even if the coroutine has not started running yet.
                busyState.setValue(Boolean.TRUE);
                resultState.setValue(null);

                PairCodeCoroutine callback = new PairCodeCoroutine((Function1) scope, context, text, busyState, resultState, null);
                // With CoroutineStart.DEFAULT, launch returns at once and schedules the coroutine
                // in the scope; invoke does not wait for it to finish.
                BuildersKt.launch(launchScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, callback);
                return Unit.INSTANCE;
        }
    }
}
