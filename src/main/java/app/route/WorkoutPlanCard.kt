/*
 * Draws today's route card: a header with a refresh action, one row per scheduled entry and a link
 * to the week's plan. The workouts list arrives already paired with a resolved route or null, and
 * the card only reads it. Refresh is delegated to AppUtils.refresh together with the loading,
 * error and response states. Each row's start button is gated by the recording session's phase and
 * active route id, and the actual start is left to onRouteClick.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.recording.RecordingSession
import app.util.AppUtils
import app.recording.ActivityPhase as RecordingPhase
import app.route.AksProgram as RouteModel
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.WorkoutPlanCard(
    workouts: List<Pair<ScheduleEntry, RouteModel?>>,
    scope: CoroutineScope,
    context: Context,
    loadingState: MutableState<Boolean>,
    planError: MutableState<String?>,
    planResponse: MutableState<TaskResponse?>,
    session: RecordingSession,
    onRouteClick: (RouteModel) -> Unit,
    retryState: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(AppUtils.translate("🏃 Bugünkü Rota"), fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.weight(1f))
            // While loadingState is true, the spinner replaces the refresh button, so a second
            // refresh cannot be started from here.
            if (loadingState.value) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            else TextButton(onClick = { AppUtils.refresh(scope, loadingState, planError, context, planResponse) }) { Text("Yenile") }
        }

        // No plan loaded yet vs. a loaded plan with nothing scheduled today.
        if (workouts.isEmpty()) {
            // A non-null planResponse means a plan arrived with no entries for today; null means
            // no plan has been fetched yet.
            val msg = if (planResponse.value != null) {
                AppUtils.translate("Bugün için planlı antrenman yok.")
            } else {
                AppUtils.translate("Plan henüz alınamadı — internet varken ⟳ ile deneyin.")
            }
            Text(msg, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        }
        workouts.forEach { (entry, route) ->
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    // A missing entry title shows as a dash.
                    Text(entry.title ?: "—", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    // If the route reference didn't resolve, `route` is null and the
                    // missing content is reported instead of showing route details.
                    val title = route?.ad ?: (entry.name ?: AppUtils.translate("Rota"))
                    // The name falls back from the route's ad to the entry's name and then to a
                    // translated default.
                    Text(title, fontSize = 14.sp)
                    if (route != null) {
                        val taskCount = route.gorevler.size
                        // For three tasks worth 10, 20 and 5 points the line reads "3 görev · 35
                        // puan"; an empty gorevler list gives "0 görev · 0 puan".
                        val totalPoints = route.gorevler.sumOf { it.pointsAsInt }
                        Text("$taskCount ${AppUtils.translate("görev")} · $totalPoints ${AppUtils.translate("puan")}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                    } else {
                        Text(AppUtils.translate("Rota içeriği eksik — ⟳ ile yenileyin."), color = Color(0xFFFF9800), fontSize = 12.sp)
                    }
                }
                // Rows whose route did not resolve get no start button.
                if (route != null) {
                    // A row is active only when its programId matches activeRouteId and the phase
                    // is KAYIT or DINLENME.
                    val isActive = session.activeRouteId == route.programId &&
                        (session.phase == RecordingPhase.KAYIT || session.phase == RecordingPhase.DINLENME)
                    // Disabled while a different route is being recorded or resting.
                    val otherActive = !isActive &&
                        (session.phase == RecordingPhase.KAYIT || session.phase == RecordingPhase.DINLENME)
                    // In phase KAYIT with a matching id the button stays enabled, and with another
                    // route's id it is disabled. In any phase other than KAYIT or DINLENME, every
                    // row's button is enabled.
                    Button(onClick = { onRouteClick(route) }, enabled = !otherActive) {
                        Text("Başla")
                    }
                }
            }
        }
        // This only sets the flag; the start screen opens the weekly plan sheet when it is set.
        TextButton(onClick = { retryState.value = true }) { Text(AppUtils.translate("📅 Bu haftanın planı")) }
    }
}
