/*
 * Runs one capture-button press: in video mode it stops the running recording or starts a new one
 * into a cache file, and in photo mode it takes a picture into a cache file. Compose MutableState
 * objects are the shared state: isRecordingState and recordingState track the active recording,
 * orientationState keeps the orientation from when recording started, and fileState and errorState
 * go to the result callbacks, which run on the main executor. Any exception, including the checked
 * IOException from createTempFile, leaves invoke unchanged through rethrow.
 */
package app.route;

import android.content.Context;

import androidx.camera.core.ImageCapture;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;

import androidx.compose.runtime.MutableState;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.concurrent.Executor;

public final class CaptureAction implements Function0 {


    /**
     * Copied into orientationState only when a video recording starts; the photo branch does not
     * use it.
     */
    public final int orientation;


    public final MutableState orientationState;
    public final MutableState errorState;
    public final MutableState fileState;
    public final Context context;
    public final boolean isVideo;
    public final Recorder recorder;
    public final MutableState isRecordingState;
    public final MutableState recordingState;
    public final ImageCapture imageCapture;

    public CaptureAction(boolean isVideo, Context context, int orientation,
                         Recorder recorder, ImageCapture imageCapture,
                         MutableState isRecordingState, MutableState recordingState,
                         MutableState orientationState, MutableState fileState,
                         MutableState errorState) {
        this.isVideo = isVideo;
        this.context = context;
        this.orientation = orientation;
        this.recorder = recorder;
        this.imageCapture = imageCapture;
        this.isRecordingState = isRecordingState;
        this.recordingState = recordingState;
        this.orientationState = orientationState;
        this.fileState = fileState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        try {
            Context context;
            File createTempFile;
            FileOutputOptions build;

            if (isVideo) {
                // When the flag reports a running recording, this press only stops the stored
                // Recording and creates no new file.
                if (VideoRecorderScreen.isRecordingState(isRecordingState)) {
                    Recording recording = (Recording) recordingState.getValue();
                    if (recording != null) {
                        recording.stop();
                    }
                } else {
                    context = this.context;
                    // Each start gets a fresh, uniquely named file in the app cache directory with
                    // the "kanit_" prefix and .mp4 suffix; an IOException here reaches the caller
                    // through rethrow.
                    createTempFile = File.createTempFile("kanit_", ".mp4", context.getCacheDir());
                    orientationState.setValue(orientation);
                    // The flag is raised before prepareRecording runs, so it is already true when
                    // the next press reads it.
                    isRecordingState.setValue(Boolean.TRUE);
                    build = new FileOutputOptions.Builder(createTempFile).build();
                    // The returned Recording is kept in recordingState so a later press can stop
                    // it; recording events go to VideoFinalizeListener on the main thread with the
                    // same file and states.
                    recordingState.setValue(recorder.prepareRecording(context, build).start(ContextCompat.getMainExecutor(context), new VideoFinalizeListener(createTempFile, isRecordingState, recordingState, fileState, errorState)));
                }
            } else {
                context = this.context;
                // Photos use the same cache location with a .jpg suffix; the outcome reaches
                // PhotoSaveCallback on the main executor and is not returned from invoke.
                createTempFile = File.createTempFile("kanit_", ".jpg", context.getCacheDir());
                ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(createTempFile).build();
                Executor executor = ContextCompat.getMainExecutor(context);
                PhotoSaveCallback callback = new PhotoSaveCallback(createTempFile, fileState, errorState);
                imageCapture.takePicture(options, executor, callback);
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets this line be
            // written as a throw.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions (e.g. from createTempFile) on unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
