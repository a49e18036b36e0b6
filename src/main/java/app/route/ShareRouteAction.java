/*
 * Zero-argument action that starts share work in the given scope. invoke copies the captured
 * session, profile, context and body measurements into a new ShareResultSuspend, launches it, and
 * returns Unit without waiting. The fields are fixed at construction, so every call uses the same
 * values, and each call launches its own coroutine.
 */
package app.route;

import android.content.Context;

import app.recording.RecordingSession;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ShareRouteAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final RecordingSession session;
    public final AksProgram profile;
    public final Context context;
    public final long sessionTime;
    public final Integer gender;
    public final Double weight;
    public final Double height;
    public final Integer activityLevel;
    public final Integer goal;
    public final int unitSystem;
    public final Integer birthYear;
    public final Integer age;
    public final String shareText;

    public ShareRouteAction(CoroutineScope scope, RecordingSession session, AksProgram profile, Context context, long sessionTime, Integer gender, Double weight, Double height, Integer activityLevel, Integer goal, int unitSystem, Integer birthYear, Integer age, String shareText) {
        this.scope = scope;
        this.session = session;
        this.profile = profile;
        this.context = context;
        this.sessionTime = sessionTime;
        this.gender = gender;
        this.weight = weight;
        this.height = height;
        this.activityLevel = activityLevel;
        this.goal = goal;
        this.unitSystem = unitSystem;
        this.birthYear = birthYear;
        this.age = age;
        this.shareText = shareText;
    }

    @Override
    public final Unit invoke() {
        AksProgram profile = this.profile;
        String shareText = this.shareText;
        RecordingSession session = this.session;
        Context context = this.context;
        long sessionTime = this.sessionTime;
        Integer gender = this.gender;
        Double weight = this.weight;
        Double height = this.height;
        Integer activityLevel = this.activityLevel;
        Integer goal = this.goal;
        int unitSystem = this.unitSystem;
        Integer birthYear = this.birthYear;
        Integer age = this.age;
        // The constructor takes its arguments in a different order than the fields are declared:
        // shareText goes second to last, followed by a null completion.
        ShareResultSuspend resultCoroutine = new ShareResultSuspend(session, profile, context, sessionTime, gender, weight, height, activityLevel, goal, unitSystem, birthYear, age, shareText, null);
        // EmptyCoroutineContext adds nothing to the scope's context, and CoroutineStart.DEFAULT
        // schedules the coroutine immediately. The returned Job is dropped, so nothing here awaits
        // or cancels it.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, resultCoroutine);
        return Unit.INSTANCE;
    }
}
