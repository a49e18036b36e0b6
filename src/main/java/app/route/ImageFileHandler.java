/*
 * Handles the file returned from a camera request: it clears a pending state and, if a file came
 * back, launches a coroutine that persists it for the current task and step. The captured
 * MutableState objects are shared with the screen that built this handler and are handed on to
 * RecordingPersistCoroutine, which can update them after invoke has returned. The media type label
 * is chosen from the CameraRequest flags before launch.
 */
package app.route;

import kotlinx.coroutines.CoroutineScope;
import app.recording.RecordingSession;
import java.io.File;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class ImageFileHandler implements Function1 {
    /**
     * Supplies the video and onCamera flags that pick the media type label.
     */
    public final CameraRequest $context;
    public final CoroutineScope $scope;
    public final RecordingSession $session;
    public final AksProgram $hasUsage;
    public final MutableState $notificationsEnabled;
    public final MutableState $onBack;
    public final MutableState $onShowMessage;
    /**
     * Despite the name, this is the task list indexed by the integer held in $settings.
     */
    public final List $sessions;
    public final MutableState $settings;
    public final MutableState $tasks;
    public final MutableState $userId;
    public final MutableState $hintsUsed;
    public final MutableState $errorText;
    public final MutableState $statusMessage;
    public final MutableState $score;
    public final MutableState $scoreDialog;
    public final MutableState $arrivalConfirmed;

    /**
     * Parameter order differs from field order, and each MutableState parameter is mapped by
     * position below, so reordering arguments at a call site changes which state the coroutine
     * updates.
     */
    public ImageFileHandler(CameraRequest cameraRequest, CoroutineScope coroutineScope, MutableState mutableState, List list, MutableState mutableState2, MutableState mutableState3, RecordingSession recordingSession, MutableState mutableState4, MutableState mutableState5, AksProgram routeProgram, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12) {
        this.$context = cameraRequest;
        this.$scope = coroutineScope;
        this.$onBack = mutableState;
        this.$sessions = list;
        this.$settings = mutableState2;
        this.$tasks = mutableState3;
        this.$session = recordingSession;
        this.$errorText = mutableState4;
        this.$statusMessage = mutableState5;
        this.$hasUsage = routeProgram;
        this.$hintsUsed = mutableState6;
        this.$score = mutableState7;
        this.$scoreDialog = mutableState8;
        this.$userId = mutableState9;
        this.$notificationsEnabled = mutableState10;
        this.$onShowMessage = mutableState11;
        this.$arrivalConfirmed = mutableState12;
    }

    @Override // callbacks.ResultCallback
    public final Object invoke(Object obj) {
        File file = (File) obj;
        // Cleared on both the null and non-null paths, so a cancelled capture also resets it.
        this.$onBack.setValue(null);
        // A null file means nothing was captured; no coroutine is launched and only the reset
        // above takes effect.
        if (file != null) {
            MutableState mutableState = this.$settings;
            MutableState mutableState2 = this.$tasks;
            List list = this.$sessions;
            // The step is resolved before the coroutine starts, so it reflects the index states at
            // the moment the file arrived.
            AksAdim missionStepCurrentStep = RouteScreens.currentStep(list, mutableState, mutableState2);
            // getOrNull returns null when the stored index is outside the list, e.g. index 3 on a
            // three-item list, so task may be null.
            Task task = (Task) CollectionsKt.getOrNull(list, ((Number) mutableState.getValue()).intValue());
            CameraRequest cameraRequest = this.$context;
            // video wins over onCamera: a request with both set is labelled "video", onCamera
            // alone gives "selfie" and neither gives "foto".
            RecordingPersistCoroutine recordingPersistCoroutine = new RecordingPersistCoroutine(
                file,
                this.$session,
                cameraRequest.video ? "video" : cameraRequest.onCamera ? "selfie" : "foto",
                task,
                missionStepCurrentStep,
                this.$errorText,
                list,
                mutableState,
                mutableState2,
                this.$statusMessage,
                this.$hasUsage,
                this.$hintsUsed,
                this.$score,
                this.$scoreDialog,
                this.$userId,
                this.$notificationsEnabled,
                this.$onShowMessage,
                this.$arrivalConfirmed,
                null
            );
            // Launched in the captured scope with the default start, so invoke returns Unit
            // without waiting for the save.
            BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, recordingPersistCoroutine);
        }
        return Unit.INSTANCE;
    }
}
