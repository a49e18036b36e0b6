/*
 * Holds the Keşfet, Sıralama and Profil screens and their sub-screens. The JVM annotations merge
 * these top-level functions into the ScreensKt facade shared with other files of the same name.
 * Each screen reads preferences through SessionUtils.getPrefs, starts its loading in a
 * LaunchedEffect, or reads stored session summaries, and keeps the result in remembered state.
 * Navigation happens only through the back and open callbacks passed in. The small private helpers
 * at the end give every screen the same row, card and note styling.
 */
@file:JvmMultifileClass
@file:JvmName("ScreensKt")

package app.route

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actiscope.util.SessionUtils
import app.data.ParticipantManifest
import app.telemetry.LiveParticipant
import app.util.AppUtils
import app.util.AppUtils.Companion.translate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.SessionSummary

// The Keşfet, Sıralama and Profil tabs and the profile's sub-screens: account ("hesap"),
// settings ("ayarlar"), activity history ("aktiviteler") and one activity ("detay:<id>").

/** Keşfet: the popular routes in a row of cards (LaunchRoutesLoadCoroutine → LoadPopularRoutesCoroutine). */
@Suppress("UNCHECKED_CAST")
@Composable
fun DiscoverScreen() {
    val context = LocalContext.current
    val routes = remember { mutableStateOf<List<PopularRoute>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    // The demo flag is read once per composition lifetime. In demo mode no load is launched, so
    // loading stays true, but the demo branch is checked first.
    val demo = remember { SessionUtils.getPrefs(context).getBoolean("demoKip", false) }
    if (!demo) {
        // The Unit key makes the route load run once each time the screen enters composition.
        LaunchedEffect(Unit) {
            launch(block = LaunchRoutesLoadCoroutine(this, context, routes, loading, null) as suspend CoroutineScope.() -> Unit)
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(translate("🔥 Popüler Rotalar"), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // Order matters here: demo wins over loading, and loading wins over an empty result. This
        // way the empty note only appears after a finished load.
        when {
            demo -> Note(translate("Demo kipinde Keşfet kapalıdır."))
            loading.value -> Note(translate("Yükleniyor…"))
            routes.value.isEmpty() -> Note(translate("Rota paylaşımı ve topluluk özellikleri hazırlanıyor."))
            else -> {
                // The renderer is rebuilt only when the route list changes, not on every
                // recomposition.
                val renderer = remember(routes.value) { ItemListRenderer(routes.value) }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    items(routes.value.size) { index -> renderer(this, index, currentComposer, 0) }
                }
            }
        }
    }
}

/**
 * Sıralama: the channel's live participants (aks-canli, polled every 10 s) by group; a group's
 * header opens its live ranking (LazyListContent kind 1).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun RankingScreen() {
    val context = LocalContext.current
    // Read once. If no channel is stored, "SAHA" is used.
    val channel = remember { SessionUtils.getPrefs(context).getString("canliKanal", null) ?: "SAHA" }
    val participants = remember { mutableStateOf<List<LiveParticipant>>(emptyList()) }
    val updatedAt = remember { mutableStateOf("") }
    val selected = remember { mutableStateOf<String?>(null) }
    // The effect is keyed on the channel and passes configured = true, so the poller loops until
    // this effect is cancelled when the screen leaves composition.
    LaunchedEffect(channel) { ParticipantPoller.run(true, channel, updatedAt, context, participants) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(translate("Sıralama"), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // Empty until the first poll finishes. After that it shows either the update time or the
        // retry message.
        Note(updatedAt.value)
        // Each recomposition passes a fresh ArrayList copy of the current rows, along with the
        // selection state and the list state, as kind 1.
        LazyColumn(content = LazyListContent(ArrayList(participants.value), selected, participants, 1) as LazyListScope.() -> Unit)
    }
}

/** Hesap Bilgileri: the participant [text] (code) and profile, with the weight/height form. */
@Composable
fun ProfileScreen(text: String, onClick: () -> Any?) {
    val context = LocalContext.current
    val prefs = remember { SessionUtils.getPrefs(context) }
    // Save counter. Incrementing it changes the key of the two remembers below, so weight and
    // height are reread from preferences after a save.
    val saved = remember { mutableIntStateOf(0) }
    val editing = remember { mutableStateOf(false) }
    // profilBoy is stored as an Int here and as a Float by the activity screen's profile dialog.
    val weight = remember(saved.intValue) { prefs.getFloat("profilKilo", 0f).takeIf { it > 0f } }
    // Reading through prefs.all accepts either stored type. For example, 175 gives 175 and 175.6f
    // gives 175 after toInt. A value of 0 or less, or a non-number, gives null.
    val height = remember(saved.intValue) { (prefs.all["profilBoy"] as? Number)?.toInt()?.takeIf { it > 0 } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        BackHeader(translate("Hesap Bilgileri"), onClick)
        DetailItem("🪪", translate("Katılımcı kodu"), text)
        prefs.getString("grup", null)?.takeIf { it.isNotEmpty() }?.let { DetailItem("👥", translate("Grup"), it) }
        // Age shows only when a positive value is stored.
        prefs.getInt("profilYas", 0).takeIf { it > 0 }?.let { DetailItem("🎂", translate("Yaş"), it.toString()) }
        DetailItem("⚖️", translate("Kilo (kg)"), weight?.let(::plainNumber) ?: "—")
        DetailItem("📏", translate("Boy (cm)"), height?.toString() ?: "—")
        Note(translate("Kilo ve boy kalori hesabında kullanılır; yalnız telefonunuzda ve araştırma paketinizde bulunur. Adınız uygulamada hiçbir yerde tutulmaz."))
        OutlinedButton(onClick = { editing.value = true }) { Text(translate("Kalori için bilgiler")) }
    }
    if (editing.value) {
        // The dialog fields are seeded once, when the dialog enters composition. For example,
        // weight 72.5 gives "72.5" and 70.0 gives "70". Cancelling and reopening reseeds them.
        val weightText = remember { mutableStateOf(weight?.let(::plainNumber) ?: "") }
        val heightText = remember { mutableStateOf(height?.toString() ?: "") }
        // Only the save path runs close, which also increments the counter. Dismissing or "Atla"
        // just hides the dialog without a reread.
        val close: () -> Unit = { editing.value = false; saved.intValue++ }
        AlertDialog(
            onDismissRequest = { editing.value = false },
            title = { Text(translate("Kalori için bilgiler")) },
            text = { remember { ContentScreen(weightText, heightText, 1) }(currentComposer, 0) },
            confirmButton = {
                TextButton(onClick = remember { ProfileSaveAction(context, close, weightText, heightText, 0) }) { Text(translate("Kaydet")) }
            },
            dismissButton = { TextButton(onClick = { editing.value = false }) { Text(translate("Atla")) } },
        )
    }
}

/**
 * Ayarlar: error reports, live location sharing (participant) or the teacher's location (teacher),
 * the role when the profile allows two, the language, the connection, and withdrawal.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsScreen(onBack: () -> Any?) {
    val context = LocalContext.current
    val prefs = remember { SessionUtils.getPrefs(context) }
    // The switch shows the inverse of the stored gunlukKapali flag. Reports are on unless that
    // flag is true.
    val reports = remember { mutableStateOf(!prefs.getBoolean("gunlukKapali", false)) }
    // Both sharing switches default to on when nothing is stored.
    val liveShare = remember { mutableStateOf(prefs.getBoolean("canliPaylas", true)) }
    val trainerLocation = remember { mutableStateOf(prefs.getBoolean("antrenorKonumPaylas", true)) }
    // The role is read once and then changed only by the role chips below.
    val role = remember { mutableStateOf<String?>(SessionUtils.getRole(context)) }
    val language = remember { mutableStateOf(prefs.getString("dil", null) ?: "") }
    // Filled by the task started in the effect below. It is shown through toString and translate,
    // so it can hold any value.
    val connection = remember { mutableStateOf<Any?>("") }
    val withdrawing = remember { mutableStateOf(false) }
    // Runs once per entry into composition. It receives the connection state to write into.
    LaunchedEffect(Unit) { ResetSessionTask(context, connection, 2)() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        BackHeader(translate("Ayarlar"), onBack)
        SwitchEntry(translate("Hata bildirimleri (telemetri)"), translate("Yalnız hata/olay kayıtları; kişisel veri gitmez."), reports,
            remember { PreferenceSetter(prefs, reports, 0) as (Boolean) -> Unit })
        // Only the "antrenor" role gets the teacher-location switch. Any other role, including
        // none, gets the live-share card.
        if (role.value == "antrenor") {
            SwitchEntry(translate("Öğretmen konumumu paylaş"), translate("Diğer öğretmenler sizi saha haritasında görür."), trainerLocation,
                remember { PreferenceSetter(prefs, trainerLocation, 1) as (Boolean) -> Unit })
        } else {
            remember { SummaryCardRenderer(context, 2, liveShare) }(this)
        }
        // The role chips appear only when the comma-separated "roller" list contains "antrenor".
        // For example, "katilimci,antrenor" shows them, while a missing value gives an empty
        // string and hides them.
        if ((prefs.getString("roller", null) ?: "").split(",").contains("antrenor")) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The first argument is true when the current role is not already the participant
                // role.
                FilterChip(role.value == "katilimci", participantRoleAction(role.value != "katilimci", context, role), { Text(translate("🏃 Katılımcı")) })
                // The teacher chip writes the state and the "rol" preference straight away. It
                // does not wait for a confirmation.
                FilterChip(role.value == "antrenor", { role.value = "antrenor"; prefs.edit().putString("rol", "antrenor").apply() }, { Text(translate("🗺 Öğretmen")) })
            }
        }
        Text(translate("Dil"), fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each language chip is selected when the language state equals its code. A click
            // hands that code to SettingsActionHandler together with the prefs and the state.
            for ((label, code) in listOf(translate("Sistem") to "", "Türkçe" to "tr", "English" to "en")) {
                FilterChip(language.value == code, { SettingsActionHandler(code, prefs, context, language)() }, { Text(label) })
            }
        }
        DetailItem("📶", translate("Bağlantı"), translate(connection.value.toString()))
        // The withdraw card receives the withdrawing state. Setting that state opens the
        // confirmation dialog below.
        ElevatedCard(Modifier.fillMaxWidth(), content = SensorPanelLambda.withdrawCardContent(withdrawing))
    }
    // The dialog is composed after the column and only while withdrawing is true. Its confirm
    // button is built from the context and that state, and is remembered once.
    if (withdrawing.value) {
        AlertDialog(
            onDismissRequest = { withdrawing.value = false },
            title = { Text(translate("Çalışmadan çekil")) },
            text = { Text(translate("Bu işlem geri alınamaz: telefondaki tüm kayıtlar ve eşleştirme silinir.")) },
            confirmButton = { remember { ContentScreen(context, withdrawing) }(currentComposer, 0) },
            dismissButton = { TextButton(onClick = { withdrawing.value = false }) { Text(translate("Vazgeç")) } },
        )
    }
}

/** Aktiviteler: the finished sessions, newest first; [onOpen] gets a session's id. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ActivityList(title: String, items: ArrayList<*>, onBack: () -> Any?, onOpen: (String) -> Any?) {
    val context = LocalContext.current
    // The participant's track from this phone's location file, thinned (loadRoute); no map without one.
    val track = remember { mutableStateOf<List<DoubleArray>>(emptyList()) }
    // Written by loadRoute together with the track.
    val manifest = remember { mutableStateOf<ParticipantManifest?>(null) }
    // Read on the IO thread; loadRoute itself writes both states on the main thread.
    LaunchedEffect(Unit) { launch(Dispatchers.IO) { loadRoute(context, SessionUtils.getParticipantCode(context), manifest, track) } }
    // Recomputed only when a new track list arrives. Each point takes the first two values of its
    // array, in that order.
    val points = remember(track.value) { track.value.map { GpsPoint(it[0], it[1]) } }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        BackHeader(translate(title), onBack)
        // With no points the map is left out entirely and the list starts right under the header.
        if (points.isNotEmpty()) {
            TrackingScreens.RouteMap(points, Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(16.dp)))
        }
        if (items.isEmpty()) {
            Note(translate("Henüz kayıtlı antrenman yok."))
        } else {
            // List kind 0 gets the session items, the open callback and the context.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), content = LazyListContent(items, onOpen, context, 0) as LazyListScope.() -> Unit)
        }
    }
}

/** One finished session ([text] is its id) with its figures. */
@Composable
fun DetailScreen(text: String, onClick: () -> Any?) {
    val context = LocalContext.current
    // Loads all stored summaries and picks the first one with this id. Keyed on the id, so it is
    // reloaded only when the id changes. An unknown id gives null.
    val summary = remember(text) { AppUtils.loadSummaries(context).firstOrNull { it.id == text } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The title comes from the summary when one is found. Otherwise the generic "Aktiviteler"
        // title is used.
        BackHeader(summary?.let { RouteFormat.routeTitle(context, it) } ?: translate("Aktiviteler"), onClick)
        if (summary == null) {
            Note(translate("Henüz kayıtlı antrenman yok."))
        } else {
            SummaryFigures(summary)
        }
    }
}

/**
 * Lays out one session's figures in two rows of two cards, then optional rows for the values the
 * summary carries, then a note if it was sent.
 */
@Composable
private fun SummaryFigures(summary: SessionSummary) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Note(RouteFormat.formatTime(summary.baslangicMs))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            DetailCard(Modifier.weight(1f), "⏱", RouteFormat.formatDuration(summary.sureMs), translate("süre"))
            // Metres divided by 1000 with two decimals. For example, 5234 m gives "5.23".
            // String.format uses the default locale, so the separator can be a comma. A missing
            // distance shows "--".
            DetailCard(Modifier.weight(1f), "📍", summary.mesafeM?.let { String.format("%.2f", it / 1000) } ?: "--", translate("kilometre"))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // A measured kcal wins over the estimate. The "(tahmini)" label is chosen whenever the
            // measured value is null, even when the estimate is null too and "--" is shown.
            val kcal = summary.kcal ?: summary.kcalTahmini
            // toInt truncates, so 312.9 shows as 312.
            DetailCard(Modifier.weight(1f), "🔥", kcal?.toInt()?.toString() ?: "--", if (summary.kcal == null) translate("kcal (tahmini)") else "kcal")
            DetailCard(Modifier.weight(1f), "👟", summary.adim?.toString() ?: "--", translate("adım"))
        }
        // Each of these rows appears only when its value is present. Scores are shown out of 10,
        // for example "7/10".
        summary.ortNabiz?.let { DetailItem("❤️", translate("ort. nabız"), it.toString()) }
        summary.rpe?.let { DetailItem("💪", translate("zorluk"), "$it/10") }
        summary.eglence?.let { DetailItem("😊", translate("eğlence"), "$it/10") }
        summary.puan?.let { DetailItem("🏆", translate("puan"), it.toString()) }
        if (summary.gonderildi) Note(translate("✓ Araştırmacınıza gönderildi"))
    }
}

/** A label and its value on one line. */
@Composable
fun DetailItem(icon: String, label: String, value: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The label takes the remaining width, which pushes the value to the end of the row.
        Text("$icon  $label", Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
        Text(value, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** A figure of one activity in a card. */
@Composable
fun DetailCard(modifier: Modifier, icon: String, value: String, label: String) = StatCard(modifier, icon, value, label)

/** 72.5 → "72.5", 70 → "70". */
private fun plainNumber(value: Float): String = if (value % 1f == 0f) value.toInt().toString() else value.toString()

/**
 * Shows a title and a note beside a switch. The switch only reflects state.value, so onChange must
 * update the state itself for the switch to move.
 */
@Composable
private fun SwitchEntry(title: String, note: String, state: MutableState<Boolean>, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(note, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
        // The switch shows the current state; a toggle only calls onChange.
        Switch(checked = state.value, onCheckedChange = onChange)
    }
}

/**
 * Small muted text used for status lines, empty-list messages and explanations across these
 * screens.
 */
@Composable
private fun Note(text: String) {
    // An empty string still composes an empty Text, as with the ranking label before the first
    // poll.
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
}
