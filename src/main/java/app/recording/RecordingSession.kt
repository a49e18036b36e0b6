package app.recording

import android.content.Context

/** The recording of one activity. */
class RecordingSession(val context: Context)
