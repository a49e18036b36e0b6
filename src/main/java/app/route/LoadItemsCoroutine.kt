package app.route

import androidx.compose.runtime.MutableState as Z_2
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.route.AksProgram as RouteModel

suspend fun loadItems(
    onStart: () -> Any?,
    context: Context,
    route: RouteModel,
    time: Int,
    retryCount: Long,
    attempt: Int?,
    offlineSeconds: Double?,
    rating: Double?,
    device: Z_2<Any?>,
    qualityFlags: Z_2<Any?>
) {
    // The score upload finishes before the leaderboard fetch starts, and the flag is set only
    // after both.
    onStart.invoke()
    withContext(Dispatchers.IO, ScoreUploader(context, route, time, retryCount, attempt, offlineSeconds, rating))
    device.value = withContext(Dispatchers.IO, LeaderboardFetcher(context, route))
    qualityFlags.value = true
}
