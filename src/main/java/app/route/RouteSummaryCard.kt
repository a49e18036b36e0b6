/*
 * Builds the completion card shown after a recorded route, in two layers. The public overload
 * reads the RecordingSession, drops empty metrics and starts a one-time effect that saves the
 * result, calls onSaved and then hands the ranking and loaded states to submitScoreAndLoadRanking.
 * It then delegates to the internal overload, which only renders. The ranking and loaded states
 * are shared: the effect's code may write them, and the card reads them on each recomposition.
 * Private extension properties, StatBox, ButtonComposables and shareRouteAction adapt the program
 * fields, metric tiles, button labels and share callback to the names the card uses.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.recording.RecordingSession
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.actiscope.util.SessionUtils
import app.route.TrackingScreens.formatDuration as formatElapsed

/**
 * Completion summary card. Shows the session metrics (duration, steps,
 * calories, distance, heart rate) and the optional difficulty / enjoyment
 * ratings. Unless the route's status turns scoring off, it also shows the
 * score and the first ten ranking entries. Two full-width buttons close it.
 */
@Composable
internal fun RouteSummaryCard(
    route: AksProgram,
    difficulty: Int?,
    enjoyment: Int?,
    viewModel: CoroutineScope,
    navigator: RecordingSession,
    context: Context,
    durationSeconds: Long,
    steps: Int?,
    calories: Double?,
    distanceMeters: Double?,
    averageHeartRate: Int?,
    maxHeartRate: Int?,
    score: Int,
    routeName: String?,
    content: () -> Unit,
    ranking: MutableState<List<RankingEntry>?>,
    loaded: MutableState<Boolean>,
    currentUser: String,
) {
    ElevatedCard {
        Column(
            modifier = Modifier.padding(18.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("\uD83C\uDFC1", fontSize = 46.sp)
            Text(AppUtils.translate("Rota tamamlandı!"), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(
                route.name,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
            )
            // The duration tile is always present, while the steps and calories tiles appear only
            // when non-null. Every tile gets weight 1f, so the visible tiles split the row
            // equally; for example, with steps null and calories set, two tiles take half the
            // width each.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // formatElapsed takes milliseconds, the same unit as the ranking rows' durationMs,
                // so seconds are scaled back up: 95 s becomes 95000.
                StatBox("⏱", formatElapsed(durationSeconds * 1000), AppUtils.translate("süre"), modifier = Modifier.weight(1f))
                steps?.let { StatBox("\uD83D\uDC5F", it.toString(), AppUtils.translate("adım"), modifier = Modifier.weight(1f)) }
                // toInt truncates rather than rounds, so 312.8 kcal shows as "312".
                calories?.let { StatBox("\uD83D\uDD25", it.toInt().toString(), "kcal", modifier = Modifier.weight(1f)) }
            }
            // Scoring is off only when the route's status says so explicitly.
            val scorable = if (route.status?.let { it.scoringEnabled == false } == true) {
                // A null status makes the let yield null, and null == true is false, so scoring
                // stays on; a status whose flag is null also stays on.
                false
            } else {
                true
            }
            // This row can end up empty when all three metrics are null and scoring is off; the
            // Row then takes no visible tiles.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                distanceMeters?.let {
                    // Meters are divided into kilometers and formatted to two decimals, so 1234.0
                    // shows as "1.23". String.format uses the default locale, so the decimal
                    // separator can differ.
                    StatBox("\uD83D\uDCCD", "%.2f".format(it / 1000), "km", modifier = Modifier.weight(1f))
                }
                averageHeartRate?.let { StatBox("❤️", it.toString(), AppUtils.translate("ort. nabız"), modifier = Modifier.weight(1f)) }
                maxHeartRate?.let { StatBox("\uD83D\uDC93", it.toString(), AppUtils.translate("maks. nabız"), modifier = Modifier.weight(1f)) }
                if (scorable) {
                    StatBox("⭐", score.toString(), AppUtils.translate("puan"), modifier = Modifier.weight(1f))
                }
            }
            // The ratings row is built only if at least one rating exists, so no empty row is left
            // behind.
            if (difficulty != null || enjoyment != null) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Ratings are shown against a fixed scale, so 7 becomes "7/10"; the value
                    // itself is not range-checked here.
                    difficulty?.let { StatBox("\uD83D\uDCAA", "$it/10", AppUtils.translate("zorluk"), modifier = Modifier.weight(1f)) }
                    enjoyment?.let { StatBox("\uD83C\uDF89", "$it/10", AppUtils.translate("eğlence"), modifier = Modifier.weight(1f)) }
                }
            }
            // The remember block returns the result of shareRouteAction, which is itself a () ->
            // Unit. Listing every argument as a key rebuilds that callback when any value changes;
            // with fewer keys, sharing would use stale metrics.
            Button(
                onClick = remember(
                    viewModel,
                    navigator,
                    route,
                    context,
                    durationSeconds,
                    steps,
                    calories,
                    distanceMeters,
                    averageHeartRate,
                    maxHeartRate,
                    score,
                    difficulty,
                    enjoyment,
                    routeName,
                ) {
                    // This call runs during composition, once per new key set, not on each click.
                    // The function it returns is what the button invokes.
                    shareRouteAction(
                        viewModel = viewModel,
                        navigator = navigator,
                        route = route,
                        context = context,
                        durationSeconds = durationSeconds,
                        steps = steps,
                        calories = calories,
                        distanceMeters = distanceMeters,
                        averageHeartRate = averageHeartRate,
                        maxHeartRate = maxHeartRate,
                        score = score,
                        difficulty = difficulty,
                        enjoyment = enjoyment,
                        routeName = routeName,
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                content = ButtonComposables.primary,
            )
            // The whole ranking panel, including its loading and empty states, is hidden when
            // scoring is off.
            if (scorable) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
                            RoundedCornerShape(12.dp),
                        )
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(AppUtils.translate("\uD83C\uDFC6 Rota Sıralaması"), fontWeight = FontWeight.SemiBold)
                    // The loaded flag is checked before the list, so even a filled list still
                    // shows the loading text while loaded is false.
                    val items = ranking.value
                    when {
                        !loaded.value -> Text(
                            AppUtils.translate("Yükleniyor…"),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp,
                        )
                        // A null list and an empty list both show the same placeholder once
                        // loading has finished.
                        items.isNullOrEmpty() -> Text(
                            AppUtils.translate("Sıralama yakında — sonuçlar toplandıkça burada görünecek."),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp,
                        )
                        else -> items.take(10).forEachIndexed { i, r ->
                            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                // Positions come from the list index, so the displayed ranks run
                                // from 1 to at most 10, whatever order the entries arrive in.
                                Text(
                                    "${i + 1}.",
                                    modifier = Modifier.width(26.dp),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                                // An entry counts as the viewer's own when its code equals
                                // currentUser exactly. That row shows the translated "Sen" in the
                                // primary color and bold instead of the code.
                                val me = r.code == currentUser
                                Text(
                                    if (me) AppUtils.translate("Sen") else r.code,
                                    modifier = Modifier.weight(1f),
                                    color = if (me) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                                    fontWeight = if (me) FontWeight.Bold else FontWeight.Medium,
                                )
                                // Scores use a fixed color literal rather than a theme color, so
                                // they look the same in every theme.
                                Text(
                                    r.score.toString(),
                                    color = Color(0xFFFF9800),
                                    fontWeight = FontWeight.Bold,
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    formatElapsed(r.durationMs),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontSize = 12.sp,
                                )
                            }
                        }
                    }
                }
            }
            // The public overload passes onClose here, so this button only closes the card and
            // does no saving of its own.
            OutlinedButton(
                onClick = content,
                modifier = Modifier.fillMaxWidth(),
                content = ButtonComposables.secondary,
            )
        }
    }
}

