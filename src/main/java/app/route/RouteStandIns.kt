package app.route

import android.content.Context
import androidx.compose.runtime.Composable
import java.io.File

/** A capture step waiting for the camera or microphone: its step type, time cap and camera side. */
data class PendingCapture(val kind: String, val maxSeconds: Int?, val frontCamera: Boolean)

/** The camera/microphone screen of the capture steps (foto, selfie, video, ses). */
@Composable
fun CaptureScreen(kind: String, maxSeconds: Int?, frontCamera: Boolean, onResult: (File?) -> Unit): Unit =
    TODO("issue 12: capture steps (camera and microphone) in the route player")
