package app.route

/** The audio answer recorder that waits for the RECORD_AUDIO grant (issue 12). */
class AudioRecorder