/**
 * The completion card as the route player shows it: saves the result once (then [onSaved]),
 * uploads the score and loads the route's ranking, in which the participant's own code shows
 * as "Sen".
 */
@Composable
fun RouteSummaryCard(program: AksProgram, score: Int, session: RecordingSession, onSaved: () -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val ranking = remember { mutableStateOf<List<RankingEntry>?>(null) }
    val loaded = remember { mutableStateOf(false) }
    // This is remembered without keys, so the participant code is read once for as long as this
    // composable stays in composition.
    val me = remember { SessionUtils.getParticipantCode(context) }
    // This value is recomputed on every recomposition. The LaunchedEffect below, however, keeps
    // the values from its first run.
    val elapsedMs = session.elapsedMs()
    // As in RouteSummary: zero values count as absent, and distances of 50 m or less are dropped.
    val steps = session.steps.takeIf { it > 0 }
    val calories = session.calories.takeIf { it > 0.0 }
    val distance = session.distanceMeters.takeIf { it > 50.0 }
    // Keyed on Unit, this effect runs once per entry into composition and is cancelled if the card
    // leaves. save completes before onSaved, and onSaved runs before the score submission starts.
    LaunchedEffect(Unit) {
        RouteResults.save(context, program, score, elapsedMs, steps, calories, distance)
        onSaved()
        // The cast is unchecked because generic types are erased at runtime; the states keep their
        // real element types.
        @Suppress("UNCHECKED_CAST")
        submitScoreAndLoadRanking(
            { loaded.value = false }, context, program, score, elapsedMs, steps, calories, distance,
            ranking as MutableState<Any?>, loaded as MutableState<Any?>,
        )
    }
    // Integer division truncates, and the card later multiplies by 1000, so 95999 ms is shown as
    // 95 s. program.ad is passed as routeName, maxHeartRate 0 is hidden, and the average heart
    // rate is passed unfiltered.
    RouteSummaryCard(
        program, session.difficulty, session.enjoyment, scope, session, context, elapsedMs / 1000, steps, calories,
        distance, session.averageHeartRate(), session.maxHeartRate.takeIf { it > 0 }, score, program.ad, onClose,
        ranking, loaded, me,
    )
}

