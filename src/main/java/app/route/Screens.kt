@file:JvmMultifileClass
@file:JvmName("ScreensKt")

package app.route

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actiscope.util.SessionUtils
import app.i18n.ContentSingletons
import app.i18n.SensorCardLambda
import app.i18n.StatePoller
import app.i18n.BandAutoConnector
import app.i18n.SampleRecorder
import app.recording.ActivityPhase
import app.recording.DeviceInfo
import app.recording.RecordingSession
import app.ui.SessionStarter
import app.util.AppUtils
import com.alperasci.actiscope.Kayit.KayitHizmeti
import screens.ProgramStore
import session.SessionSummary

/** Read by compiled lambdas (NavigationStateSetter, StateSyncLambda) only to load this class. */
const val usageColor = 0

/**
 * The main screen's content for the bottom-navigation tab [tab]: "ana" (home), "kesfet",
 * "siralama" or "profil". The profile tab has its own routes, starting at its menu "ana":
 * "hesap", "aktiviteler", "rotalar", "cihazlar", "ayarlar" and "detay:<id>" (one activity);
 * their back actions lead to "ana" ("detay:" back to "aktiviteler"), and a tab change starts again
 * at "ana". The recording session is the one the recording service holds, if any (a relaunch shows
 * its route or recording again); a finished one stays on the home until the next recording starts.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ScreenRouter(tab: String, device: DeviceInfo) {
    val context = LocalContext.current
    // A session held by the recording service is reused, so a relaunch continues it. The
    // remembered state is created once, and later replacements go through yeniOturum.
    val session = remember { mutableStateOf(KayitHizmeti.yonetici ?: RecordingSession(context)) }
    // True while a trainer has the live map of the participants open.
    val harita = remember { mutableStateOf(false) }
    // Keyed on tab, so switching tabs creates a new state starting at "ana".
    val route = remember(tab) { mutableStateOf("ana") }
    val yeniSurum = remember { mutableStateOf<String?>(null) }
    // The route that "Başla" picked on the home card, for the route start.
    val baslatilan = remember { mutableStateOf<AksProgram?>(null) }
    val sensorNo = remember { mutableStateOf<Int?>(null) }
    // The band's samples go into the session being recorded, which reads its live bpm; the saved band reconnects, then the
    // update check and the sensor assignment run.
    LaunchedEffect(session.value) {
        // This reruns whenever session.value is replaced, so band samples always feed the current
        // session.
        device.onSamples = SampleRecorder(session.value) as (Int, ArrayList<*>) -> Unit
        session.value.band = device
    }
    // Keyed on Unit, so the band reconnect and the checks run once while this router stays
    // composed.
    LaunchedEffect(Unit) { BandAutoConnector(context, device, yeniSurum, sensorNo).connect(this) }
    // The checks before a route runs; the program that passes them waits in rotaAcik for the route play.
    val rotaEvresi = remember { mutableStateOf<Any?>(session.value.state) }
    // On relaunch this reopens the held session's route. It is null without a held session, or
    // when its activeRouteId is not in the plan.
    val rotaAcik = remember { mutableStateOf<Any?>(KayitHizmeti.yonetici?.let { planRoute(context, it.activeRouteId) }) }
    // True while the recording screen is open: a held recording that runs no route reopens on it.
    val kayit = remember { mutableStateOf(KayitHizmeti.yonetici != null && rotaAcik.value == null) }
    val sensorKontrol = remember { mutableStateOf<Any?>(null) }
    val bekleyen = remember { mutableStateOf<Any?>(null) }
    // Created before the early return below, so the route start and its checks work whether or not
    // a route is open.
    val rotaBaslat = rememberRouteStart(session.value, device, rotaEvresi, rotaAcik, sensorKontrol, bekleyen)
    // Composed before the route player's branch, so the sensor dialog can appear over the player
    // as well as over the tabs.
    SensorCheckDialog(device, sensorKontrol, bekleyen, rotaBaslat.permissions)
    // A program that passed the checks runs in the route player, on a recording started for it, until
    // it is closed (back, or Kapat on its summary); ending the route finishes the recording.
    val acikRota = rotaAcik.value as? AksProgram
    // A new recording after a finished one records on a new session.
    val yeniOturum = {
        if (session.value.state == ActivityPhase.BITTI) session.value = RecordingSession(context)
        session.value
    }
    if (acikRota != null) {
        // Runs once per opened route, during composition. A finished session is replaced before
        // the effect below reads session.value.
        remember(acikRota) { yeniOturum() }
        LaunchedEffect(acikRota) {
            val s = session.value
            // A recording that is already running or resting is kept, so reopening a route does
            // not start a second recording.
            if (s.state != ActivityPhase.KAYIT && s.state != ActivityPhase.DINLENME) SessionStarter.startSession(context, s) { rotaEvresi.value = it }
            // planRoute reads this id when the app relaunches and when "AKTİVİTEYE DÖN" is
            // pressed.
            s.activeRouteId = acikRota.programId
        }
        // Ending the route finishes only a recording that is still running or resting. rotaEvresi
        // takes the resulting phase either way.
        RouteScreen(acikRota, session.value, device, onSonlandir = {
            val s = session.value
            if (s.state == ActivityPhase.KAYIT || s.state == ActivityPhase.DINLENME) s.finish(null, null)
            rotaEvresi.value = s.state
        }, onKapat = { rotaAcik.value = null })
        // While a route is open, the player replaces every tab's content, whatever tab is
        // selected.
        return
    }
    // On "ana", an open recording screen wins over the live map, which wins over a chosen route's
    // detail, which wins over the home.
    when (tab) {
        "ana" -> if (kayit.value) {
            TrackingScreens.TrackingScreen(session.value, device, onSonlandir = {}, onKapat = { kayit.value = false })
        } else if (harita.value) {
            LiveTrackingContent(onClick = { harita.value = false })
        } else if (baslatilan.value != null) {
            RouteDetailScreen(baslatilan.value!!.programId, session.value, device, { baslatilan.value = null }, rotaBaslat.choose)
        } else {
            // onDon reopens the running session's route when it is in the plan, otherwise the
            // recording screen.
            HomeTab(session.value, device, yeniSurum.value, yeniOturum, onStart = { kayit.value = true }, onMap = { harita.value = true }, onDon = {
                rotaAcik.value = planRoute(context, session.value.activeRouteId)
                kayit.value = rotaAcik.value == null
            }) { baslatilan.value = it as AksProgram }
        }
        "kesfet" -> DiscoverScreen()
        "siralama" -> RankingScreen()
        "profil" -> {
            val list = remember { mutableStateOf<List<Any?>>(emptyList()) }
            // The list is reloaded on every profile route change, not only when the profile tab
            // opens.
            LaunchedEffect(route.value) { loadListForScreen(route, list, context.applicationContext) }
            when {
                route.value == "hesap" -> ProfileScreen(SessionUtils.getParticipantCode(context), remember(route) { NavigationStateSetter(7, route) })
                route.value == "ayarlar" -> SettingsScreen(remember(route) { NavigationStateSetter(18, route) })
                route.value == "aktiviteler" -> ActivityList(
                    AppUtils.translate("Aktiviteler"), ArrayList(list.value),
                    remember(route) { NavigationStateSetter(8, route) }, remember(route) { StateSetter(2, route as MutableState<Any?>) }
                )
                // A route picked here opens as "detay:<id>". Its back action returns to "rotalar".
                route.value == "rotalar" -> RouteListScreen(remember(route) { NavigationStateSetter(16, route) }) { route.value = "detay:$it" }
                // "detay:" opens a route of the plan by its programId, else one past activity.
                route.value.startsWith("detay:") && planRoute(context, route.value.removePrefix("detay:")) != null ->
                    RouteDetailScreen(route.value.removePrefix("detay:"), session.value, device, { route.value = "rotalar" }, rotaBaslat.choose)
                route.value.startsWith("detay:") ->
                    DetailScreen(route.value.removePrefix("detay:"), remember(route) { NavigationStateSetter(6, route) })
                route.value == "cihazlar" -> DevicesScreen(device, remember(route) { NavigationStateSetter(17, route) })
                else -> homeScreenContent(
                    SessionUtils.getParticipantCode(context), device, list.value,
                    remember(route) { NavigationStateSetter(10, route) }, remember(route) { NavigationStateSetter(11, route) },
                    remember(route) { NavigationStateSetter(9, route) }, remember(route) { NavigationStateSetter(14, route) },
                    remember(route) { NavigationStateSetter(15, route) }
                )
            }
        }
    }
}

/** The plan's route with this programId, as the player takes it; null for a free recording. */
internal fun planRoute(context: Context, id: String?) =
    ProgramStore.load(context)?.tasks.orEmpty().firstOrNull { (it as? AksProgram)?.programId == id } as? AksProgram

