package app.route

import androidx.compose.runtime.MutableState as Z_2
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.route.AksProgram as RouteModel

suspend fun submitScoreAndLoadRanking(
    onStart: () -> Any?,
    context: Context,
    route: RouteModel,
    time: Int,
    retryCount: Long,
    attempt: Int?,
    caloriesKcal: Double?,
    distanceInMeters: Double?,
    device: Z_2<Any?>,
    rankingLoaded: Z_2<Any?>
) {
    // The score upload finishes before the leaderboard fetch starts, and the flag is set only
    // after both.
    onStart.invoke()
    withContext(Dispatchers.IO, ScoreUploader(context, route, time, retryCount, attempt, caloriesKcal, distanceInMeters))
    device.value = withContext(Dispatchers.IO, LeaderboardFetcher(context, route))
    rankingLoaded.value = true
}
