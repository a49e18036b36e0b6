package app.route

/** One row of a route's ranking: the participant code, the score and the time the route took. */
data class RankingEntry(val code: String, val score: Int, val durationMs: Long)
