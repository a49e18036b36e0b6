package app.route

/** A pending audio answer ("ses" step): the microphone screen is open for it (UiAction kind 3 sets it before asking for RECORD_AUDIO). */
class AudioRecorder : PendingCapture
