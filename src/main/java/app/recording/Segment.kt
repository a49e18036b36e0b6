package app.recording

/** One active ("aktif") or rest ("dinlenme") part of a recording. */
data class Segment(val label: String, val startMs: Long, val endMs: Long)
