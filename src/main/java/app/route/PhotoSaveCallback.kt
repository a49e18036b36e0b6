/*
 * Receives the outcome of an ImageCapture save. On success it publishes the file it was given; on
 * failure it shows a translated message and logs the error.
 */
package app.route

import java.io.File

internal class PhotoSaveCallback(
    private val photoFile: File,
    private val successState: androidx.compose.runtime.MutableState<File?>,
    private val errorState: androidx.compose.runtime.MutableState<String?>
) : androidx.camera.core.ImageCapture.OnImageSavedCallback {
    override fun onError(exception: androidx.camera.core.ImageCaptureException) {
        errorState.value = app.util.AppUtils.translate("Fotoğraf çekilemedi.")
        app.telemetry.TelemetryLogger.logError("foto: ${exception.message}")
    }

    override fun onImageSaved(results: androidx.camera.core.ImageCapture.OutputFileResults) {
        // Publishes the file passed in at construction; the results object is not read.
        successState.value = photoFile
    }
}
