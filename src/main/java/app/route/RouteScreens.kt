/*
 * Runs a location-based task route in Jetpack Compose and keeps its progress in sync with a
 * RecordingSession. RouteScreen holds the route state (task index, step index, score, hints,
 * per-task seconds, arrival flag) in MutableStates and hands those same objects to plain
 * functions. Those functions form a chain: completeStep leads to finishTask, then the score
 * dialog, then advanceTask, then startTask. Each one changes the states directly and copies
 * progress onto the session. The composables draw each step kind: survey, media, quiz, QR, map
 * point and capture. The rest of the code is helpers for distance, bearing, labels and building
 * steps from JSON.
 */
@file:JvmName("RouteScreens")
@file:JvmMultifileClass

package app.route

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.MediaController
import android.widget.VideoView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.dialogs.ScoreDialog
import app.util.AppUtils.Companion.translate as tr
import app.logging.EventLog
import app.recording.DeviceInfo as HeartRateMonitor
import app.recording.RecordingSession
import app.recording.RecordingState
import app.quiz.ui.QuizUi
import app.route.AksProgram as RouteProgram
import app.route.AksAdim as MissionStep
import app.route.MapScreen as LocationMap
import java.io.File
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

const val defaultIndex = 0

val accentColor = ComposeColor(0xFF9C27B0)

/**
 * Draws one tile of the summary's stat row: the icon, a bold value and a small label, stacked and
 * centred on a translucent rounded surface-variant background. The caller's modifier comes first,
 * so a weight set by the row sizes the tile before the vertical padding is added.
 */
@Composable
fun StatBox(modifier: Modifier, icon: String, value: String, label: String) {
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f), RoundedCornerShape(10.dp))
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(icon, fontSize = 18.sp)
        Text(value, fontWeight = FontWeight.Bold, fontSize = 15.sp)
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
    }
}

/**
 * Shown while the current task's location has not been reached. The arrow points at the task's
 * coordinates, and the mark button is enabled only when closeEnough is true. RouteScreen computes
 * closeEnough as the distance being within the task radius, or 10 m when no radius is set. The
 * hint button appears only when showHints is true and the program has a hint penalty. Each tap
 * reports hintsUsed + 1, and the caller stores that value.
 */
@Composable
fun RouteStepCard(
    task: Task,
    program: RouteProgram,
    session: RecordingSession,
    compass: CompassSensorListener,
    gpsTick: Int,
    onArrived: () -> Unit,
    closeEnough: Boolean,
    hintsUsed: Int,
    showHints: Boolean,
    onHint: (Int) -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            task.title?.also { Text(it, fontWeight = FontWeight.Bold, fontSize = 14.sp) }
            // gpsTick is passed through so the arrow is recomposed and its bearing recomputed on
            // every compass or location tick.
            CompassArrow(task.latitude, task.longitude, session, compass, gpsTick)
            Button(onClick = onArrived, enabled = closeEnough) {
                Text(tr("Konumumu işaretle"))
            }
            if (showHints && program.scoring?.hintPenalty != null) {
                TextButton(onClick = { onHint(hintsUsed + 1) }) { Text(tr("İpucu") + " (" + hintsUsed + ")") }
            }
        }
    }
}

/**
 * Shows one media item inline inside task text. The effect looks in the cache first and downloads
 * only on a miss, once per item id. loading becomes false whatever the outcome. A failed download
 * (null) therefore leaves the plain name label in place instead of a spinner that never ends.
 */
@Composable
fun MediaPreviewCard(item: MediaItem) {
    val context = LocalContext.current
    // Keyed by item.id, so a different item starts again with no file and the spinner showing.
    val file = remember(item.id) { mutableStateOf<File?>(null) }
    val loading = remember(item.id) { mutableStateOf(true) }
    LaunchedEffect(item.id) {
        file.value = MediaCache.cachedFile(context, item.url(), item.type) ?: MediaCache.download(context, item)
        loading.value = false
    }
    val current = file.value
    val name = item.name
    if (current == null) {
        if (loading.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
                Text("  " + (name ?: tr("İçerik iniyor…")), fontSize = 12.sp)
            }
        } else {
            Text(
                "📷 " + (name ?: tr("İçerik")),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
        }
    } else if (item.type == "foto") {
        // Decoding runs once per file. A file that BitmapFactory cannot read gives null, and then
        // nothing is drawn.
        val image = remember(current) { BitmapFactory.decodeFile(current.path)?.asImageBitmap() }
        if (image != null) {
            Image(image, name, Modifier.fillMaxWidth().heightIn(max = 280.dp))
        }
    } else if (item.type == "belge") {
        // Only page 0 of the PDF is rendered, into a bitmap twice the page's width and height. use
        // closes both the page and the renderer. Any exception, such as an unreadable file or a
        // document with no pages, is caught by runCatching, and the card stays empty.
        val image = remember(current) {
            runCatching {
                PdfRenderer(ParcelFileDescriptor.open(current, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                    renderer.openPage(0).use { page ->
                        val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                        // PdfRenderer draws over whatever the bitmap already holds, so the bitmap
                        // is filled white first to give the page an opaque background.
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmap.asImageBitmap()
                    }
                }
            }.getOrNull()
        }
        if (image != null) {
            Image(image, name, Modifier.fillMaxWidth().heightIn(max = 360.dp))
        }
    } else {
        // Every type other than foto and belge is treated as video and played in a VideoView with
        // the platform MediaController for play and seek.
        AndroidView(
            factory = { ctx ->
                VideoView(ctx).apply {
                    setVideoPath(current.path)
                    setMediaController(MediaController(ctx))
                }
            },
            modifier = Modifier.fillMaxWidth().height(200.dp)
        )
    }
}

/**
 * Points an arrow from the session's current fix toward a target. It shows a pin instead when the
 * target or the fix is missing. The first element of the fix is used as latitude and the second as
 * longitude.
 */
@Composable
fun CompassArrow(targetLat: Double?, targetLng: Double?, session: RecordingSession, compass: CompassSensorListener, gpsTick: Int) {
    val fix = session.currentFix()
    if (targetLat == null || targetLng == null || fix == null) {
        Text("📍", fontSize = 40.sp)
        return
    }
    // Computes the initial great-circle bearing from the fix to the target, in degrees clockwise
    // from north. Adding 360 and taking the result modulo 360 keeps it in 0 to 360. Example: with
    // both points on the equator and the target to the east, x is 0 and y is sin(dLon), so atan2
    // gives 90°.
    val altBearing = run {
        val lat1 = Math.toRadians(fix[0])
        val lat2 = Math.toRadians(targetLat)
        val dLon = Math.toRadians(targetLng - fix[1])
        val y = sin(dLon) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
        (Math.toDegrees(atan2(y, x)) + 360.0) % 360.0
    }
    // With no compass reading yet, the azimuth counts as 0, so the arrow shows the bearing
    // relative to north instead of relative to the phone's heading.
    val azimuth = compass.lastAzimuthDegrees ?: 0.0
    // gpsTick only forces recomposition on each location update
    val relative = gpsTick * 0f + (altBearing - azimuth).toFloat()
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The arrow glyph points right, so 90° is subtracted and a relative angle of 0 points
        // straight up. Example: a bearing of 90° and an azimuth of 30° give relative 60°. The
        // rotation is then −30°, which leaves the arrow 60° clockwise from up.
        Text(
            "➤",
            modifier = Modifier.rotate(relative - 90f).graphicsLayer { shadowElevation = 6f },
            color = ComposeColor(0xFF2196F3),
            fontSize = 76.sp
        )
        if (compass.lastAzimuthDegrees == null) {
            Text(
                tr("Pusula bekleniyor — ok kuzeye göre"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp
            )
        }
    }
}

/**
 * Puts the icon and value on one bold line with the label underneath. The summary passes an empty
 * icon for the difficulty and enjoyment ratings.
 */
@Composable
fun StatusLine(icon: String, value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text("$icon $value", fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
    }
}

/**
 * One row of the settings sheet. SpaceBetween puts the label at the start and pushes the value to
 * the end of the full-width row.
 */
@Composable
fun LabeledValue(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Renders task text that can embed media cards and light bold or italic markup. The parsed parts
 * are remembered per text and media list, so the regex runs again only when either of them
 * changes.
 */
@Composable
fun MediaTextBlock(metin: String, media: List<MediaItem>) {
    // Splits the text at {{medya:id}} markers into plain text parts and media items
    val parts = remember(metin, media) {
        // Each entry is either (true, MediaItem) or (false, text piece). Example: "a {{medya:x}}
        // b", with an item whose id is x, gives the text "a ", then item x, then the text " b". A
        // marker whose id matches no item adds nothing, so it disappears from the output.
        val out = ArrayList<Pair<Boolean, Any>>()
        var pos = 0
        for (match in Regex("\\{\\{medya:([^}]+)\\}\\}").findAll(metin)) {
            if (match.range.first > pos) {
                out.add(false to metin.substring(pos, match.range.first))
            }
            val item = media.firstOrNull { it.id == match.groupValues[1] }
            if (item != null) {
                out.add(true to item)
            }
            // range.last is inclusive, so adding 1 moves the cursor just past the closing braces.
            // The next text piece then starts after the marker.
            pos = match.range.last + 1
        }
        // Whatever follows the last marker, or the whole text when there is no marker, becomes the
        // final text piece.
        if (pos < metin.length) {
            out.add(false to metin.substring(pos))
        }
        out
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for ((isMedia, entry) in parts) {
            if (isMedia) {
                MediaPreviewCard(entry as MediaItem)
                continue
            }
            // Blank pieces, such as the space between two neighbouring markers, are skipped
            // instead of being drawn as empty Text.
            val str = (entry as String).takeIf { !it.isBlank() }
            if (str != null) {
                // **bold** and *italic* markup
                val annotated = buildAnnotatedString {
                    var p = 0
                    // Group 2 holds the inner text of a **bold** run and group 4 that of an
                    // *italic* run. An unpaired asterisk matches neither and stays as literal
                    // text. Example: "a **b** *c*" gives "a ", bold "b", " ", italic "c".
                    for (m in Regex("(\\*\\*([^*]+)\\*\\*)|(\\*([^*]+)\\*)").findAll(str)) {
                        append(str.substring(p, m.range.first))
                        val bold = m.groups[2]?.value
                        val italic = m.groups[4]?.value
                        if (bold != null) {
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(bold) }
                        }
                        if (italic != null) {
                            withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(italic) }
                        }
                        // The cursor moves past the closing asterisks, so the next plain text
                        // appended starts after the styled run.
                        p = m.range.last + 1
                    }
                    append(str.substring(p))
                }
                Text(annotated, fontSize = 15.sp)
            }
        }
    }
}