/**
 * These properties give the card readable names for the AksProgram and ScoringConfig fields it
 * reads.
 */
private val AksProgram.name get() = ad
private val AksProgram.status get() = puanlama
private val ScoringConfig.scoringEnabled get() = enabled

/** RouteScreens' StatBox with the modifier last, as this card passes it. */
@Composable
private fun StatBox(icon: String, value: String, label: String, modifier: Modifier) {
    // The caller's modifier, which carries the row weight, comes first; background and padding are
    // added after it, so the tile keeps its weighted width.
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f), RoundedCornerShape(10.dp))
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(icon, fontSize = 18.sp)
        Text(value, fontWeight = FontWeight.Bold, fontSize = 15.sp)
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
    }
}

/** The two buttons' labels. */
private object ButtonComposables {
    /**
     * Labels are translated inside the composable lambdas, so each composition fetches them
     * through AppUtils.translate.
     */
    val primary: @Composable RowScope.() -> Unit = { Text(AppUtils.translate("📤 Sonucumu Paylaş")) }
    val secondary: @Composable RowScope.() -> Unit = { Text(AppUtils.translate("Kapat")) }
}

/** ShareRouteAction (Java) with the names this card passes. */
private fun shareRouteAction(
    viewModel: CoroutineScope, navigator: RecordingSession, route: AksProgram, context: Context, durationSeconds: Long,
    steps: Int?, calories: Double?, distanceMeters: Double?, averageHeartRate: Int?, maxHeartRate: Int?, score: Int,
    difficulty: Int?, enjoyment: Int?, routeName: String?,
): () -> Unit = ShareRouteAction(
    viewModel, navigator, route, context, durationSeconds, steps, calories, distanceMeters, averageHeartRate,
    maxHeartRate, score, difficulty, enjoyment, routeName,
)