/**
 * The home tab: the update banner when a newer version is out, "AKTİVİTEYE DÖN" while a recording
 * runs with its screen closed, the recording status card with its elapsed-time poller, the
 * heart-rate band's card, and today's routes with the weekly plan ([AppUtils.TodayScreen]), or in
 * free mode (`serbestMod`) the free activity's card, with no plan to fetch.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun HomeTab(
    session: RecordingSession, device: DeviceInfo, yeniSurum: String?, yeniOturum: () -> RecordingSession,
    onStart: () -> Unit, onMap: () -> Unit, onDon: () -> Unit, onBaslat: (Any?) -> Any?
) {
    val context = LocalContext.current
    // The recording starts once the location, activity and notification permissions are answered
    // (the recording service follows GPS only when location is granted).
    val izinler = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // This callback runs whatever the answers are, so the recording starts even with
        // permissions denied. Without location, it records without GPS.
        SessionStarter.startSession(context, yeniOturum()) { onStart() }
    }
    val phase = remember { mutableStateOf(session.state) }
    val elapsed = remember { mutableStateOf<Long?>(0L) }
    StatePoller(session, phase, elapsed)
    // The card is rebuilt when the session object changes. The cast only drops nullability from
    // the same state.
    val kayitKarti = remember(session) {
        SensorCardLambda(session, phase, elapsed as MutableState<Long>, SessionUtils.getParticipantCode(context))
    }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        if (yeniSurum != null) UpdateBanner(yeniSurum)
        // The back-to-activity button shows only while the phase is KAYIT or DINLENME.
        if (phase.value == ActivityPhase.KAYIT || phase.value == ActivityPhase.DINLENME) {
            Button(onDon, Modifier.fillMaxWidth()) { ContentSingletons.backToActivityLabel(this, currentComposer, 0) }
        }
        // A trainer follows the participants on the live map.
        if (SessionUtils.getRole(context) == "antrenor") {
            Button(onMap, Modifier.fillMaxWidth()) { Text(AppUtils.translate("🗺 Öğretmen")) }
        }
        ElevatedCard(Modifier.fillMaxWidth()) { kayitKarti(this, currentComposer, 0) }
        TrackingScreens.StartButton(eylem = {
            val istek = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            if (Build.VERSION.SDK_INT >= 29) istek += Manifest.permission.ACTIVITY_RECOGNITION
            if (Build.VERSION.SDK_INT >= 33) istek += Manifest.permission.POST_NOTIFICATIONS
            izinler.launch(istek.toTypedArray())
        })
        // The band cannot be changed while a training records.
        device.trainingActive = phase.value == ActivityPhase.KAYIT || phase.value == ActivityPhase.DINLENME
        // trainingActive is set earlier in this same composition pass, so BandCard reads the
        // current phase.
        BandCard(device)
        UploadCards(session, phase.value)
        // When the preference is missing, the plan is shown.
        if (SessionUtils.getPrefs(context).getBoolean("serbestMod", false)) {
            ElevatedCard(Modifier.fillMaxWidth()) { ContentSingletons.freeActivityCard(this, currentComposer, 0) }
        } else AppUtils.TodayScreen(session, onBaslat, currentComposer, 0)
    }
}

/** "A new version is out": the download opens the cloud's download folder next to surum.json. */
@Composable
private fun UpdateBanner(surum: String) {
    val context = LocalContext.current
    ElevatedCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(AppUtils.translate("⬆️ Yeni sürüm var: {n}").replace("{n}", surum), fontWeight = FontWeight.SemiBold)
            Text(AppUtils.translate("Kayıtlarınız ve eşleştirmeniz korunur; indirip üzerine kurmanız yeterli."), fontSize = 12.sp)
            Button({ context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl(context)))) }) {
                ContentSingletons.updateDownloadLabel(this, currentComposer, 0)
            }
        }
    }
}