/**
 * Body of a task once its location counts as reached: a step counter with a progress bar, then a
 * card whose content depends on the step's type. Apart from what SurveyStep remembers, the page
 * keeps no state of its own. Every button reports through a callback, and RouteScreen decides what
 * each one does.
 */
@Composable
fun TaskStepPage(
    task: Task,
    steps: List<MissionStep>,
    stepIndex: Int,
    statusText: String,
    arrived: Boolean,
    session: RecordingSession,
    heartRate: HeartRateMonitor?,
    compass: CompassSensorListener,
    program: RouteProgram,
    gpsTick: Int,
    onStepDone: () -> Unit,
    hintsUsed: Int,
    answer: String,
    busy: Boolean,
    attempts: Int,
    onCapture: () -> Unit,
    onAnswer: (String, Int, Boolean) -> Unit,
    onAnswerChange: (String) -> Unit,
    onScanQr: () -> Unit,
    onHint: (Int) -> Unit,
    onSkip: () -> Unit,
    onCompleteTask: () -> Unit
) {
    // A task without steps needs only the completion button, which goes straight to finishing the
    // task.
    if (steps.isEmpty()) {
        Button(onClick = onCompleteTask, modifier = Modifier.fillMaxWidth()) {
            Text(tr("Görevi tamamla"))
        }
        return
    }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(tr("Adım") + " " + (stepIndex + 1) + " / " + steps.size, fontSize = 13.sp)
            // Progress counts the current step as begun. Example: step index 0 of 4 steps shows
            // 1/4, a quarter-filled bar.
            LinearProgressIndicator(
                progress = { (stepIndex + 1).toFloat() / steps.size },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
    // When the index is outside the list, only the counter card is shown.
    val step = steps.getOrNull(stepIndex) ?: return
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(stepLabel(step), fontWeight = FontWeight.Bold, fontSize = 16.sp)
            if (statusText.isNotEmpty()) {
                Text(statusText, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
            // Any type not listed below, such as foto, selfie, video or ses, is a capture step.
            // Its button calls onCapture, and RouteScreen turns that into a permission request and
            // a pending capture.
            when (step.type) {
                // Keyed by the task and the step's place, so each survey starts with no answers.
                "anket" -> key(task, stepIndex) { SurveyStep(step) { r, t, s, m -> surveyReport(session, task, step, stepIndex, r, t, s, m, onStepDone) } }
                "medya" -> MediaStep(step, onStepDone)
                "quiz" -> QuizUi.QuizStep(step, RouteCallback({}, session, task) { onAnswer(answer, attempts, arrived) })
                "qr" -> Button(onClick = onScanQr, enabled = !busy) { Text(stepLabel(step)) }
                "nokta" -> {
                    // The button for a "nokta" step depends on arrived. RouteScreen computes it
                    // from the distance to this step's own coordinates, checked against the task's
                    // radius.
                    CompassArrow(step.latitude, step.longitude, session, compass, gpsTick)
                    Button(onClick = onStepDone, enabled = arrived) { Text(tr("Noktaya vardım")) }
                }
                else -> Button(onClick = onCapture, enabled = !busy) { Text(stepLabel(step)) }
            }
            // The hint button is shown whenever the program has a hint penalty configured, whether
            // or not that penalty is enabled.
            if (program.scoring?.hintPenalty != null) {
                TextButton(onClick = { onHint(hintsUsed + 1) }) { Text(tr("İpucu") + " (" + hintsUsed + ")") }
            }
            // The step's hint text appears once at least one hint has been requested in the
            // current task. startTask resets the count for each new task.
            if (hintsUsed > 0) step.ipucu?.let { Text("💡 " + it, fontSize = 13.sp) }
            // RouteScreen wires skip to completeStep, so a skipped step moves on exactly as a
            // finished one does.
            TextButton(onClick = onSkip) { Text(tr("Adımı atla")) }
        }
    }
}

/**
 * Collects one survey's answers. With scaleMax 0, each question gets a free-text field. Otherwise
 * each question gets a row of numbered circles from 1 to scaleMax, which work as a single choice
 * or, with multiSelect, as toggles. The three answer maps use the 0-based question index as key
 * and live only in this composable. The caller keys it by task and step, so a new survey starts
 * empty.
 */
@Composable
fun SurveyStep(
    step: MissionStep,
    onSubmit: (Map<Int, Int>, Map<Int, String>, Map<Int, Set<Int>>, Boolean) -> Unit
) {
    val survey = step.survey
    val questions: List<String> = survey?.questions ?: emptyList()
    // A missing scale defaults to 7. A negative scale is clamped to 0, which selects the free-text
    // form.
    val scaleMax = max(0, survey?.scaleMax ?: 7)
    val multi = survey?.multiSelect == true
    val hints: List<String> = survey?.hints ?: emptyList()
    val ratings = remember { mutableStateOf(emptyMap<Int, Int>()) }
    val texts = remember { mutableStateOf(emptyMap<Int, String>()) }
    val selections = remember { mutableStateOf(emptyMap<Int, Set<Int>>()) }
    // In multi mode, answered counts questions with at least one choice ticked. Otherwise it
    // counts questions that have a rating. Unticking every choice of a question makes it
    // unanswered again.
    val answered = if (multi) {
        selections.value.count { it.value.isNotEmpty() }
    } else {
        ratings.value.size
    }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val title = survey?.title
        if (!title.isNullOrEmpty()) {
            Text(title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
        if (multi && scaleMax > 0) {
            Text(
                tr("Birden çok seçenek işaretleyebilirsiniz."),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
        }
        questions.forEachIndexed { index, question ->
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("${index + 1}. $question", fontSize = 14.sp)
                val hint = hints.getOrNull(index)?.takeIf { it.isNotEmpty() }
                if (hint != null) {
                    Text("💡 $hint", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                }
                if (scaleMax == 0) {
                    // Each keystroke replaces the map with a copy holding the new text, so the
                    // state value changes and Compose recomposes.
                    OutlinedTextField(
                        value = texts.value[index] ?: "",
                        onValueChange = { texts.value = texts.value + (index to it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(tr("Yanıtınız")) }
                    )
                } else {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        for (value in 1..scaleMax) {
                            val selected = if (multi) {
                                selections.value[index]?.contains(value) == true
                            } else {
                                ratings.value[index] == value
                            }
                            Box(
                                modifier = Modifier
                                    .size(36.dp)
                                    .background(
                                        if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
                                        CircleShape
                                    )
                                    .clickable {
                                        // In multi mode a tap toggles the value: it is removed if
                                        // already chosen and added otherwise. In single mode the
                                        // tap replaces that question's rating.
                                        if (multi) {
                                            val chosen = selections.value[index] ?: emptySet()
                                            selections.value = selections.value +
                                                (index to (if (value in chosen) chosen - value else chosen + value))
                                        } else {
                                            ratings.value = ratings.value + (index to value)
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    value.toString(),
                                    color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
                                )
                            }
                        }
                    }
                    // Labels for the two ends of the scale. The weighted spacer pushes the max
                    // label to the far edge, and a missing label shows as empty text.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Text(survey?.minLabel ?: "", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp)
                        Spacer(Modifier.weight(1f))
                        Text(survey?.maxLabel ?: "", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp)
                    }
                }
            }
        }
        // On a numeric scale the button stays disabled until every question counts as answered. A
        // survey with no questions is enabled at once, since 0 ≥ 0. Free-text surveys can always
        // be sent, even with empty fields.
        Button(
            onClick = { onSubmit(ratings.value, texts.value, selections.value, multi) },
            modifier = Modifier.fillMaxWidth(),
            enabled = scaleMax == 0 || answered >= questions.size
        ) {
            Text(tr("Gönder"))
        }
    }
}

/**
 * Title card for a task. An untitled task is named by its 1-based position: index 2 gives "Görev
 * 3", passed through tr.
 */
@Composable
fun TaskInfoCard(task: Task, taskIndex: Int) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(task.title ?: tr("Görev " + (taskIndex + 1)), fontWeight = FontWeight.Bold, fontSize = 16.sp)
        }
    }
}

