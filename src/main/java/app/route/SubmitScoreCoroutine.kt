package app.route

import androidx.compose.runtime.MutableState
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.route.AksProgram as RouteModel

/**
 * If the upload throws, the exception propagates, so the ranking is neither fetched nor marked
 * loaded.
 */
suspend fun submitScoreAndLoadRanking(
    onStart: () -> Any?,
    context: Context,
    route: RouteModel,
    score: Int,
    elapsedMs: Long,
    steps: Int?,
    caloriesKcal: Double?,
    distanceInMeters: Double?,
    ranking: MutableState<Any?>,
    rankingLoaded: MutableState<Any?>
) {
    // The score upload finishes before the leaderboard fetch starts, and the flag is set only
    // after both.
    onStart.invoke()
    // The upload's result is discarded; only its completion gates the fetch.
    withContext(Dispatchers.IO, ScoreUploader(context, route, score, elapsedMs, steps, caloriesKcal, distanceInMeters))
    ranking.value = withContext(Dispatchers.IO, LeaderboardFetcher(context, route))
    rankingLoaded.value = true
}