/** The download folder: the cloud root without its "/api", as VersionChecker reads surum.json there. */
private fun downloadUrl(context: Context): String {
    // When the preference is unset, the built-in root is used. Only a trailing "/api" is removed,
    // so ".../api" becomes ".../indir/" and any other root just gets "/indir/" appended.
    val base = SessionUtils.getPrefs(context).getString("bulutKok", "https://cloud.example/api") ?: "https://cloud.example/api"
    return base.removeSuffix("/api") + "/indir/"
}

/**
 * The profile tab's menu: the participant code, then one row per profile route. [items] are the
 * session summaries (ozet.json): the activity and completed-route counts come from them.
 */
@Composable
fun homeScreenContent(
    label: String, device: DeviceInfo, items: List<*>, onHesap: () -> Any?, onRotalar: () -> Any?,
    onAktiviteler: () -> Any?, onCihazlar: () -> Any?, onAyarlar: () -> Any?
) {
    // Items that are not SessionSummary are ignored, for both counts below.
    val ozetler = items.filterIsInstance<SessionSummary>()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(AppUtils.translate("Profil"), style = MaterialTheme.typography.headlineSmall)
        Text(AppUtils.translate("Katılımcı kodu") + ": " + label, color = MaterialTheme.colorScheme.onSurfaceVariant)
        MenuRow("👤", AppUtils.translate("Hesap Bilgileri"), label, onHesap)
        // Any non-null rotaAd counts as a completed route, including an empty one.
        MenuRow("🏁", AppUtils.translate("Tamamlanan Rotalar"), ozetler.count { it.rotaAd != null }.toString(), onRotalar)
        MenuRow("🏃", AppUtils.translate("Aktiviteler"), ozetler.size.toString(), onAktiviteler)
        // With no device name the subtitle is empty, and MenuRow then leaves out its line.
        MenuRow("❤", AppUtils.translate("Cihazlarım"), device.name ?: "", onCihazlar)
        MenuRow("⚙️", AppUtils.translate("Ayarlar"), "", onAyarlar)
    }
}

/** A menu row: icon, title with an optional subtitle, and an arrow; the whole row is clickable. */
@Composable
fun MenuRow(icon: String, title: String, subtitle: String, onClick: () -> Any?) {
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(icon, fontSize = 20.sp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            if (subtitle.isNotEmpty()) Text(subtitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Text("›", fontSize = 20.sp)
    }
}

/** The title of a sub-screen with a back arrow; the system back button does the same. */
@Composable
fun BackHeader(title: String, onBack: () -> Any?) {
    // While the header is composed, the system back press is consumed here and runs the same
    // onBack as the arrow.
    BackHandler { onBack() }
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton({ onBack() }) { Text("←", fontSize = 20.sp) }
        Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
    }
}