/**
 * Header row with the task counter, the remaining time and the score, and a bar for the tasks
 * finished so far.
 */
@Composable
fun TaskHeader(program: RouteProgram, taskIndex: Int, taskCount: Int, score: Int, elapsedSec: Int) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The counter is clamped to taskCount, so once the index moves past the last of 5
            // tasks it still reads 5 / 5.
            Text(
                tr("Görev " + min(taskIndex + 1, taskCount) + " / " + taskCount),
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.weight(1f))
            // Seconds left under a positive time limit. A null or zero limit gives null, and no
            // timer is shown. Example: a 30-minute limit at 1750 s elapsed leaves 50 s. That shows
            // as 0:50 in the error colour, and values under 180 s are orange.
            val remaining = program.timeLimitMinutes?.takeIf { it > 0 }?.let { it * 60 - elapsedSec }
            if (remaining != null) {
                val color = when {
                    remaining < 60 -> MaterialTheme.colorScheme.error
                    remaining < 180 -> ComposeColor(0xFFFF9800)
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                }
                // Once the remaining time is negative, the clock is replaced by the expired label.
                // Since the value is below 60, it still uses the error colour.
                Text(
                    if (remaining >= 0) String.format("⏱ %d:%02d", remaining / 60, remaining % 60) else tr("Süre doldu"),
                    color = color,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.width(10.dp))
            }
            // A program with no scoring config counts as scored. Only scoring with enabled = false
            // hides the points.
            if (program.scoring?.enabled != false) {
                Text("⭐ " + score + " " + tr("puan"), color = ComposeColor(0xFFFF9800), fontSize = 13.sp)
            }
        }
        // The bar shows finished tasks, since taskIndex equals the number completed. min keeps it
        // at 1.0 after the last task, and zero tasks give an empty bar.
        LinearProgressIndicator(
            progress = { if (taskCount > 0) min(taskIndex, taskCount).toFloat() / taskCount else 0f },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * One media step: it shows the researcher's photo, the first page of a document or a video, then a
 * done button. The file comes from the cache, or else from a download with a spinner. When the
 * download fails, a warning and a retry button are shown instead.
 */
@Composable
fun MediaStep(step: MissionStep, onDone: () -> Unit) {
    val context = LocalContext.current
    val media = step.media
    // The cache is checked synchronously on first composition, so an already-cached file shows
    // without a spinner. remember has no key, so the value is kept for as long as this composable
    // stays in the same place.
    val file = remember { mutableStateOf(media?.let { MediaCache.cachedFile(context, it.url(), it.type) }) }
    val downloading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Downloads once, only when the cache missed. A null result leaves the warning and retry
    // branch showing.
    LaunchedEffect(Unit) {
        if (file.value == null && media != null) {
            downloading.value = true
            file.value = MediaCache.download(context, media)
            downloading.value = false
        }
    }
    Text(media?.name ?: tr("Araştırmacının eklediği içerik"), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    val start = media?.startSec
    // The sample-length line appears only when both ends are set and the end comes after the
    // start. Example: 12.5 to 30.0 gives 17.5, shown as 17 s because toInt truncates.
    if (start != null) {
        val end = media.endSec
        if (end != null && end > start) {
            Text(
                tr("Örnek gösterim") + " · " + (end - start).toInt() + " " + tr("sn"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
        }
    }
    val current = file.value
    // The order of branches matters: a missing file shows the spinner while a download runs, and
    // the retry branch otherwise. Any type other than foto and belge falls through to the video
    // player.
    if (current == null && downloading.value) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
            Text(tr("İçerik indiriliyor…"), fontSize = 12.sp)
        }
    } else if (current == null) {
        Text(
            tr("İçerik henüz inmedi — araştırmacınızın anlattığı biçimde uygulayın."),
            color = ComposeColor(0xFFFF9800),
            fontSize = 13.sp
        )
        OutlinedButton(onClick = {
            if (media != null) {
                // The retry download runs in the composable's scope, so it is cancelled if the
                // step leaves the screen before it finishes.
                scope.launch {
                    downloading.value = true
                    file.value = MediaCache.download(context, media)
                    downloading.value = false
                }
            }
        }) {
            Text(tr("Tekrar dene"))
        }
    } else if (media?.type == "foto") {
        val image = remember(current) { BitmapFactory.decodeFile(current.path)?.asImageBitmap() }
        if (image != null) {
            Image(image, media.name, Modifier.fillMaxWidth().heightIn(max = 300.dp))
        }
    } else if (media?.type == "belge") {
        val image = remember(current) {
            runCatching {
                PdfRenderer(ParcelFileDescriptor.open(current, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                    renderer.openPage(0).use { page ->
                        val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmap.asImageBitmap()
                    }
                }
            }.getOrNull()
        }
        // Unlike the inline preview, a document that cannot be rendered shows an explicit message
        // here.
        if (image != null) {
            Image(image, media.name, Modifier.fillMaxWidth().heightIn(max = 400.dp))
        } else {
            Text(tr("Belge görüntülenemedi."), fontSize = 12.sp)
        }
    } else {
        AndroidView(
            factory = { ctx ->
                VideoView(ctx).apply {
                    setVideoPath(current.path)
                    setMediaController(MediaController(ctx))
                }
            },
            modifier = Modifier.fillMaxWidth().height(220.dp)
        )
    }
    // The done button is drawn in every branch, even when the content never arrived, so the step
    // can still be finished.
    Button(onClick = onDone, modifier = Modifier.fillMaxWidth()) {
        Text(tr("Tamamladım"))
    }
}

/**
 * Bottom sheet with the route's live figures (progress, score, pulse, steps, a map of the current
 * fix, compass heading) and three actions: pause or resume, send the data, and end the route.
 * Ending only reports through onEnd; the caller asks for confirmation.
 */
@Composable
fun SettingsSheet(
    program: RouteProgram,
    taskIndex: Int,
    taskCount: Int,
    score: Int,
    session: RecordingSession,
    heartRate: HeartRateMonitor?,
    compass: CompassSensorListener,
    compassTick: Int,
    sending: Boolean,
    onPauseToggle: () -> Unit,
    onSend: () -> Unit,
    onEnd: () -> Unit
) {
    // Read so the sheet follows a pause or resume: session.state is no Compose state.
    session.pauseToggles.value
    // The pause button's label is chosen by whether the session is currently in
    // RecordingState.DINLENME.
    val resting = session.state == RecordingState.DINLENME
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(tr("Rota Ayarları"), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        LabeledValue(tr("İlerleme"), tr("Görev") + " " + min(taskIndex + 1, taskCount) + " / " + taskCount)
        if (program.scoring?.enabled != false) {
            LabeledValue(tr("Puan"), score.toString())
        }
        // The pulse row appears only when a monitor was passed in and it has a reading.
        val bpm = heartRate?.bpm
        if (bpm != null) {
            LabeledValue(tr("Nabız"), "$bpm bpm")
        }
        LabeledValue(tr("Adım"), session.steps.toString())
        // The map of the current position is shown only once the session has a fix.
        val fix = session.currentFix()
        if (fix != null) {
            Text(tr("Neredeyim"), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            Box(modifier = Modifier.fillMaxWidth().height(160.dp)) {
                LocationMap(session, fix[0], fix[1], 25.0, null)
            }
        }
        // The compass line appears only after the sensor has produced a first azimuth. The value
        // is truncated to whole degrees.
        val azimuth = compass.lastAzimuthDegrees
        if (azimuth != null) {
            Text(
                "🧭 " + tr("Pusula") + ": " + azimuth.toInt() + "° (" + tr("kuzeye göre") + ")",
                fontSize = 13.sp
            )
        }
        HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
        Button(onClick = onPauseToggle, modifier = Modifier.fillMaxWidth()) {
            Text(if (resting) tr("Rotaya Devam Et") else tr("Rotayı Duraklat"))
        }
        OutlinedButton(onClick = onSend, modifier = Modifier.fillMaxWidth(), enabled = !sending) {
            Text(if (sending) tr("Gönderiliyor…") else tr("Verileri gönder"))
        }
        OutlinedButton(
            onClick = onEnd,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error)
        ) {
            Text(tr("Rotayı Sonlandır"))
        }
        Text(
            tr("Ayarları açmak rotayı durdurmaz — ham veri kaydı sürer. Yalnız \"Rotayı Duraklat\" dinlenmeye alır."),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )
    }
}

/**
 * The route player. It orders the tasks, owns all route state, and switches between the capture
 * screen, the QR scanner and the main column: the header, then either the arrival card or the task
 * and step pages, then the summary. It also hosts the settings sheet, the score dialog and the end
 * confirmation. State changes go through completeStep, finishTask and advanceTask. Those functions
 * also write progress onto the session (yonetici).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RouteScreen(
    program: RouteProgram,
    yonetici: RecordingSession,
    heartRate: HeartRateMonitor?,
    onSonlandir: () -> Unit,
    onKapat: () -> Unit
) {
    val context = LocalContext.current
    // The participant code is read from preferences once. It seeds the shuffle below, so each
    // participant keeps the same task order across recompositions.
    val participantCode = remember {
        context.getSharedPreferences("actiscope", 0).getString("katilimciKod", "") ?: ""
    }
    // The order is computed once per screen. With order "rastgele" and more than two tasks, a
    // first task of kind "baslangic" and a last task of kind "bitis" keep their places, and only
    // the rest are shuffled. Any other order mode keeps the program's list.
    val tasks = remember {
        var ordered: List<Task> = program.tasks
        if (program.order == "rastgele" && program.tasks.size > 2) {
            val head = ArrayList<Task>()
            val tail = ArrayList<Task>()
            val middle = ArrayList<Task>()
            program.tasks.forEachIndexed { index, task ->
                if (index == 0 && task.kind == "baslangic") {
                    head.add(task)
                } else if (index == program.tasks.size - 1 && task.kind == "bitis") {
                    tail.add(task)
                } else {
                    middle.add(task)
                }
            }
            // FNV-1a hash of the participant code seeds a per-participant deterministic shuffle
            var seed = 1469598103934665603L
            // Bytes are masked to 0..255 before the xor because Kotlin bytes are signed. Without
            // the mask, non-ASCII bytes would fold in as sign-extended values.
            for (b in participantCode.toByteArray(Charsets.UTF_8)) {
                seed = 1099511628211L * ((b.toLong() and 0xffL) xor seed)
            }
            // A Fisher–Yates shuffle from the end. Each position i swaps with some j in 0..i,
            // drawn after advancing the seed one linear congruential step. ushr 33 keeps the upper
            // bits as a non-negative number, so the modulo never goes negative. The same code
            // therefore always gives the same order.
            for (i in middle.size - 1 downTo 1) {
                seed = seed * 6364136223846793005L + 1442695040888963407L
                val j = ((seed ushr 33) % (i + 1)).toInt()
                val tmp = middle[i]
                middle[i] = middle[j]
                middle[j] = tmp
            }
            // Example: [start, A, B, C, end] keeps start first and end last; only A, B and C
            // change places.
            ordered = head + middle + tail
        }
        ordered
    }
    // These states are passed by reference to completeStep, finishTask, advanceTask and startTask,
    // which change them directly. A startedTaskIndex of -1 means no task has been started, so
    // startTask treats any index as new.
    val taskIndex = remember { mutableStateOf(0) }
    val stepIndex = remember { mutableStateOf(0) }
    val score = remember { mutableStateOf(0) }
    val hintsUsed = remember { mutableStateOf(0) }
    // The earned and possible points of the task just finished. While this is non-null the score
    // dialog is shown, and dismissing it is what advances to the next task.
    val scoreDialog = remember { mutableStateOf<Pair<Int, Int>?>(null) }
    val finishing = remember { mutableStateOf(false) }
    val startedTaskIndex = remember { mutableStateOf(-1) }
    val arrivalConfirmed = remember { mutableStateOf(false) }
    val taskSeconds = remember { mutableStateOf(0) }
    val taskDone = remember { mutableStateOf(false) }
    val stepAttempts = remember { mutableStateOf(0) }
    val statusMessage = remember { mutableStateOf<String?>(null) }
    val timeUp = remember { mutableStateOf(false) }
    val confirmEnd = remember { mutableStateOf(false) }
    val showSettings = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val sending = remember { mutableStateOf(false) }
    val elapsedSeconds = remember { mutableStateOf(0) }
    val pendingCapture = remember { mutableStateOf<PendingCapture?>(null) }
    val scanningQr = remember { mutableStateOf(false) }
    val permissionError = remember { mutableStateOf<String?>(null) }
    val pendingPermissionAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    // When every requested permission is granted, the action stored by requestPermissionsThen
    // runs. Otherwise an error line is shown. The stored action is cleared in both cases, so a
    // later grant cannot replay an old action.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.all { it }) {
            pendingPermissionAction.value?.invoke()
        } else {
            permissionError.value = tr("İzin verilmedi")
        }
        pendingPermissionAction.value = null
    }
    // Media consent defaults to true. When it is false, capture steps are completed without
    // opening the camera or recorder.
    val mediaConsent = remember {
        context.getSharedPreferences("actiscope", 0).getBoolean("onamMedya", true)
    }
    val inviteTest = remember {
        context.getSharedPreferences("actiscope", 0).getBoolean("davetTest", false)
    }
    // The listener starts when the screen enters composition and stops when it leaves. Each
    // reading bumps compassTick, which is passed down as gpsTick to redraw the arrows.
    val compass = remember { CompassSensorListener(context) }
    val compassTick = remember { mutableStateOf(0) }
    DisposableEffect(Unit) {
        compass.start { compassTick.value = compassTick.value + 1 }
        onDispose { compass.stop() }
    }
    BackHandler { onKapat() }
    LaunchedEffect(Unit) {
        // Resume point: the same program continues at the task and step saved on the session.
        RouteResumeCoroutine(yonetici, program, taskIndex, stepIndex, score, startedTaskIndex, arrivalConfirmed, tasks, hintsUsed, taskSeconds, taskDone)
    }
    // The 1 s route loop: strict time limit and arrival at "nokta" steps.
    val loopTick = remember { mutableStateOf(0) }
    val loopTimeUp = remember { mutableStateOf(false) }
    val loopStopped = remember { mutableStateOf(false) }
    val locationChecks = remember { mutableStateOf(0) }
    LaunchedEffect(Unit) {
        runTrainingLoop(
            yonetici, program, onSonlandir, loopTick, tasks, taskIndex, arrivalConfirmed, taskDone, taskSeconds,
            loopTimeUp, { finishing.value = true }, loopStopped, stepIndex, scoreDialog, locationChecks,
            statusMessage, hintsUsed, score, startedTaskIndex
        )
    }
    // Counts seconds for the header clock and for the current task. startTask resets taskSeconds.
    // timeUp is set only once, when the limit is reached, so the expired message is written a
    // single time. The loop runs as long as the screen is composed, including while the settings
    // sheet is open.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000)
            elapsedSeconds.value = elapsedSeconds.value + 1
            taskSeconds.value = taskSeconds.value + 1
            val limit = program.timeLimitMinutes
            if (limit != null && limit > 0 && elapsedSeconds.value >= limit * 60 && !timeUp.value) {
                timeUp.value = true
                statusMessage.value = tr("Süre doldu")
            }
        }
    }
    // Keyed by the current step and task values, so every change of step or task resets the
    // attempt count and clears a leftover permission error.
    LaunchedEffect(readStep(stepIndex), readInt(taskIndex)) {
        stepAttempts.value = 0
        permissionError.value = null
    }
    val scope = rememberCoroutineScope()
    val capture = pendingCapture.value
    // While a capture is pending it replaces the whole route UI. The early return means nothing
    // else on this screen is drawn or handled until the capture state is cleared.
    if (capture != null) {
        CaptureScreen(capture, scope, pendingCapture, tasks, taskIndex, stepIndex, yonetici, permissionError, statusMessage, program, hintsUsed, score, scoreDialog, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
        return
    }
    // While scanning, the scanner replaces the screen. It receives the step's expected code. The
    // text passed back is not checked here: any result completes the step, and cancelling just
    // closes the scanner.
    if (scanningQr.value) {
        ScanContent(
            currentStep(tasks, taskIndex, stepIndex)?.code,
            { _: String ->
                scanningQr.value = false
                completeStep(yonetici, tasks, taskIndex, stepIndex, statusMessage, program, hintsUsed, score, scoreDialog, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
            },
            { scanningQr.value = false }
        )
        return
    }
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(modifier = Modifier.fillMaxSize()) { padding ->
            val quizAnswer = remember { mutableStateOf("") }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                val task = currentTask(tasks, taskIndex)
                // The summary replaces the task UI once the index has moved past the last task, or
                // after the participant confirmed ending the route.
                if (task == null || finishing.value) {
                    RouteSummaryCard(program, readScore(score), yonetici, onSonlandir, onKapat)
                } else {
                    if (inviteTest) {
                        Text(tr("Test modu"), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                    }
                    TaskHeader(program, readInt(taskIndex), tasks.size, readScore(score), elapsedSeconds.value)
                    TextButton(onClick = { showSettings.value = true }) { Text(tr("Rota Ayarları")) }
                    // Until the task location is reached or the arrival is marked, only the
                    // arrival card is shown. The mark button is enabled when the distance is
                    // within the task radius, and with no fix the distance counts as
                    // Double.MAX_VALUE, so the button stays disabled.
                    val arrived = isWithinRadius(taskIndex, arrivalConfirmed, yonetici, tasks)
                    if (!arrived) {
                        RouteStepCard(
                            task, program, yonetici, compass, compassTick.value,
                            { writeBoolean(arrivalConfirmed, true) },
                            (taskDistance(yonetici, tasks, taskIndex) ?: Double.MAX_VALUE) <= (task.radiusMeters ?: 10.0),
                            readCount(hintsUsed),
                            program.scoring?.hintPenalty?.enabled == true,
                            { hintsUsed.value = it }
                        )
                    } else {
                        // The task's card (its text with the media, its points) and the checklist of its steps.
                        ElevatedCard(Modifier.fillMaxWidth()) { TaskListCard(readInt(taskIndex), 1, task)(this) }
                        // The step checklist card is added only when the task has steps.
                        val steps = stepsOfTask(tasks, taskIndex)
                        if (steps.isNotEmpty()) ElevatedCard(Modifier.fillMaxWidth()) { TaskListCard(readStep(stepIndex), 0, steps)(this) }
                        // Here arrived is the distance to the current "nokta" step. For any other
                        // step type, distanceToTarget returns null, which becomes
                        // Double.MAX_VALUE, so arrived is false.
                        TaskStepPage(
                            task = task,
                            steps = stepsOfTask(tasks, taskIndex),
                            stepIndex = readStep(stepIndex),
                            statusText = statusMessage.value ?: "",
                            arrived = (distanceToTarget(taskIndex, stepIndex, yonetici, tasks) ?: Double.MAX_VALUE) <= (task.radiusMeters ?: 10.0),
                            session = yonetici,
                            heartRate = heartRate,
                            compass = compass,
                            program = program,
                            gpsTick = compassTick.value,
                            onStepDone = {
                                completeStep(yonetici, tasks, taskIndex, stepIndex, statusMessage, program, hintsUsed, score, scoreDialog, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
                            },
                            hintsUsed = readCount(hintsUsed),
                            answer = quizAnswer.value,
                            busy = busy.value,
                            attempts = stepAttempts.value,
                            onCapture = {
                                val step = currentStep(tasks, taskIndex, stepIndex)
                                if (step != null) {
                                    // Without media consent the step is completed straight away,
                                    // with no permission request and no recording.
                                    if (!mediaConsent) {
                                        completeStep(yonetici, tasks, taskIndex, stepIndex, statusMessage, program, hintsUsed, score, scoreDialog, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
                                    } else {
                                        // Video and audio steps also ask for RECORD_AUDIO. The
                                        // capture is queued only after every permission is
                                        // granted, either at once or through the launcher
                                        // callback.
                                        requestPermissionsThen(permissionLauncher, context, pendingPermissionAction, step.type == "video" || step.type == "ses") {
                                            pendingCapture.value = PendingCapture(step.type, step.durationSec, step.type == "selfie")
                                        }
                                    }
                                }
                            },
                            onAnswer = { _, tries, _ ->
                                stepAttempts.value = tries + 1
                                quizAnswer.value = ""
                                completeStep(yonetici, tasks, taskIndex, stepIndex, statusMessage, program, hintsUsed, score, scoreDialog, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
                            },
                            onAnswerChange = { quizAnswer.value = it },
                            onScanQr = {
                                requestPermissionsThen(permissionLauncher, context, pendingPermissionAction, false) {
                                    // The scanner needs the camera only, so withAudio is false.
                                    scanningQr.value = true
                                }
                            },
                            onHint = { hintsUsed.value = it },
                            onSkip = {
                                completeStep(yonetici, tasks, taskIndex, stepIndex, statusMessage, program, hintsUsed, score, scoreDialog, startedTaskIndex, taskSeconds, taskDone, arrivalConfirmed)
                            },
                            onCompleteTask = {
                                finishTask(taskIndex, yonetici, tasks, hintsUsed, score, program, scoreDialog, startedTaskIndex, stepIndex, taskSeconds, taskDone, arrivalConfirmed)
                            }
                        )
                    }
                    permissionError.value?.let {
                        Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                    }
                }
            }
        }
        // The sheet overlays the route without pausing it. Send runs SessionTask with the task,
        // step and sending states, and End closes the sheet and opens the confirmation dialog.
        if (showSettings.value) {
            ModalBottomSheet(onDismissRequest = { showSettings.value = false }) {
                SettingsSheet(
                    program, readInt(taskIndex), tasks.size, readScore(score), yonetici, heartRate, compass,
                    compassTick.value, sending.value,
                    onPauseToggle = { yonetici.togglePause() },
                    onSend = { SessionTask(program, tasks, taskIndex as MutableState<Any?>, stepIndex as MutableState<Any?>, sending as MutableState<Any?>)() },
                    onEnd = {
                        showSettings.value = false
                        confirmEnd.value = true
                    }
                )
            }
        }
        // With scoring on, finishTask only fills scoreDialog. Moving to the next task happens
        // here, when the dialog is dismissed.
        val pendingScore = scoreDialog.value
        if (pendingScore != null) {
            ScoreDialog(pendingScore.first, pendingScore.second) {
                scoreDialog.value = null
                advanceTask(yonetici, tasks, taskIndex, score, program, startedTaskIndex, stepIndex, hintsUsed, taskSeconds, taskDone, arrivalConfirmed)
            }
        }
    }
    // Confirming sets finishing, so the summary replaces the tasks on the next composition, and
    // onSonlandir is called. Dismissing only closes the dialog.
    if (confirmEnd.value) {
        AlertDialog(
            onDismissRequest = { confirmEnd.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmEnd.value = false
                    finishing.value = true
                    onSonlandir()
                }) { Text(tr("Sonlandır")) }
            },
            dismissButton = {
                TextButton(onClick = { confirmEnd.value = false }) { Text(tr("Vazgeç")) }
            },
            title = { Text(tr("Rotayı sonlandır?")) },
            text = { Text(tr("Rota kaydı bitirilecek.")) }
        )
    }
}

/**
 * Route summary card: the figures are read from the session, the result is saved once, and the
 * participant can share a one-line text or close. Steps, calories and distance are passed on only
 * when positive, or over 50 m for distance; otherwise they are null and left out.
 */
@Composable
fun RouteSummary(program: RouteProgram, score: Int, session: RecordingSession, onSaved: () -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current
    val saveResult = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    val participantCode = remember {
        context.getSharedPreferences("actiscope", 0).getString("katilimciKod", "") ?: ""
    }
    val scope = rememberCoroutineScope()
    // These values are read on every recomposition. The save effect below uses the ones from the
    // first composition, since it runs once.
    val elapsedMs = session.elapsedMs()
    val steps = session.steps.takeIf { it > 0 }
    val calories = session.calories.takeIf { it > 0.0 }
    val distance = session.distanceMeters.takeIf { it > 50.0 }
    val avgHeartRate = session.averageHeartRate()
    val maxHeartRate = session.maxHeartRate.takeIf { it > 0 }
    val difficulty = session.difficulty
    val enjoyment = session.enjoyment
    // Saves once when the card first appears, shows the returned message, and then calls onSaved,
    // whatever the result.
    LaunchedEffect(Unit) {
        saving.value = true
        saveResult.value = RouteResults.save(context, program, score, elapsedMs, steps, calories, distance)
        saving.value = false
        onSaved()
    }
    // Example: 12 minutes 5 seconds, 1500 steps and 2300 m give the name, then "12:05", "1500
    // adım" and "2.30 km", joined by " · ". Points are added unless scoring is disabled.
    val shareText = buildString {
        append("🏃 ActiScope — " + program.name + "\n⏱ " + formatElapsed(elapsedMs))
        if (steps != null) {
            append(" · 👟 " + steps + " adım")
        }
        if (calories != null) {
            append(" · 🔥 " + calories.toInt() + " kcal")
        }
        if (distance != null) {
            append(String.format(" · 📍 %.2f km", distance / 1000))
        }
        if (program.scoring?.enabled != false) {
            append(" · ⭐ " + score + " puan")
        }
    }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(program.name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                StatBox(Modifier.weight(1f), "⏱", formatElapsed(elapsedMs), tr("süre"))
                StatBox(Modifier.weight(1f), "👟", (steps ?: 0).toString(), tr("adım"))
                StatBox(Modifier.weight(1f), "⭐", score.toString(), tr("puan"))
            }
            if (avgHeartRate != null || maxHeartRate != null || difficulty != null || enjoyment != null) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    avgHeartRate?.let { StatusLine("❤", it.toString(), tr("ort. nabız")) }
                    maxHeartRate?.let { StatusLine("❤", it.toString(), tr("maks. nabız")) }
                    difficulty?.let { StatusLine("", "$it/10", tr("zorluk")) }
                    enjoyment?.let { StatusLine("", "$it/10", tr("eğlence")) }
                }
            }
            if (participantCode.isNotEmpty()) {
                Text(tr("Katılımcı") + ": " + participantCode, fontSize = 12.sp)
            }
            if (saving.value) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            }
            saveResult.value?.let { Text(it, fontSize = 12.sp) }
            // Opens the system chooser with the plain-text share line.
            Button(
                onClick = {
                    scope.launch {
                        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText)
                        context.startActivity(Intent.createChooser(intent, null))
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(tr("Paylaş"))
            }
            OutlinedButton(onClick = onClose, modifier = Modifier.fillMaxWidth()) {
                Text(tr("Kapat"))
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Utility helpers
// ---------------------------------------------------------------------------

fun formatElapsed(ms: Long): String {
    // Whole seconds are split into minutes and seconds, with seconds zero-padded. Example: 125 000
    // ms gives 125 s and then "2:05"; leftover milliseconds are dropped.
    val totalSec = (ms / 1000).toInt()
    val min = totalSec / 60
    val sec = totalSec % 60
    return "%d:%02d".format(min, sec)
}

/**
 * Great-circle distance in metres by the haversine formula. atan2(√a, √(1−a)) is half the central
 * angle, so it is multiplied by 2 × 6.371E6, the mean Earth radius in metres. Two identical points
 * give 0.
 */
fun haversineMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLon / 2) * sin(dLon / 2)
    return atan2(sqrt(a), sqrt(1 - a)) * (2 * 6.371E6)
}

/**
 * Runs action at once when the camera permission, plus the microphone permission if withAudio is
 * set, is already granted. Otherwise it stores the action and asks the system. RouteScreen's
 * launcher callback runs the stored action only if all permissions are granted.
 */
fun requestPermissionsThen(
    launcher: ActivityResultLauncher<Array<String>>,
    context: Context,
    pendingAction: MutableState<(() -> Unit)?>,
    withAudio: Boolean,
    action: () -> Unit
) {
    val permissions = buildList {
        add("android.permission.CAMERA")
        if (withAudio) add("android.permission.RECORD_AUDIO")
    }
    // 0 is PackageManager.PERMISSION_GRANTED.
    if (permissions.all { ContextCompat.checkSelfPermission(context, it) == 0 }) {
        action()
        return
    }
    // The action must be stored before launching, because the launcher's callback reads
    // pendingAction when the result arrives.
    pendingAction.value = action
    launcher.launch(permissions.toTypedArray())
}

/**
 * Runs action at most once per flag. The flag is set before the call, so a re-entrant call made
 * from inside action is skipped too.
 */
fun runOnce(action: () -> Unit, done: MutableState<Boolean>) {
    if (!done.value) {
        done.value = true
        action()
    }
}

/**
 * Moves to the next step of the current task, or finishes the task after its last step. The
 * session's step index is updated in step, so a resumed route continues from the same step.
 */
fun completeStep(
    session: RecordingSession,
    tasks: List<Task>,
    taskIndex: MutableState<Int>,
    stepIndex: MutableState<Int>,
    statusMessage: MutableState<String?>,
    program: RouteProgram,
    hintsUsed: MutableState<Int>,
    score: MutableState<Int>,
    scoreDialog: MutableState<Pair<Int, Int>?>,
    startedTaskIndex: MutableState<Int>,
    taskSeconds: MutableState<Int>,
    taskDone: MutableState<Boolean>,
    arrivalConfirmed: MutableState<Boolean>
) {
    val size = stepsOfTask(tasks, taskIndex).size
    val taskNo = taskIndex.value
    val stepNo = readStep(stepIndex)
    val step = currentStep(tasks, taskIndex, stepIndex)
    // The log uses the 0-based step number taken before the move.
    EventLog.log("adım tamam: görev " + taskNo + " adım " + stepNo + "/" + size + " (" + (step?.type ?: "?") + ")")
    // Example: 3 steps at index 1 moves to index 2 and shows step 3/3. At index 2 the task is
    // finished instead.
    if (stepIndex.value + 1 < size) {
        stepIndex.value = stepIndex.value + 1
        session.stepIndex = stepIndex.value
        statusMessage.value = tr("✓ Kaydedildi — adım " + (stepIndex.value + 1) + "/" + size)
    } else {
        finishTask(taskIndex, session, tasks, hintsUsed, score, program, scoreDialog, startedTaskIndex, stepIndex, taskSeconds, taskDone, arrivalConfirmed)
    }
}

/**
 * Prepares the task at index. It resets the step, hint, timer, done and arrival states and copies
 * the index and task count onto the session. The task record opens only while the session is
 * recording or resting. An index outside the list does nothing.
 */
fun startTask(
    tasks: List<Task>,
    session: RecordingSession,
    program: RouteProgram,
    startedTaskIndex: MutableState<Int>,
    stepIndex: MutableState<Int>,
    hintsUsed: MutableState<Int>,
    taskSeconds: MutableState<Int>,
    taskDone: MutableState<Boolean>,
    arrivalConfirmed: MutableState<Boolean>,
    index: Int
) {
    val task = tasks.getOrNull(index) ?: return
    // Calling again for the task already started changes nothing, so progress within that task is
    // not reset.
    if (startedTaskIndex.value == index) return
    startedTaskIndex.value = index
    stepIndex.value = 0
    hintsUsed.value = 0
    taskSeconds.value = 0
    taskDone.value = false
    arrivalConfirmed.value = false
    session.taskIndex = index
    session.taskCount = tasks.size
    val title = task.title ?: tr("Görev " + (index + 1))
    val taskId = program.id + "#" + index
    val points = task.points()
    val state = session.state
    // The record holds the task id (program id plus "#" and the index), the title, the start time
    // and the full points. finishTask later adds the end time and the points actually earned.
    if (state == RecordingState.KAYIT || state == RecordingState.DINLENME) {
        session.taskTitle = title
        session.activeTask = JSONObject()
            .put("gorev_id", taskId)
            .put("baslik", title)
            .put("bas_ms", System.currentTimeMillis())
            .put("puan", points)
        EventLog.log("görev başladı: " + title)
    }
}

/**
 * Scores the current task, adds the points to the total, and closes the session's open task
 * record. Then it either shows the score dialog or, with scoring disabled, advances at once. When
 * there is no current task, nothing happens.
 */
fun finishTask(
    taskIndex: MutableState<Int>,
    session: RecordingSession,
    tasks: List<Task>,
    hintsUsed: MutableState<Int>,
    score: MutableState<Int>,
    program: RouteProgram,
    scoreDialog: MutableState<Pair<Int, Int>?>,
    startedTaskIndex: MutableState<Int>,
    stepIndex: MutableState<Int>,
    taskSeconds: MutableState<Int>,
    taskDone: MutableState<Boolean>,
    arrivalConfirmed: MutableState<Boolean>
) {
    val task = currentTask(tasks, taskIndex) ?: return
    val scoring = program.scoring
    var earned: Int
    if (scoring != null) {
        earned = task.points()
        val used = hintsUsed.value
        val penalty = scoring.hintPenalty
        if (penalty != null && penalty.enabled == true && used > 0) {
            // Each further hint costs incrementPercent more than the previous one
            val first = penalty.basePercent ?: 10.0
            val increment = penalty.incrementPercent ?: 5.0
            var total = 0.0
            // Hint i costs base + (i−1) × increment percent. Example: base 10 and increment 5 with
            // 3 hints give 10 + 15 + 20 = 45%, so a 40-point task earns round(55 × 40 / 100) = 22.
            for (i in 1..used) {
                total += (i - 1) * increment + first
            }
            // The percentage is floored at 0 before scaling, so many hints bring the points to 0
            // and never below. Example: 10 hints at the defaults cost 325%, which gives 0.
            earned = max(0, Math.round(max(0.0, 100 - total) * earned / 100).toInt())
        }
    } else {
        earned = task.points()
    }
    score.value = readScore(score) + earned
    // The record is added to the log only when startTask opened one. With no open record, only the
    // score changes.
    val record = session.activeTask
    if (record != null) {
        record.put("son_ms", System.currentTimeMillis()).put("puan", earned)
        session.taskLog.add(record)
        session.activeTask = null
    }
    // Scoring without any config still shows the dialog, since only enabled = false skips it.
    if (program.scoring?.enabled != false) {
        scoreDialog.value = earned to task.points()
    } else {
        advanceTask(session, tasks, taskIndex, score, program, startedTaskIndex, stepIndex, hintsUsed, taskSeconds, taskDone, arrivalConfirmed)
    }
}

/**
 * Moves to the next task. The new index is also the number of completed tasks, and it is copied
 * onto the session together with the score and a step index of 0.
 */
fun advanceTask(
    session: RecordingSession,
    tasks: List<Task>,
    taskIndex: MutableState<Int>,
    score: MutableState<Int>,
    program: RouteProgram,
    startedTaskIndex: MutableState<Int>,
    stepIndex: MutableState<Int>,
    hintsUsed: MutableState<Int>,
    taskSeconds: MutableState<Int>,
    taskDone: MutableState<Boolean>,
    arrivalConfirmed: MutableState<Boolean>
) {
    val next = readInt(taskIndex) + 1
    taskIndex.value = next
    session.completedTaskCount = next
    session.stepIndex = 0
    session.score = readScore(score)
    session.taskIndex = next
    // Past the last task nothing is started. currentTask then returns null, and RouteScreen shows
    // the summary.
    if (next < tasks.size) {
        startTask(tasks, session, program, startedTaskIndex, stepIndex, hintsUsed, taskSeconds, taskDone, arrivalConfirmed, next)
    }
}

/**
 * Distance in metres from the session's fix to the current task. It returns null when there is no
 * task, the task has no coordinates, or there is no fix yet.
 */
fun taskDistance(session: RecordingSession, tasks: List<Task>, taskIndex: MutableState<Int>): Double? {
    val task = currentTask(tasks, taskIndex) ?: return null
    val targetLat = task.latitude ?: return null
    val targetLon = task.longitude ?: return null
    val fix = session.currentFix() ?: return null
    return haversineMeters(fix[0], fix[1], targetLat, targetLon)
}

fun currentTask(tasks: List<Task>, taskIndex: MutableState<Int>): Task? {
    return tasks.getOrNull(readInt(taskIndex))
}

/**
 * Whether the task UI may show. It is true when there is no current task, when the task has no
 * location, when arrival is not required (a null requirement counts as required), or when the
 * arrival was marked. Otherwise the fix must lie within the task radius (10 m by default), and
 * with no fix it is false.
 */
fun isWithinRadius(taskIndex: MutableState<Int>, arrivalMarked: MutableState<Boolean>, session: RecordingSession, tasks: List<Task>): Boolean {
    val task = currentTask(tasks, taskIndex) ?: return true
    if (task.hasLocation() && (task.requiresArrival ?: true) && !arrivalMarked.value) {
        val dist = taskDistance(session, tasks, taskIndex)
        val radius = task.radiusMeters ?: 10.0
        return dist != null && dist <= radius
    }
    return true
}

/**
 * Distance to the current step's target, only for "nokta" steps that have both coordinates and
 * only once there is a fix. Every other case returns null.
 */
fun distanceToTarget(taskIndex: MutableState<Int>, stepIndex: MutableState<Int>, session: RecordingSession, tasks: List<Task>): Double? {
    val step = currentStep(tasks, taskIndex, stepIndex)
    if (step != null && step.type == "nokta") {
        val targetLat = step.latitude
        val targetLon = step.longitude
        if (targetLat != null && targetLon != null) {
            val fix = session.currentFix() ?: return null
            return haversineMeters(fix[0], fix[1], targetLat, targetLon)
        }
    }
    return null
}

/**
 * Returns null when the step index is outside the current task's parsed steps.
 */
fun currentStep(tasks: List<Task>, taskIndex: MutableState<Int>, stepIndex: MutableState<Int>): MissionStep? {
    val steps = stepsOfTask(tasks, taskIndex)
    return steps.getOrNull(readStep(stepIndex))
}

/**
 * Each call parses the current task's raw step list again through missionStep, dropping entries
 * that are not JSON objects. With no task or no steps, the result is empty.
 */
fun stepsOfTask(tasks: List<Task>, taskIndex: MutableState<Int>): List<MissionStep> {
    val task = currentTask(tasks, taskIndex)
    return task?.steps?.mapNotNull(::missionStep) ?: emptyList()
}

/**
 * Button and title text for each step type. Example: a video step of 45 s reads "≤20 sn", one of
 * 12 s reads "≤12 sn", and no duration reads 20. An unknown type shows its raw type string.
 */
fun stepLabel(step: MissionStep): String = when (step.type) {
    "selfie" -> tr("🤳 Selfie çek")
    "qr" -> tr("🔳 Karekod okut")
    "ses" -> tr("🎙 Ses kaydet")
    "foto" -> tr("📷 Fotoğraf çek")
    "quiz" -> "❓ Quiz"
    "anket" -> "📋 " + (step.survey?.title ?: "Anket")
    "medya" -> "🎬 " + (step.media?.name ?: tr("Örnek gösterim"))
    "nokta" -> tr("📍 İşaretli noktaya ilerle")
    "video" -> tr("🎥 Video çek (≤" + min(20, step.durationSec ?: 20) + " sn)")
    else -> step.type
}

/**
 * Thin accessors for the route states, used by the route functions in place of reading .value
 * inline.
 */
fun readInt(state: MutableState<Int>): Int = state.value
fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
fun readStep(state: MutableState<Int>): Int = state.value
fun readCount(state: MutableState<Int>): Int = state.value
fun readScore(state: MutableState<Int>): Int = state.value


// The model's names as this player reads them (AksProgram, Task, AksAdim, AksAnket, AksCeza, DeviceInfo).
private val RouteProgram.tasks get() = gorevler
private val RouteProgram.order get() = gorevSirasiKip
private val RouteProgram.scoring get() = puanlama
private val RouteProgram.timeLimitMinutes get() = sureDk
private val RouteProgram.id get() = programId
private val RouteProgram.name get() = ad
private val ScoringConfig.hintPenalty get() = penalty
private val AksCeza.enabled get() = acik
private val AksCeza.basePercent get() = taban
private val AksCeza.incrementPercent get() = artis
private val Task.kind get() = role
/**
 * The task's points as an Int. finishTask adds this value to the score and records it as the
 * possible points.
 */
private fun Task.points() = pointsAsInt
private fun Task.hasLocation() = hasLocation
private val Task.requiresArrival get() = locationRequired
private val MissionStep.type get() = tur
private val MissionStep.latitude get() = enlem
private val MissionStep.longitude get() = boylam
private val MissionStep.code get() = kodIcerik
private val MissionStep.durationSec get() = sureSn
private val MissionStep.survey get() = anket
private val MissionStep.media get() = medya
private val AksAnket.title get() = ad
private val AksAnket.questions get() = maddeler
private val AksAnket.scaleMax get() = olcek
private val AksAnket.multiSelect get() = coklu
private val AksAnket.hints get() = ipuclari
private val AksAnket.minLabel get() = sol
private val AksAnket.maxLabel get() = sag
private val HeartRateMonitor.bpm get() = heartRate

/**
 * A survey's answers go into the session's events as reported by [SettingsSaveAction]: the
 * survey title, the step number, the ratings (or the multi-select choices) and the free texts.
 */
private fun surveyReport(
    session: RecordingSession, task: Task, step: MissionStep, stepIndex: Int,
    ratings: Map<Int, Int>, texts: Map<Int, String>, selections: Map<Int, Set<Int>>, multi: Boolean, onDone: () -> Unit
) {
    // Wraps the session, the task and onDone in a RouteCallback. The lambda builds the survey's
    // JSON record and hands it to that callback. The answer maps are wrapped in fresh states for
    // SettingsSaveAction.
    val report = RouteCallback({}, session, task, onDone)
    SettingsSaveAction({ title: String, no: Int, puan: Map<*, *>, metin: Map<*, *>, secim: Map<*, *> ->
        report(JSONObject().put("tur", "anket").put("anket", title).put("adim", no)
            .put("puanlar", json(puan)).put("metinler", json(metin)).put("secimler", json(secim)))
        Unit
    }, step.anket, stepIndex, multi, mutableStateOf(ratings), mutableStateOf(texts), mutableStateOf(selections)).invoke()
}

/** An answer map as a JSON object (its keys, the question numbers, as text). */
private fun json(map: Map<*, *>) = JSONObject(map.entries.associate { it.key.toString() to it.value })

/** One step of a task's catalog list (adimlar), keys named as [AksAdim]'s fields; null for anything that is not an object. */
fun missionStep(value: Any?): MissionStep? {
    // Builds a step from one JSON object. isNull is true for a missing key as well as for an
    // explicit null, so absent fields become null instead of throwing.
    val o = value as? JSONObject ?: return null
    fun text(key: String) = if (o.isNull(key)) null else o.getString(key)
    fun number(key: String) = if (o.isNull(key)) null else o.getDouble(key)
    fun flag(key: String) = if (o.isNull(key)) null else o.getBoolean(key)
    // A missing array gives an empty list. Each element is read with getString.
    fun list(key: String) = o.optJSONArray(key)?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: emptyList()
    // The survey is built only when "anket" is an object. Its question and hint arrays default to
    // empty lists, and every other field may be null.
    val anket = o.optJSONObject("anket")?.let { a ->
        AksAnket(if (a.isNull("id")) null else a.getString("id"), if (a.isNull("ad")) null else a.getString("ad"),
            if (a.isNull("olcek")) null else a.getInt("olcek"), if (a.isNull("sol")) null else a.getString("sol"),
            if (a.isNull("sag")) null else a.getString("sag"),
            a.optJSONArray("maddeler")?.let { m -> (0 until m.length()).map { m.getString(it) } } ?: emptyList(),
            if (a.isNull("coklu")) null else a.getBoolean("coklu"),
            a.optJSONArray("ipuclari")?.let { m -> (0 until m.length()).map { m.getString(it) } } ?: emptyList())
    }
    // Arguments are positional and must keep the order of AksAdim's constructor. "tur" uses
    // optString, so a step without a type gets an empty type, which stepLabel shows as is.
    return MissionStep(
        o.optString("tur"), text("refId"), text("kodIcerik"), if (o.isNull("sureSn")) null else o.getInt("sureSn"), text("kamera"),
        anket, MediaItem.from(o.opt("medya")), number("enlem"), number("boylam"), number("yaricap"), text("kip"), text("soru"),
        text("dogruMetin"), text("ipucu"), flag("maske"), list("secenekler"), text("boslukMetin"), flag("secenekGoster"),
        number("dogruDeger"), number("minDeger"), number("maksDeger"), number("sapmaYuzde"), flag("konumGerekli"),
    )
}
