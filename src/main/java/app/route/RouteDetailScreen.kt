package app.route

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.actiscope.util.SessionUtils
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.util.AppUtils.Companion.translate
import kotlinx.coroutines.delay
import screens.ProgramStore

/** The routes of the saved plan ("rotalar"); a tap opens one by its programId ("detay:<id>"), the arrow goes back. */
@Composable
fun RouteListScreen(onBack: () -> Any?, onOpen: (String) -> Unit) {
    val context = LocalContext.current
    // Read once per entry and limited to AksProgram tasks; with no saved plan the list is empty
    // and only the hint shows.
    val routes = remember { ProgramStore.load(context)?.tasks.orEmpty().filterIsInstance<AksProgram>() }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        BackHeader(translate("Rotalarım"), onBack)
        if (routes.isEmpty()) {
            Text(
                translate("Bir rotayı oynamak için öğretmeninizden davet kodu/QR isteyin."),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
            )
        }
        for (route in routes) {
            ElevatedCard(onClick = { onOpen(route.programId) }, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(route.ad, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    route.aciklama?.takeIf { it.isNotBlank() }?.let {
                        Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        RouteBuilder.SectionTitle("🚶 ${route.gorevler.size} ${translate("görev")}")
                        // A null or zero duration is left out rather than shown as "0 dk".
                        route.sureDk?.takeIf { it > 0 }?.let { RouteBuilder.SectionTitle("⏱ $it dk") }
                    }
                }
            }
        }
    }
}

/**
 * One route of the saved plan before it starts ("detay:<programId>"): the fuller preview
 * (WorkoutScreen) with its map, media card, legend, sensor card, tasks and start gate. GPS is
 * followed while it is shown (the location permission is asked for when missing); BAŞLAT opens
 * within the gate's radius, after "Yine de başlat" (60 s on the screen) or "Konumu atla" (test
 * mode, pref davetTest) and hands the program to [onStart] (e.g. [RouteStart.choose]).
 */
@Composable
fun RouteDetailScreen(
    programId: String,
    yonetici: RecordingSession,
    sensor: DeviceInfo?,
    onBack: () -> Unit,
    onStart: (AksProgram) -> Unit,
) {
    val context = LocalContext.current
    // System back does the same as the arrow.
    BackHandler { onBack() }
    // Keyed on programId. When the route is not in the plan the screen returns early, so it starts
    // no tracking, timer or permission request.
    val route = remember(programId) { planRoute(context, programId) }
    if (route == null) {
        Column(Modifier.padding(16.dp)) {
            TextButton(onClick = onBack) { Text("←") }
            Text(translate("Rota içeriği eksik — ⟳ ile yenileyin."))
        }
        return
    }
    val scope = rememberCoroutineScope()
    // Seconds on this screen: each one re-reads the distance, and 60 of them offer "Yine de başlat".
    val seconds = remember { mutableStateOf(0) }
    // Cache status is read once per route; WorkoutScreen receives the state to update it.
    val mediaCount = remember(route) { mutableStateOf(MediaCache.cacheStatus(context, route)) }
    val retrying = remember { mutableStateOf(false) }
    val gateSkipped = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    val testMode = remember { SessionUtils.getPrefs(context).getBoolean("davetTest", false) }
    val startGate = remember(route) { RouteBuilder.startGate(route) }
    // Tracking starts after the request whatever the answer, grant or denial.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        yonetici.startTracking(context)
    }
    RouteBuilder.OsmMapView(yonetici)
    // Keyed on Unit: the permission check runs once per entry, and the timer runs until the screen
    // leaves composition.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionRequestLambda(permission, 2).invoke()
        }
        while (true) {
            delay(1000)
            seconds.value++
        }
    }
    WorkoutScreen(
        onBack, route, yonetici, seconds, mediaCount, scope, context, retrying, sensor, startGate, testMode,
        onStart, gateSkipped, seconds, showDialog,
    )
}

/** Starting a chosen route: [choose] takes the program; [permissions] asks for location and notifications. */
class RouteStart(val choose: (AksProgram) -> Unit, val permissions: ActivityResultLauncher<Array<String>>)

/**
 * The checks before a route runs (CameraFlowLambda kinds 1 and 2). While a recording runs
 * ([phase] KAYIT or DINLENME) the active route is only reopened into [openRoute]. Otherwise a
 * paired band not checked today puts the program into [sensorCheck] (the daily sensor check goes
 * on with SessionTask kind 7, [pending] and [RouteStart.permissions]); else the program waits in
 * [pending] while location and notifications are asked for, and on a grant it moves to
 * [openRoute]. A denial drops it.
 */
@Composable
fun rememberRouteStart(
    yonetici: RecordingSession,
    sensor: DeviceInfo,
    phase: MutableState<Any?>,
    openRoute: MutableState<Any?>,
    sensorCheck: MutableState<Any?>,
    pending: MutableState<Any?>,
): RouteStart {
    val context = LocalContext.current
    val granted = remember { mutableStateOf<Any?>(false) }
    val sessionStarted = remember { mutableStateOf<Any?>(false) }
    /**
     * Remembered without keys, so the handler keeps the first context and states it was given.
     */
    val onResult = remember {
        CameraFlowLambda(context, yonetici, granted, sensorCheck, pending, openRoute, phase, sessionStarted)
    }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onResult(it) }
    /**
     * Keyed on the launcher only; choose and the RouteStart are rebuilt only if the launcher
     * changes.
     */
    return remember(launcher) {
        val choose = CameraFlowLambda(yonetici, context, sensor, launcher, phase, openRoute, sensorCheck, pending)
        RouteStart({ choose(it) }, launcher)
    }
}
