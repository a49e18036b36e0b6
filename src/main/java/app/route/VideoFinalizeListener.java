/*
 * Listener for video recording events that reacts only to the finalize event; it clears the
 * recording flags and then publishes either the saved file or an error.
 */
package app.route;

import androidx.camera.video.VideoRecordEvent;

import androidx.core.util.Consumer;

import androidx.compose.runtime.MutableState;

import app.telemetry.TelemetryLogger;

import app.util.AppUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class VideoFinalizeListener implements Consumer {
    public final File file;
    public final MutableState recordingState;
    public final MutableState activeRecording;
    public final MutableState savedFile;
    public final MutableState errorMessage;

    public VideoFinalizeListener(File file, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.file = file;
        this.recordingState = mutableState;
        this.activeRecording = mutableState2;
        this.savedFile = mutableState3;
        this.errorMessage = mutableState4;
    }

    @Override
    public final void accept(Object event) {
        VideoRecordEvent videoRecordEvent = (VideoRecordEvent) event;

        // Every event type other than Finalize is ignored.
        if (!(videoRecordEvent instanceof VideoRecordEvent.Finalize)) {
            return;
        }
        // Both flags are cleared before the outcome is checked, so the state shows the recording
        // as ended even when saving failed.
        this.recordingState.setValue(false);
        this.activeRecording.setValue(null);
        VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) videoRecordEvent;
        if (!finalizeEvent.hasError()) {
            this.savedFile.setValue(this.file);
        } else {
            // On error the saved file state is left untouched, a translated message is stored, and
            // the error code is logged.
            this.errorMessage.setValue(AppUtils.translate("Video kaydedilemedi."));
            TelemetryLogger.INSTANCE.logError("video: " + finalizeEvent.getError());
        }
    }
}
