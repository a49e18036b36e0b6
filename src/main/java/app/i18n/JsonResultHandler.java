/*
 * Result callback that takes a parsed JSONObject and clears the loading state. It then resets the
 * recording for the captured session with an error setter, attaches the JSON to the session, and
 * publishes the captured program as the result.
 */
package app.i18n;

import functions.ResultCallback;

import runtime.ValueState;

import app.recording.RecordingSession;
import app.route.Program;
import app.route.StateSetter;

import android.content.Context;

import org.json.JSONObject;

import uikit.Dimens;

import basics.UnitValue;

public final class JsonResultHandler implements ResultCallback
{
    public final Context context;
    public final RecordingSession settings;
    public final Program source;
    public final ValueState loadingState;
    public final ValueState errorState;
    public final ValueState resultState;

    public JsonResultHandler(Context context, RecordingSession settings, Program source,
                             ValueState loadingState, ValueState errorState, ValueState resultState)
    {
        this.context = context;
        this.settings = settings;
        this.source = source;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke(Object object)
    {
        JSONObject json = (JSONObject) object;
        loadingState.setValue(null);
        StateSetter errorSetter = new StateSetter(16, errorState);
        Dimens.resetRecording(context, settings, errorSetter);
        // The JSON is assigned only after resetRecording returns, and resultState is set last, so
        // anything observing the result sees the session with the JSON already attached.
        settings.importedJson = json;
        resultState.setValue(source);
        return UnitValue.INSTANCE;
    }
}
