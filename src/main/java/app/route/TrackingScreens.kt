/*
 * Drives the Compose UI of one recording session through three steps: a live screen, an RPE survey
 * and a summary. TrackingScreen keeps the step in a string state, and while it is "canli" a
 * polling loop copies values out of RecordingSession once a second into local state. Those
 * snapshots are passed down to ActiveStats or PausedContent, which one depending on the session
 * phase. Finishing needs a confirmation, then the survey, whose callback calls finish before the
 * summary is shown. Profile weight and height and a demo flag share one preferences file:
 * ExitDialog writes the profile values and TrackingScreen reads the weight to decide whether to
 * open that dialog.
 */
package app.route

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.recording.ActivityPhase
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.runner.BackgroundTask
import app.util.AppUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Canlı aktivite, RPE ve sonuç ekranları.
 */
object TrackingScreens {

    /**
     * Top colour of the live screen's vertical gradient; ACCENT is its bottom colour and the fill
     * of most buttons, bars and marks.
     */
    val GRADIENT_START = Color(0xFF08388C)
    val ACCENT = Color(0xFF106BE6)
    const val ZERO = 0

    /**
     * Ekran durumu: "canli" → "rpe" → "sonuc".
     * @param onSonlandir sonuç ekranı açılınca çağrılır
     * @param onKapat önceki ekrana döner
     */
    @JvmStatic
    @Composable
    fun TrackingScreen(
        yonetici: RecordingSession,
        nabiz: DeviceInfo,
        onSonlandir: () -> Unit,
        onKapat: () -> Unit,
    ) {
        // Holds one of "canli", "rpe" or "sonuc"; any other value matches the empty else branch
        // and draws nothing.
        var screen by remember { mutableStateOf("canli") }
        var finishConfirmOpen by remember { mutableStateOf(false) }
        // These four values are snapshots refreshed by the polling loop below; the child screens
        // read them instead of the session, so they recompose when a polled value changes.
        var elapsedMs by remember { mutableStateOf(0L) }
        var distanceM by remember { mutableStateOf(0.0) }
        var liveBpm by remember { mutableStateOf<Int?>(null) }
        var liveCadence by remember { mutableStateOf(0) }
        val ctx = LocalContext.current
        // Kilo kaydedilmemişse profil diyaloğu açılır.
        var profileOpen by remember {
            // Computed once when the state is created; a missing key reads as 0f, so a profile
            // that was never saved also opens the dialog.
            mutableStateOf(
                ctx.getSharedPreferences("actiscope", 0).getFloat("profilKilo", 0f) <= 0f
            )
        }
        // Read again on every recomposition rather than remembered.
        val demoPulse = ctx.getSharedPreferences("actiscope", 0).getBoolean("demoKip", false)

        // Keyed on screen, so leaving "canli" cancels this coroutine and the restarted effect
        // finds the loop condition false and ends at once.
        LaunchedEffect(screen) {
            // Canlı değerler saniyede bir yenilenir; DEMO kipi 15 sn sonra biter.
            while (screen == "canli") {
                // Because polling is once a second, in demo mode the move to "rpe" happens at the
                // first poll at or after 15000 ms, up to about a second late.
                elapsedMs = yonetici.elapsedMs()
                distanceM = yonetici.distanceM
                // Shows the session's average heart rate, not an instantaneous reading; null
                // becomes "--" below.
                liveBpm = yonetici.averageBpm()
                // A step count, not a rate: it is shown under "adım" and passed as the step
                // argument to estimateCalories.
                liveCadence = yonetici.stepCount
                if (demoPulse && elapsedMs >= 15_000L) {
                    screen = "rpe"
                }
                delay(1000L)
            }
        }

        // Kayıt sürerken geri tuşu yok sayılır.
        BackHandler {
            // In "rpe" this closes the screen without yonetici.finish ever being called, because
            // finish only runs in the survey callback.
            if (screen != "canli") onKapat()
        }

        when (screen) {
            "canli" -> {
                // phase is read straight from the session at each recomposition, and the
                // per-second state writes trigger one only when a polled value actually changes.
                if (yonetici.phase == ActivityPhase.DINLENME) {
                    // Resume and pause go straight to the session; the layout swap shows up at the
                    // next recomposition that reads the new phase.
                    PausedContent(
                        session = yonetici,
                        elapsedMs = elapsedMs,
                        distanceM = distanceM,
                        bpm = liveBpm,
                        onResume = { yonetici.resume() },
                        onFinish = { finishConfirmOpen = true },
                    )
                } else {
                    ActiveStats(
                        session = yonetici,
                        elapsedMs = elapsedMs,
                        distanceM = distanceM,
                        bpm = liveBpm,
                        cadence = liveCadence,
                        onPause = { yonetici.pause() },
                    )
                }
                // Drawn over whichever live layout is showing; confirming only moves to "rpe",
                // which stops polling but does not finish the session yet.
                if (finishConfirmOpen) {
                    AlertDialog(
                        onDismissRequest = { finishConfirmOpen = false },
                        confirmButton = {
                            TextButton(onClick = {
                                finishConfirmOpen = false
                                screen = "rpe"
                            }) { Text(AppUtils.translate("Bitir")) }
                        },
                        dismissButton = {
                            TextButton(onClick = { finishConfirmOpen = false }) {
                                Text(AppUtils.translate("Vazgeç"))
                            }
                        },
                        title = { Text(AppUtils.translate("Aktivite bitirilsin mi?")) },
                    )
                }
            }
            "rpe" -> {
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The callback gets the RPE and the note, finishes the session first, then
                    // switches to "sonuc" so the summary reads the final values.
                    AppUtils.SurveyScreen(false, null, null, { rpe, note ->
                        yonetici.finish(rpe, note)
                        screen = "sonuc"
                    }, currentComposer, 0)
                }
            }
            "sonuc" -> {
                // Keyed on Unit, so onSonlandir runs once each time the "sonuc" branch enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) { onSonlandir() }
                // Both the close button and back (see the handler above) end in onKapat.
                ActivitySummary(yonetici, onKapat)
            }
            else -> {}
        }

