package app.route

/** One row of a route's leaderboard, ranked by [score] (SortComparator's default mode). */
data class RankingRow(@JvmField val score: Int)