        // Placed after the when so the dialog sits over any step; Save and Later both only hide it
        // for this composition.
        if (profileOpen) ExitDialog(onKapat = { profileOpen = false })
    }

    @JvmStatic
    @Composable
    fun ActiveStats(
        session: RecordingSession,
        elapsedMs: Long,
        distanceM: Double,
        bpm: Int?,
        cadence: Int,
        onPause: () -> Unit,
    ) {
        val ctx = LocalContext.current
        // The demo flag is re-read here rather than passed in from TrackingScreen.
        val demoPulse = ctx.getSharedPreferences("actiscope", 0).getBoolean("demoKip", false)

        Column(
            modifier = Modifier.fillMaxSize()
                .background(Brush.verticalGradient(listOf(GRADIENT_START, ACCENT)))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (demoPulse) {
                Text(
                    AppUtils.translate("🎭 DEMO — 15 saniyeyle sınırlı"),
                    Modifier.padding(top = 20.dp),
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Text(
                AppUtils.translate("AKTİVİTE"),
                Modifier.padding(top = 28.dp),
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 3.sp,
            )
            // The three equal weighted spacers share the leftover height, centring the distance
            // block and the metrics row.
            Spacer(Modifier.weight(1f))
            // Metres to kilometres with two decimals, for example 1234.5 m becomes "1.23";
            // String.format uses the default locale, so the separator may be a comma.
            Text(
                String.format("%.2f", distanceM / 1000),
                color = Color.White,
                fontSize = 88.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            Text(AppUtils.translate("kilometre"), color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
            Spacer(Modifier.weight(1f))

            Row(Modifier.fillMaxWidth()) {
                // Each LabeledValue takes weight 1f, so the five columns split the width equally.
                LabeledValue(formatDuration(elapsedMs), AppUtils.translate("süre"))
                LabeledValue(formatPace(elapsedMs, distanceM), AppUtils.translate("tempo"))
                LabeledValue(bpm?.toString() ?: "--", "BPM")
                LabeledValue(cadence.toString(), AppUtils.translate("adım"))
                // A null estimate shows "--"; otherwise toInt truncates, so 87.9 is shown as "87".
                LabeledValue(
                    session.estimateCalories(cadence, distanceM, elapsedMs)
                        ?.toInt()?.toString() ?: "--",
                    "kcal",
                )
            }
            Spacer(Modifier.weight(1f))

            // pointerInput keyed on Unit keeps the gesture block, and the onPause it captured,
            // from the first composition; the key must change if a different callback has to take
            // effect.
            Box(
                Modifier.size(88.dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .pointerInput(Unit) { detectTapGestures(onTap = { onPause() }) },
                contentAlignment = Alignment.Center,
            ) {
                Text("❚❚", color = ACCENT, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(36.dp))
        }
    }

    @JvmStatic
    @Composable
    fun PausedContent(
        session: RecordingSession,
        elapsedMs: Long,
        distanceM: Double,
        bpm: Int?,
        onResume: () -> Unit,
        onFinish: () -> Unit,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(Modifier.weight(1f)) {
                // With no track points a placeholder is shown; a single point is enough for the
                // map here, unlike the summary, which needs two.
                if (session.track.isEmpty()) {
                    Box(
                        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surfaceVariant),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            AppUtils.translate("Henüz GPS izi yok"),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                } else {
                    RouteMap(
                        iz = session.track.toList(),
                        modifier = Modifier.fillMaxSize(),
                    )
                }
                // Overlaid on the top of the map box, so it shows over both the map and the
                // placeholder.
                Text(
                    AppUtils.translate("DURAKLATILDI — kayıt sürüyor, bölüm dinlenme"),
                    Modifier.align(Alignment.TopCenter)
                        .padding(top = 14.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFFF9800))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Column(
                Modifier.fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                    MetricCard("%.2f km".format(distanceM / 1000), AppUtils.translate("mesafe"))
                    MetricCard(formatDuration(elapsedMs), AppUtils.translate("süre"))
                    MetricCard(formatPace(elapsedMs, distanceM), AppUtils.translate("tempo"))
                    MetricCard(bpm?.toString() ?: "--", "BPM")
                    // Uses the session's live stepCount rather than a polled snapshot, unlike the
                    // other metrics in this row.
                    MetricCard(
                        session.estimateCalories(session.stepCount, distanceM, elapsedMs)
                            ?.toInt()?.toString() ?: "--",
                        "kcal",
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(44.dp)) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // This button only reports the tap through onFinish; in TrackingScreen
                        // that opens the confirmation dialog rather than finishing.
                        Box(
                            Modifier.size(76.dp)
                                .clip(CircleShape)
                                .background(ACCENT)
                                .pointerInput(Unit) { detectTapGestures(onTap = { onFinish() }) },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("■", color = Color.White, fontSize = 26.sp)
                        }
                        Text(
                            AppUtils.translate("Bitir"),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp,
                        )
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Outlined rather than filled, to set Resume apart from Finish.
                        Box(
                            Modifier.size(76.dp)
                                .clip(CircleShape)
                                .border(3.dp, ACCENT, CircleShape)
                                .pointerInput(Unit) { detectTapGestures(onTap = { onResume() }) },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("▶", color = ACCENT, fontSize = 26.sp)
                        }
                        Text(
                            AppUtils.translate("Devam"),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    }

    /**
     * 2 sn basılı tutulunca dolan başlat düğmesi; dolunca [eylem] çağrılır.
     */
    @JvmStatic
    @Composable
    fun StartButton(
        @Suppress("UNUSED_PARAMETER") text: String = "BAŞLAT",
        eylem: () -> Unit,
    ) {
        // Fill fraction from 0 to 1; it drives the width of the inner bar and must reach 1 before
        // eylem runs.
        val progress = remember { Animatable(0f) }
        val scope = rememberCoroutineScope()
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier.fillMaxWidth()
                    .height(58.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(ACCENT.copy(alpha = 0.25f))
                    .pointerInput(Unit) {
                        // Each press starts a 2000 ms fill. Releasing or cancelling early cancels
                        // the fill job, so eylem never runs. Held to the end, eylem runs while the
                        // finger is still down. After release the bar always snaps back to 0 in a
                        // new coroutine.
                        detectTapGestures(onPress = {
                            val fill = scope.launch {
                                progress.animateTo(1f, animationSpec = tween(2000))
                                eylem()
                            }
                            tryAwaitRelease()
                            fill.cancel()
                            scope.launch { progress.snapTo(0f) }
                        })
                    },
            ) {
                // The width follows the animated fraction; tween's default easing is not linear,
                // so after 1 s of holding the bar is not exactly half full.
                Box(Modifier.fillMaxHeight().fillMaxWidth(progress.value).background(ACCENT))
                Text(
                    AppUtils.translate("BAŞLAT"),
                    Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Text(
                AppUtils.translate("Başlatmak için 2 sn basılı tutun"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp,
            )
        }
    }

    @Composable
    fun RowScope.LabeledValue(value: String, unit: String) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(value, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Text(unit, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
        }
    }

    @Composable
    fun RowScope.MetricCard(value: String, unit: String) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(value, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(unit, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        }
    }

    @Composable
    fun RouteMap(iz: List<GpsPoint>, modifier: Modifier) {
        val context = LocalContext.current
        // Harita ayarları ilk çizimde bir kez yüklenir.
        remember {
            MapTileSources.initOsmdroid(context)
            true
        }
        // factory builds the MapView once. update runs after the first composition and again when
        // iz changes: clearing the overlays first keeps exactly one polyline, and the view is
        // centred on the last point. onRelease detaches the map when the view leaves the
        // composition.
        AndroidView(
            factory = { MapView(it) },
            modifier = modifier,
            onRelease = { it.onDetach() },
            update = { map ->
                map.overlays.clear()
                val line = Polyline()
                line.setPoints(iz.map { GeoPoint(it.latitude, it.longitude) })
                map.overlays.add(line)
                iz.lastOrNull()?.let { map.controller.setCenter(GeoPoint(it.latitude, it.longitude)) }
                // Two or more points: once the map is laid out it zooms to fit the track (BackgroundTask
                // kind 6, an 80-pixel border).
                if (iz.size > 1) map.post(BackgroundTask(map, 6, line.actualPoints))
                map.invalidate()
            },
        )
    }

    @Composable
    fun RowScope.SmallMetric(value: String, label: String) {
        Column(
            Modifier.weight(1f)
                .padding(4.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                .padding(vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(value, fontWeight = FontWeight.Bold, fontSize = 18.sp, textAlign = TextAlign.Center)
            Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        }
    }

    @Composable
    fun ActivitySummary(session: RecordingSession, onClose: () -> Unit) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Remembered, so the header string is built once from startTime in the device's default
        // time zone; Locale.US keeps the digits and format stable.
        val fmt = remember {
            val f = SimpleDateFormat("dd.MM.yyyy – HH:mm", Locale.US)
            f.format(Date(session.startTime)) + " " + AppUtils.translate("Aktivitesi")
        }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                AppUtils.translate("Aktivite tamamlandı!") + " 🎉",
                Modifier.padding(top = 12.dp),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(fmt, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
            Box(Modifier.fillMaxWidth().height(240.dp).clip(RoundedCornerShape(16.dp))) {
                // Needs at least two points for a line; with zero or one point the indoor
                // placeholder is shown.
                if (session.track.size >= 2) {
                    RouteMap(session.track.toList(), Modifier.fillMaxSize())
                } else {
                    Box(
                        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surfaceVariant),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            AppUtils.translate("GPS izi kaydedilmedi (kapalı alan)"),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            Row(Modifier.fillMaxWidth()) {
                SmallMetric("%.2f".format(session.distanceM / 1000), "km")
                // Duration is clamped at zero, while pace gets the raw value because formatPace
                // already returns "--" for elapsed <= 0.
                SmallMetric(formatDuration(session.elapsedMs().coerceAtLeast(0L)), AppUtils.translate("süre"))
                SmallMetric(formatPace(session.elapsedMs(), session.distanceM), AppUtils.translate("tempo"))
            }
            Row(Modifier.fillMaxWidth()) {
                val steps = session.totalSteps
                // Zero or negative total steps show "--".
                SmallMetric(if (steps > 0) steps.toString() else "--", AppUtils.translate("adım"))
                // Kayıtlı kalori yoksa tahmini değer gösterilir.
                val calories = session.calories
                SmallMetric(
                    if (calories > 0.0) {
                        calories.toInt().toString()
                    } else {
                        session.estimateCalories(session.totalSteps, session.distanceM, session.elapsedMs())
                            ?.toInt()?.toString() ?: "--"
                    },
                    if (session.calories > 0.0) "kcal" else AppUtils.translate("kcal (tahmini)"),
                )
                SmallMetric(session.averageBpm()?.toString() ?: "--", AppUtils.translate("ort. nabız"))
            }
            Button(
                onClick = { scope.launch { shareActivity(session, context, fmt) } },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = ACCENT),
            ) { Text(AppUtils.translate("Paylaş")) }
            OutlinedButton(onClick = onClose, modifier = Modifier.fillMaxWidth()) {
                Text(AppUtils.translate("Kapat"))
            }
            Spacer(Modifier.height(16.dp))
        }
    }

    /**
     * Profil bilgisi girilmemişse açılan diyalog.
     */
    @JvmStatic
    @Composable
    fun ExitDialog(onKapat: () -> Unit) {
        val context = LocalContext.current
        // Both fields start empty each time the dialog enters composition; nothing previously
        // saved is prefilled.
        var weightText by remember { mutableStateOf("") }
        var heightText by remember { mutableStateOf("") }
        // Weight that does not parse, for example "72,5", is saved as 0f, so the dialog opens
        // again next time. Height is parsed as a float and truncated, so "178.9" is saved as 178
        // and invalid text as 0. Save, Later and outside dismissal all end in onKapat.
        AlertDialog(
            onDismissRequest = onKapat,
            confirmButton = {
                TextButton(onClick = {
                    context.getSharedPreferences("actiscope", 0).edit()
                        .putFloat("profilKilo", weightText.toFloatOrNull() ?: 0f)
                        .putInt("profilBoy", heightText.toFloatOrNull()?.toInt() ?: 0)
                        .apply()
                    onKapat()
                }) { Text(AppUtils.translate("Kaydet")) }
            },
            dismissButton = {
                TextButton(onClick = onKapat) { Text(AppUtils.translate("Sonra")) }
            },
            title = { Text(AppUtils.translate("Profil")) },
            text = {
                Column {
                    OutlinedTextField(
                        value = weightText,
                        onValueChange = { weightText = it },
                        label = { Text(AppUtils.translate("Kilo (kg)")) },
                    )
                    OutlinedTextField(
                        value = heightText,
                        onValueChange = { heightText = it },
                        label = { Text(AppUtils.translate("Boy (cm)")) },
                    )
                }
            },
        )
    }

    /**
     * Whole seconds only, with minutes not rolled into hours: 125000 ms gives "2:05" and 3725000
     * ms gives "62:05".
     */
    fun formatDuration(ms: Long): String {
        val total = ms / 1000
        return "%d:%02d".format(total / 60, total % 60)
    }

    fun formatPace(elapsedMs: Long, distanceM: Double): String {
        // 100 m altında tempo gösterilmez.
        if (distanceM < 100 || elapsedMs <= 0) return "--"
        // Seconds per kilometre, for example 1500000 ms over 5000 m gives 1500 s / 5 km = 300,
        // shown as 5'00".
        val secPerKm = (elapsedMs / 1000.0) / (distanceM / 1000.0)
        // Paces of an hour per km or slower show "--", for example 100 m in 400 s works out to
        // 4000 s/km.
        if (secPerKm.isInfinite() || secPerKm.isNaN() || secPerKm >= 60 * 60) return "--"
        val total = secPerKm.toInt()
        return "%d'%02d\"".format(total / 60, total % 60)
    }
}
