/*
 * Collects app-wide static helpers in one companion: Cursor and SQLite index lookups, text
 * hit-testing and character classes, index and range checks, JSON storage of session summaries, a
 * cached device id, and version and translation helpers. It also holds composable screens (week
 * plan, today card, survey, score slider, lazy list) written directly against a Composer. Each of
 * them opens a restart group, works out change bits to decide whether it may skip, and reads or
 * writes remembered slots in a fixed order. The private adapters at the end map these calls onto
 * public Compose functions through emit. The remembered states are shared by reference with card
 * bodies and loaders that write to them.
 */
@file:OptIn(InternalComposeApi::class, ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)

package app.util

import android.content.Context
import android.database.Cursor
import android.provider.Settings
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.GraphicsContext
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalScrollCaptureInProgress
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeutil.emit
import app.route.SensorPanelLambda
import app.route.loadPlan
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Arrangement.Horizontal as HorizontalArrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement.Vertical as VerticalArrangement
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.text.font.FontFamily.Resolver as FontFamilyResolver
import androidx.compose.ui.geometry.Rect as Bounds
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.graphics.Color as ArgbColor
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Canvas
import app.i18n.LocalizedStrings as Language
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Alignment.Horizontal as HorizontalAlign
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment.Vertical as VerticalAlign
import org.json.JSONArray
import org.json.JSONObject
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerConstants
import androidx.compose.runtime.State
import androidx.room.util.TableInfo.Index as IndexInfo
import app.route.AksProgram
import app.route.StateSetter
import app.route.SortComparator
import app.route.InitCoroutine as LoadProgramEffect
import app.route.ScheduleEntry as PlannedSession
import app.route.TaskResponse as Program
import screens.ProgramStore
import app.route.ElevatedCardContent
import app.route.LabeledFieldLambda as SliderRestart
import app.route.WorkoutPlanCard
import screens.SurveySubmit
import session.SameIdFilter
import app.recording.RecordingSession
import session.SessionSummary
import shared.SharedHelpers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import java.util.UUID

/**
 * Remembered slots are stored untyped, so each state is held with this alias and cast to a typed
 * MutableState only where a consumer needs that type.
 */
private typealias MutableStateHolder = MutableState<Any?>

// The compiled bodies below call Composer members by the names of the compiled ComposerImpl;
// these map them to the public Composer API.
private fun Composer.changedBoolean(value: Boolean) = changed(value)
/**
 * These overloads narrow to Composer.changed for primitives, so the comparison uses the value
 * rather than a boxed instance.
 */
private fun Composer.changedFloat(value: Float) = changed(value)
private fun Composer.changedInt(value: Int) = changed(value)
/**
 * Every caller here passes false, so this always closes a replace group and must follow a matching
 * startReplaceGroup on the same composer.
 */
private fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

// Outlined by R8 from the remember slots below: closes the previous group, opens the next one and
// reads its slot.
private object Outlines {
    // Consecutive remembered states each live in their own keyed group. Closing the previous group
    // before opening the next keeps each value in its own slot. The returned value equals
    // Composer.Empty on first composition, and callers test for that to create and store the
    // state.
    fun endAndStartGroup(composer: Composer, isNode: Boolean, key: Int): Any? {
        composer.end(isNode)
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }
}

/**
 * All members live in the companion; the JvmStatic and JvmField annotations let Java callers reach
 * them as static methods and fields of AppUtils.
 */
abstract class AppUtils {
    companion object {
        /**
         * Process-wide mutable slot shared through the companion; it starts null and is assigned
         * outside this file.
         */
        @JvmField
        var sharedBitmap: ImageBitmap? = null

        @JvmField
        var sharedCanvas: Canvas? = null

        @JvmField
        var sharedDrawScope: CanvasDrawScope? = null

        /**
         * Filled by deviceId after the first lookup, so later calls in the same process skip
         * preferences and hashing; null until then.
         */
        @JvmField
        var cachedDeviceId: String? = null

        /**
         * Resolves through getColumnIndex, which also tries the backtick-quoted name. On a miss it
         * lists the cursor's columns for the error message. If that listing itself throws, it logs
         * the failure and uses "unknown", so the caller still gets the IllegalArgumentException
         * about the column rather than the listing error.
         */
        @JvmStatic
        fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
            val index = getColumnIndex(c, name)
            if (index >= 0) {
                return index
            }
            val columns = try {
                c.columnNames.joinToString(", ")
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            throw IllegalArgumentException("column '$name' does not exist. Available columns: $columns")
        }

        /** Returns the line under the given offset, allowing the handwriting slop around it, or -1. */
        @JvmStatic
        fun lineAtPosition(paragraph: MultiParagraph, offset: Long, viewConfig: ViewConfiguration?): Int {
            // Without a ViewConfiguration the slop is 0, so a position counts only when it lies
            // exactly inside the line's top and bottom and between 0 and the paragraph width.
            val slop = if (viewConfig != null) viewConfig.getHandwritingSlop() else 0.0f
            val line = paragraph.getLineForVerticalPosition(Point.y(offset))
            // The line is chosen from y alone, so this test is what rejects positions too far
            // above, below or beside it. Example: slop 4, line top 10, bottom 30, width 200: y 33
            // and x -3 are accepted, while y 35 or x 205 give -1.
            if (!(Point.y(offset) < paragraph.getLineTop(line) - slop) && !(Point.y(offset) > paragraph.getLineBottom(line) + slop)
                && !(Point.x(offset) < -slop) && !(Point.x(offset) > paragraph.width + slop)
            ) {
                return line
            }
            return -1
        }

        /**
         * Checks the link annotations against the whole text range 0..length through
         * RangeUtil.intersects. This also counts zero-length links: a link at 5..5 in a text of
         * length 10 is contained in 0..10, so it yields true. An empty annotation list yields
         * false.
         */
        @JvmStatic
        fun hasLinks(text: AnnotatedString): Boolean {
            val length = text.text.length
            val annotations = text.annotations
            if (annotations != null) {
                val size = annotations.size
                for (i in 0 until size) {
                    val range = annotations[i] as AnnotatedString.Range<*>
                    if (range.item is LinkAnnotation && RangeUtil.intersects(0, length, range.start, range.end)) {
                        return true
                    }
                }
                return false
            }
            return false
        }

        /**
         * Takes the Unicode general category of the code point from Character.getType and accepts
         * exactly seven category codes; every other category returns false.
         */
        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }

        /**
         * The union of the two JDK tests, so a character that only one of them accepts still
         * counts as whitespace.
         */
        @JvmStatic
        fun isWhitespace(ch: Char): Boolean {
            return Character.isWhitespace(ch) || Character.isSpaceChar(ch)
        }

        /**
         * Adds code point 160 to the JDK whitespace test; works on code points, so supplementary
         * characters can be passed.
         */
        @JvmStatic
        fun isWhitespaceOrNbsp(codePoint: Int): Boolean {
            return Character.isWhitespace(codePoint) || codePoint == 160
        }

        /** Whitespace that is neither a line or paragraph separator nor a newline. */
        @JvmStatic
        fun isInlineWhitespace(codePoint: Int): Boolean {
            // Starts from isWhitespaceOrNbsp, then drops the two character types 13 and 14 and
            // code point 10. Example: a tab (9) passes, and 10 returns false.
            if (isWhitespaceOrNbsp(codePoint)) {
                val type = Character.getType(codePoint)
                if (type != 14 && type != 13 && codePoint != 10) {
                    return true
                }
            }
            return false
        }

        /**
         * Always returns the same subdirectory of filesDir. mkdirs runs on every call and its
         * result is ignored, so callers get the File even when the directory already exists.
         */
        @JvmStatic
        fun dataDir(ctx: Context): File {
            val file = File(ctx.filesDir, "ActiScope")
            file.mkdirs()
            return file
        }

        /**
         * Scales the color's existing alpha instead of replacing it: alpha 0.5 on a color with
         * alpha 0.8 gives 0.4. NaN or any value of at least 1 returns the color unchanged.
         */
        @JvmStatic
        fun applyAlpha(alpha: Float, color: Long): Long {
            return if (!alpha.isNaN() && !(alpha >= 1.0f)) ArgbColor.copyAlpha(ArgbColor.alphaOf(color) * alpha, color) else color
        }

        /** Stores the summary at the top of the list, replacing any entry with the same id. */
        @JvmStatic
        fun addSummary(ctx: Context, summary: SessionSummary) {
            // Rewrites the whole file on every call, so the newest summary is always first. If
            // loadSummaries found the file unreadable and renamed it, the new file starts with
            // just this summary.
            val list = loadSummaries(ctx)
            list.removeAll(SameIdFilter(0, summary))
            list.add(0, summary)
            saveSummaries(ctx, list)
        }

        /**
         * Reads the same file name that saveSummaries writes; a missing file is treated as an
         * empty history.
         */
        @JvmStatic
        fun loadSummaries(ctx: Context): ArrayList<SessionSummary> {
            val file = File(dataDir(ctx), "ozet.json")
            if (!file.exists()) {
                return ArrayList()
            }
            // Any parse error yields an empty list. The unreadable file is kept aside, so the next
            // save starts a new file instead of erasing the earlier summaries.
            return try {
                // The whole array must parse: a single bad element sends control to the catch, and
                // the file counts as unreadable.
                val array = JSONArray(file.readText())
                val length = array.length()
                val list = ArrayList<SessionSummary>(length)
                for (i in 0 until length) {
                    val jsonObject = array.getJSONObject(i)
                    list.add(SharedHelpers.parseSummary(jsonObject))
                }
                list
            } catch (e: Exception) {
                file.renameTo(File(dataDir(ctx), "ozet-${System.currentTimeMillis()}.bozuk"))
                ArrayList()
            }
        }

        /**
         * Serializes every summary with fixed keys. Nullable fields are written only when set, and
         * bant_farkli only when true, so a reader must treat a missing key as null or false.
         * Numbers are converted to Double or Int first, so the numeric JSONObject.put overloads
         * are chosen.
         */
        @JvmStatic
        fun saveSummaries(ctx: Context, list: ArrayList<SessionSummary>) {
            val array = JSONArray()
            for (summary in list) {
                val json = JSONObject()
                json.put("id", summary.id)
                json.put("katilimci", summary.katilimci)
                json.put("baslangic_ms", summary.baslangicMs)
                json.put("bitis_ms", summary.bitisMs)
                json.put("sure_ms", summary.sureMs)
                json.put("aktif_ms", summary.aktifMs)
                json.put("ivme", summary.ivme)
                json.put("nabiz", summary.nabiz)
                json.put("konum", summary.konum)
                json.put("gonderildi", summary.gonderildi)
                val kcal = summary.kcal
                if (kcal != null) {
                    json.put("kcal", kcal.toDouble())
                }
                val kcalTahmini = summary.kcalTahmini
                if (kcalTahmini != null) {
                    json.put("kcal_tahmini", kcalTahmini.toDouble())
                }
                val adim = summary.adim
                if (adim != null) {
                    json.put("adim", adim.toInt())
                }
                val mesafeM = summary.mesafeM
                if (mesafeM != null) {
                    json.put("mesafe_m", mesafeM.toDouble())
                }
                val ortNabiz = summary.ortNabiz
                if (ortNabiz != null) {
                    json.put("ort_nabiz", ortNabiz.toInt())
                }
                val rpe = summary.rpe
                if (rpe != null) {
                    json.put("rpe", rpe.toInt())
                }
                val eglence = summary.eglence
                if (eglence != null) {
                    json.put("eglence", eglence.toInt())
                }
                val rotaAd = summary.rotaAd
                if (rotaAd != null) {
                    json.put("rota_ad", rotaAd)
                }
                val puan = summary.puan
                if (puan != null) {
                    json.put("puan", puan.toInt())
                }
                if (summary.bantFarkli) {
                    json.put("bant_farkli", true)
                }
                array.put(json)
            }
            // writeText replaces the previous file content completely; list order is kept, so
            // index 0 stays the most recent summary.
            val file = File(dataDir(ctx), "ozet.json")
            file.writeText(array.toString())
        }

        @JvmStatic
        fun readIndex(db: SupportSQLiteDatabase, name: String, unique: Boolean): IndexInfo? {
            // use closes the cursor on every exit, including the early null return.
            db.query("PRAGMA index_xinfo(`$name`)").use { cursor ->
                val seqnoColumnIndex = cursor.getColumnIndex("seqno")
                val cidColumnIndex = cursor.getColumnIndex("cid")
                val nameColumnIndex = cursor.getColumnIndex("name")
                val descColumnIndex = cursor.getColumnIndex("desc")
                if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                    return null
                }
                val columnsMap = TreeMap<Int, String>()
                val ordersMap = TreeMap<Int, String>()
                while (cursor.moveToNext()) {
                    if (cursor.getInt(cidColumnIndex) < 0) {
                        continue
                    }
                    val seq = cursor.getInt(seqnoColumnIndex)
                    val columnName = cursor.getString(nameColumnIndex)
                    val order = if (cursor.getInt(descColumnIndex) > 0) "DESC" else "ASC"
                    columnsMap[seq] = columnName
                    ordersMap[seq] = order
                }
                val columns = columnsMap.values.toList()
                val orders = ordersMap.values.toList()
                return IndexInfo(name, unique, columns, orders)
            }
        }

        /**
         * Copies in 8192-char chunks until read returns a negative count. The reader is left open
         * for the caller to close.
         */
        @JvmStatic
        fun readText(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        /**
         * Math.round on floats rounds halves upward: 1.5 becomes 2 and -1.5 becomes -1, so a rect
         * is not mirrored exactly around zero.
         */
        @JvmStatic
        fun roundToIntRect(rect: Bounds): IntRect {
            return IntRect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom))
        }

        @JvmStatic
        fun boundsOnScreen(coords: LayoutCoordinates): Bounds {
            val bounds = CoordinateUtils.boundsInRoot(coords)
            val topLeft = coords.localToScreen(OffsetHelpers.offset(bounds.left, bounds.top))
            val bottomRight = coords.localToScreen(OffsetHelpers.offset(bounds.right, bounds.bottom))
            return Bounds(Point.x(topLeft), Point.y(topLeft), Point.x(bottomRight), Point.y(bottomRight))
        }

        /**
         * Density 1 with font scale 1, so 1 dp equals 1 px and 1 sp equals 1 dp.
         */
        @JvmStatic
        fun defaultDensity(): Density {
            return Density(1.0f, 1.0f)
        }

        /** Weekly plan card: one row per day with the planned sessions of the current week. */
        @JvmStatic
        fun WeekPlan(program: Program?, composer: Composer, changed: Int) {
            // The program slot of changed is three bits. If the caller left it at 0, the composer
            // is asked: 4 means changed, 2 means the same instance.
            composer.startRestartGroup(1821195006)
            val dirty = if ((changed and 6) == 0) (if (composer.changedInstance(program)) 4 else 2) or changed else changed
            // Skips only when the program is unchanged and bit 0 is clear; the restart lambda sets
            // bit 0, so a restart always runs the body.
            if ((dirty and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The week number comes from the program and the week start from the current time;
                // both feed the session filter below.
                val week = ProgramStore.currentWeek(program)
                val weekStart = ProgramStore.weekStart(System.currentTimeMillis())
                // The seven dates are built in calendar days from weekStart and formatted
                // with the default time zone. Index 0 is the first day of the week and lines up
                // with dayNames[0].
                val dates = (0 until 7).map { dayIndex ->
                    val dayMs = Calendar.getInstance().apply { timeInMillis = weekStart; add(Calendar.DAY_OF_MONTH, dayIndex) }.timeInMillis
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(dayMs))
                }
                val schedule = program?.schedule
                // Without a schedule an empty list is iterated, so the title and the empty-week
                // message still appear.
                val sessions: Any? = if (schedule != null) schedule.sessions else emptyList<Any>()
                val weekSessions = ArrayList<PlannedSession>()
                for (item in sessions as Iterable<*>) {
                    val session = item as PlannedSession
                    val date = session.date
                    // Dated sessions match by exact yyyy-MM-dd string among this week's seven
                    // dates. Undated sessions match by week number, which defaults to 1. Example:
                    // in week 2, a session with neither date nor week counts as week 1 and is left
                    // out.
                    val inWeek = if (date != null) dates.contains(date) else (session.week ?: 1) == week
                    if (inWeek) {
                        weekSessions.add(session)
                    }
                }
                // Only "tr" selects the Turkish abbreviations; any other language code, including
                // "en", uses the English ones.
                val dayNames = if (Language.current() == "tr") {
                    listOf("Pzt", "Sal", "\u00c7ar", "Per", "Cum", "Cmt", "Paz")
                } else {
                    listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
                }
                val now = System.currentTimeMillis()
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = now
                // Field 7 is Calendar.DAY_OF_WEEK, where SUNDAY is 1. The next line shifts it to
                // the Monday-first 1..7 scale of dayNames and the day loop: Monday 2 becomes 1,
                // and Sunday 1 becomes 7.
                val dayOfWeek = calendar.get(7)
                val today = if (dayOfWeek == 1) 7 else dayOfWeek - 1
                val modifierRoot = ModifierRoot.instance
                // Full width, vertically scrollable with a remembered scroll state, 20 dp
                // horizontal padding; defaults 2 keeps the vertical padding at 0.
                val columnModifier = paddingDefault(
                    ScrollHelpers.verticalScroll(
                        modifierRoot.fillMaxWidth(1.0f),
                        ScrollHelpers.rememberScrollState(composer)
                    ), 20f, 0.0f, 2
                )
                Arrangements.start
                val spacing = 8f
                // Children are spaced 8 dp apart and start-aligned; the same spacing value later
                // separates the day name from the today marker.
                val columnPolicy = ColumnPolicies.columnPolicy(Spaced(spacing), Alignments.startAlign, composer, 6)
                composer.emit {
                Column(columnModifier, columnPolicy.first, columnPolicy.second) {
                // Title is the week number, a dot and the translated word. Defaults 131030 has bit
                // 4 set and bit 8 clear, so the color stays unspecified and the 20 sp size
                // applies.
                Texts.text(
                    "$week. ${translate("Hafta")}", null, 0L, Units.sp(20), null, Weight.bold, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 199680, 0, 131030
                )
                // The empty message sits inside its own keyed group, so the groups that follow
                // keep their positions whether or not it is shown.
                composer.startReplaceGroup(699090248)
                if (weekSessions.isEmpty()) {
                    val emptyText = translate("Bu hafta i\u00e7in planl\u0131 seans yok.")
                    val emptySize = Units.sp(13)
                    Texts.text(
                        emptyText, null, (composer.consume(ColorLocals.colorScheme) as ColorScheme).onSurfaceVariant, emptySize, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058
                    )
                }
                composer.end(false)
                composer.startReplaceGroup(699096855)
                // Days run 1..7. Dated sessions compare against dates[day - 1]; undated ones
                // compare their day field, which defaults to 1. A session dated outside this week
                // never gets here, because weekSessions was filtered first.
                for (day in 1..7) {
                    val daySessions = ArrayList<PlannedSession>()
                    for (session in weekSessions) {
                        val date = session.date
                        val onDay = if (date != null) date == dates[day - 1] else (session.day ?: 1) == day
                        if (onDay) {
                            daySessions.add(session)
                        }
                    }
                    // Ordered by SortComparator mode 0. A day without sessions gets an empty group
                    // and no row, so the column only lists days that have something planned.
                    val sorted = daySessions.sortedWith(SortComparator(0))
                    composer.startReplaceGroup(699103045)
                    if (!sorted.isEmpty()) {
                        val verticalCenter = Alignments.verticalCenter
                        val rowPolicy = RowPolicies.rowPolicy(Arrangements.start, verticalCenter, composer, 48)
                        // The row holds only the day name and, for the current day, the marker.
                        // The session lines are emitted after it in the column, so each one
                        // appears on its own line below its day.
                        Row(modifierRoot, rowPolicy.first, rowPolicy.second) {
                        val dayName = dayNames[day - 1]
                        val semiBold = Weight.semiBold
                        Texts.text(
                            dayName, null, 0L, Units.sp(14), null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 199680, 0, 131030
                        )
                        composer.startReplaceGroup(-1535973434)
                        if (day == today) {
                            // The marker is separated from the day name by the column's 8 dp
                            // spacing value.
                            Spacer(Modifier.width(spacing.dp))
                            val todayText = translate("bug\u00fcn")
                            val todaySize = Units.sp(11)
                            Texts.text(
                                todayText, null, (composer.consume(ColorLocals.colorScheme) as ColorScheme).primary, todaySize, null,
                                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058
                            )
                        }
                        composer.end(false)
                        }
                        for (session in sorted) {
                            // Falls back to the session name when there is no title, so a line
                            // always has text.
                            var title = session.title
                            if (title == null) {
                                title = session.name
                            }
                            // Two leading spaces indent the line under its day. Past sessions get
                            // a middle dot and the translated suffix, e.g. "  Walk · " followed by
                            // that suffix.
                            val line = "  $title${if (session.isPast()) " \u00b7 ${translate("ge\u00e7ti")}" else ""}"
                            val lineSize = Units.sp(13)
                            val lineColor: Long
                            // Each branch opens a replace group with its own key, and the single
                            // end after the if closes whichever one was opened. This keeps the
                            // group structure matched when a session crosses from upcoming to
                            // past.
                            if (session.isPast()) {
                                composer.startReplaceGroup(-1535954731)
                                lineColor = (composer.consume(ColorLocals.colorScheme) as ColorScheme).onSurfaceVariant
                            } else {
                                composer.startReplaceGroup(-1535953202)
                                lineColor = (composer.consume(ColorLocals.colorScheme) as ColorScheme).onSurface
                            }
                            composer.end(false)
                            Texts.text(
                                line, null, lineColor, lineSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer, 3072, 0, 131058
                            )
                        }
                    }
                    // Closes the per-day group opened before the row; the loop's group is closed
                    // after all seven days.
                    composer.end(false)
                }
                composer.end(false)
                }
                }
            }
            // A non-null scope gets a lambda that calls WeekPlan again with the same program when
            // the state it read changes.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ProgramRestart(changed, 1, program)
            }
        }

        /** Elapsed time as minutes and seconds ("m:ss"); minutes are not wrapped into hours. */
        @JvmStatic
        fun formatDuration(ms: Long): String {
            // Integer division drops leftover milliseconds. Example: 3,725,000 ms is 3725 s, which
            // prints as "62:05".
            val total = ms / 1000
            return "%d:%02d".format(total / 60, total % 60)
        }

        /** Looks up the English text; numbers are replaced by {n} placeholders when no direct entry exists. */
        @JvmStatic
        fun translate(metin: String): String {
            // Only the "en" language translates; for any other language the input is returned
            // unchanged. If the direct lookup misses and the text holds digits, each maximal run
            // of digits becomes {n}, the pattern is looked up, and the numbers are filled back in
            // order. Example: "3. Hafta" gives the pattern "{n}. Hafta"; an entry "Week {n}"
            // produces "Week 3".
            var text = metin
            if (Language.current() == "en") {
                val translations = Language.translations as Map<*, *>
                val translated = translations[text] as String?
                if (translated == null) {
                    // This loop only detects whether a digit exists; the inner loop rescans the
                    // text from index 0, and the method returns right after, so the rewrite runs
                    // at most once.
                    for (i in 0 until text.length) {
                        if (Character.isDigit(text[i])) {
                            val numbers = ArrayList<String>()
                            val pattern = StringBuilder()
                            var digits = StringBuilder()
                            val length = text.length
                            for (j in 0 until length) {
                                val ch = text[j]
                                if (Character.isDigit(ch)) {
                                    digits.append(ch)
                                } else {
                                    if (digits.length > 0) {
                                        numbers.add(digits.toString())
                                        pattern.append("{n}")
                                        digits = StringBuilder()
                                    }
                                    pattern.append(ch)
                                }
                            }
                            if (digits.length > 0) {
                                numbers.add(digits.toString())
                                pattern.append("{n}")
                            }
                            // With no entry for the pattern, the original text is returned, digits
                            // included.
                            var template = translations[pattern.toString()] as String? ?: return text
                            for (number in numbers) {
                                val index = template.indexOf("{n}")
                                // Numbers beyond the template's placeholders are dropped, and
                                // placeholders beyond the numbers stay as the literal {n}.
                                if (index < 0) {
                                    continue
                                }
                                // Replaces exactly the three characters of the first remaining
                                // {n}, so numbers are filled from left to right.
                                template = template.replaceRange(index, 3 + index, number).toString()
                            }
                            text = template
                            return text
                        }
                    }
                    return text
                }
                text = translated
            }
            return text
        }

        /** Lazy list layout with change tracking of its parameters. */
        @JvmStatic
        fun LazyList(
            modifier: Modifier, state: LazyListState, contentPadding: PaddingValues, reverseLayout: Boolean, isVertical: Boolean,
            flingBehavior: FlingBehavior, userScrollEnabled: Boolean, beyondBoundsItemCount: Int, horizontalAlignment: HorizontalAlign?,
            verticalArrangement: VerticalArrangement?, verticalAlignment: VerticalAlign?, horizontalArrangement: HorizontalArrangement?,
            content: (Any?) -> Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int
        ) {
            // Each parameter owns a three-bit slot in changed, and the parameters after the
            // eleventh use changed1. A slot the caller left at 0 is asked of the composer, giving
            // 4 for changed and 2 for same. Bit 0 forces the body to run.
            composer.startRestartGroup(620764179)
            var beyondBounds = beyondBoundsItemCount
            var dirty = if ((changed and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(contentPadding)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedBoolean(reverseLayout)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedBoolean(isVertical)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(flingBehavior)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composer.changedBoolean(userScrollEnabled)) 1048576 else 524288)
            }
            // 0xc00000 marks the beyondBoundsItemCount slot as settled, so it is never compared.
            var fullDirty = dirty or 0xc00000
            // A set default bit means the caller omitted the argument. Its slot is then marked
            // settled, for example 0x6c00000 also settles horizontalAlignment, and the body uses
            // null for it.
            val alignmentDefault = defaults and 0x100
            if (alignmentDefault != 0) {
                fullDirty = dirty or 0x6c00000
            } else if ((changed and 0x6000000) == 0) {
                fullDirty = fullDirty or (if (composer.changed(horizontalAlignment)) 67108864 else 33554432)
            }
            val arrangementDefault = defaults and 0x200
            if (arrangementDefault != 0) {
                fullDirty = fullDirty or 0x30000000
            } else if ((changed and 0x30000000) == 0) {
                fullDirty = fullDirty or (if (composer.changed(verticalArrangement)) 536870912 else 268435456)
            }
            val verticalAlignmentDefault = 0x400 and defaults
            // changed1 tracks verticalAlignment, horizontalArrangement and content; content is
            // compared by instance.
            var dirty1 = if (verticalAlignmentDefault != 0) {
                changed1 or 6
            } else if ((changed1 and 6) == 0) {
                changed1 or (if (composer.changed(verticalAlignment)) 4 else 2)
            } else {
                changed1
            }
            val horizontalArrangementDefault = defaults and 0x800
            if (horizontalArrangementDefault != 0) {
                dirty1 = dirty1 or 0x30
            } else if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (composer.changed(horizontalArrangement)) 32 else 16)
            }
            val fullDirty1 = if ((changed1 and 0x180) == 0) dirty1 or (if (composer.changedInstance(content)) 256 else 128) else dirty1
            var finalAlignment: HorizontalAlign?
            var finalArrangement: VerticalArrangement?
            var finalVerticalAlignment: VerticalAlign?
            var finalHorizontalArrangement: HorizontalArrangement?
            if ((fullDirty and 0x12492493) == 306783378 && (fullDirty1 and 0x93) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
                finalAlignment = horizontalAlignment
                finalArrangement = verticalArrangement
                finalVerticalAlignment = verticalAlignment
                finalHorizontalArrangement = horizontalArrangement
            } else {
                // Arguments whose default bit is set become null here; the list call below
                // replaces each null with the default for the orientation.
                val alignment = if (alignmentDefault != 0) null else horizontalAlignment
                val arrangement = if (arrangementDefault != 0) null else verticalArrangement
                val vAlignment = if (verticalAlignmentDefault != 0) null else verticalAlignment
                val hArrangement = if (horizontalArrangementDefault == 0) horizontalArrangement else null
                // Rebuilds the state slot into the layout the following comparisons expect, so
                // each check reads the state's bits at fixed positions.
                val stateBits = (fullDirty shr 3) and 0xe
                val providerBits = stateBits or ((fullDirty1 shr 3) and 0x70)
                // Keeps the newest content lambda in a State, so the list reads the current
                // content even when other parameters are unchanged.
                val updatedContent = RuntimeHelpers.rememberUpdated(content, composer)
                // The remembered slots that follow are read in a fixed order: provider, semantics,
                // coroutine scope, measure policy, bounds. Each one must be visited on every full
                // run so the later slots line up with their stored values.
                val providerChanged = ((providerBits and 0xe) xor 6) > 4 && composer.changed(state) || (providerBits and 6) == 4
                var providerRef = composer.rememberedValue()
                val empty = ComposerConstants.Empty
                if (providerChanged || providerRef === empty) {
                    val stateClass = State::class.java
                    composer.updateRememberedValue(providerRef)
                }
                val semanticsBits = stateBits or ((fullDirty shr 9) and 0x70)
                val semanticsStateChanged = ((semanticsBits and 0xe) xor 6) > 4 && composer.changed(state) || (semanticsBits and 6) == 4
                val semanticsChanged = (((semanticsBits and 0x70) xor 0x30) > 32 && composer.changedBoolean(isVertical) ||
                    (semanticsBits and 0x30) == 32) || semanticsStateChanged
                var semanticsRef = composer.rememberedValue()
                if (semanticsChanged || semanticsRef === empty) {
                    composer.updateRememberedValue(semanticsRef)
                }
                // The coroutine scope is created once and wrapped in a ScopeHolder, so it is
                // cancelled when this call leaves the composition.
                var scopeRef = composer.rememberedValue()
                if (scopeRef === empty) {
                    val holder = ScopeHolder(RuntimeHelpers.compositionScope(composer))
                    composer.updateRememberedValue(holder)
                    scopeRef = holder
                }
                val coroutineScope = (scopeRef as ScopeHolder).scope
                val graphicsContext = composer.consume(CompositionLocals.graphicsContext) as GraphicsContext
                // Sticky headers are switched off while a scroll capture is in progress.
                val stickyHeadersEnabled = !(composer.consume(CompositionLocals.scrollCaptureInProgress) as Boolean)
                val reverseBits = fullDirty and 0x1c00
                val shiftedDirty = fullDirty shr 6
                val shiftedDirty1 = fullDirty1 shl 21
                // Repacks the slots of everything the measure policy depends on into one word, so
                // each comparison below tests one three-bit slot at a fixed mask.
                val policyBits = (fullDirty and 0xfff0) or (shiftedDirty and 0x70000) or (shiftedDirty and 0x380000) or
                    (shiftedDirty1 and 0x1c00000) or (shiftedDirty1 and 0xe000000) or (fullDirty and 0x70000000)
                // Each term counts as changed when the caller reported 4, or, for an unknown slot,
                // when the composer sees a new value.
                val policyStateChanged = ((policyBits and 0x70) xor 0x30) > 32 && composer.changed(state) || (policyBits and 0x30) == 32
                val policyChanged = (((policyBits and 0x380) xor 0x180) > 256 && composer.changed(contentPadding) || (policyBits and 0x180) == 256) or
                    policyStateChanged or
                    (((policyBits and 0x1c00) xor 0xc00) > 2048 && composer.changedBoolean(reverseLayout) || (policyBits and 0xc00) == 2048) or
                    (((0xe000 and policyBits) xor 0x6000) > 16384 && composer.changedBoolean(isVertical) || (policyBits and 0x6000) == 16384) or
                    (((policyBits and 0x380000) xor 0x180000) > 1048576 && composer.changed(alignment) || (policyBits and 0x180000) == 1048576) or
                    (((policyBits and 0x1c00000) xor 0xc00000) > 8388608 && composer.changed(vAlignment) || (policyBits and 0xc00000) == 8388608) or
                    (((policyBits and 0xe000000) xor 0x6000000) > 67108864 && composer.changed(hArrangement) || (policyBits and 0x6000000) == 67108864)
                val arrangementChanged = if ((((0x70000000 and policyBits) xor 0x30000000) <= 536870912 || !composer.changed(arrangement)) &&
                    (policyBits and 0x30000000) != 536870912
                ) {
                    false
                } else {
                    true
                }
                // The policy slot is also refreshed when the graphics context or the sticky-header
                // flag changes.
                val anyChanged = policyChanged or arrangementChanged or composer.changed(graphicsContext) or
                    composer.changedBoolean(stickyHeadersEnabled)
                finalArrangement = arrangement
                finalVerticalAlignment = vAlignment
                finalHorizontalArrangement = hArrangement
                finalAlignment = alignment
                var policyRef = composer.rememberedValue()
                if (anyChanged || policyRef === empty) {
                    composer.updateRememberedValue(policyRef)
                }
                // isVertical alone picks the orientation, and with it whether LazyColumn or
                // LazyRow is used below.
                val orientation = if (isVertical) Orientation.Vertical else Orientation.Horizontal
                val boundsBits = stateBits or ((fullDirty shr 18) and 0x70)
                val boundsStateChanged = ((boundsBits and 0xe) xor 6) > 4 && composer.changed(state) || (boundsBits and 6) == 4
                val boundsChanged = (((boundsBits and 0x70) xor 0x30) > 32 && composer.changedInt(0)) || boundsStateChanged
                var boundsRef = composer.rememberedValue()
                if (boundsChanged || boundsRef === empty) {
                    composer.updateRememberedValue(boundsRef)
                }
                val layoutDirection = composer.consume(CompositionLocals.layoutDirection) as LayoutDirection
                val boundsModifierBits = 0x200 or reverseBits or (fullDirty and 0x380000)
                // Both branches open a group with their own key, so toggling userScrollEnabled
                // swaps a group instead of shifting the slots after it.
                if (!userScrollEnabled) {
                    composer.startReplaceGroup(-1890658823)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1890632411)
                    val modifierChanged =
                        (if ((((boundsModifierBits and 0x1c00) xor 0xc00) <= 2048 || !composer.changedBoolean(reverseLayout)) &&
                            (boundsModifierBits and 0xc00) != 2048
                        ) false else true) or
                        composer.changed(layoutDirection) or composer.changed(orientation)
                    var boundsModifierRef = composer.rememberedValue()
                    if (modifierChanged || boundsModifierRef === empty) {
                        composer.updateRememberedValue(boundsModifierRef)
                    }
                    composer.end(false)
                }
                // The list itself is laid out by the public LazyColumn / LazyRow, which build the
                // item provider, measure policy, semantics and scroll handling themselves.
                composer.emit {
                    // Null arrangements resolve to Top or Bottom for a vertical list and to Start
                    // or End for a horizontal one, depending on reverseLayout. A null cross-axis
                    // alignment becomes Start or Top.
                    if (orientation == Orientation.Vertical) {
                        LazyColumn(
                            modifier, state, contentPadding, reverseLayout, arrangement ?: if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
                            alignment ?: Alignment.Start, flingBehavior, userScrollEnabled, updatedContent.value as LazyListScope.() -> Unit
                        )
                    } else {
                        LazyRow(
                            modifier, state, contentPadding, reverseLayout, hArrangement ?: if (!reverseLayout) Arrangement.Start else Arrangement.End,
                            vAlignment ?: Alignment.Top, flingBehavior, userScrollEnabled, updatedContent.value as LazyListScope.() -> Unit
                        )
                    }
                }
                beyondBounds = 0
            }
            // The restart lambda receives the final values, which are null where defaults applied,
            // together with the original defaults bits, so a restart resolves them the same way.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = LazyListRestart(
                    modifier, state, contentPadding, reverseLayout, isVertical, flingBehavior, userScrollEnabled, beyondBounds,
                    finalAlignment, finalArrangement, finalVerticalAlignment, finalHorizontalArrangement, content, changed, changed1,
                    defaults
                )
            }
        }

        /** Rating card; the tint follows the value from the first to the last palette color, reversed on request. */
        @JvmStatic
        fun ScoreSlider(title: String, subtitle: String, value: Float, reversed: Boolean, onChange: (Any?) -> Any?, composer: Composer, changed: Int) {
            // Four slots are compared: title, subtitle, value as Float and reversed as Boolean;
            // onChange is compared by instance.
            composer.startRestartGroup(1749152449)
            var dirty = if ((changed and 6) == 0) (if (composer.changed(title)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(subtitle)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedFloat(value)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedBoolean(reversed)) 2048 else 1024)
            }
            val fullDirty = if ((changed and 0x6000) == 0) dirty or (if (composer.changedInstance(onChange)) 16384 else 8192) else dirty
            // Skips only when all five slots report unchanged and bit 0 is clear.
            if ((fullDirty and 0x2493) == 9362 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Each Long is a 32-bit ARGB value turned into a packed Compose color.
                val green = Colors.fromLong(4283215696L)
                val yellow = Colors.fromLong(4294961979L)
                val orange = Colors.fromLong(4294940672L)
                val red = Colors.fromLong(4292888635L)
                var palette = listOf(ArgbColor(green), ArgbColor(yellow), ArgbColor(orange), ArgbColor(red))
                // Reversing swaps which end of the scale gets the first color, so the same value
                // yields the opposite tint.
                if (reversed) {
                    palette = palette.reversed()
                }
                // The rating is read on a 0..10 scale. Thresholds: below 0.34 uses palette[0],
                // below 0.6 palette[1], below 0.82 palette[2], anything else palette[3]. Example:
                // value 7 gives 0.7 and palette[2]; value 3.4 gives exactly 0.34 and palette[1].
                // Values below 0 or above 10 fall to the ends.
                val ratio = value / 10.0f
                val tint: ULong = if (ratio < 0.34f) {
                    palette[0].value
                } else if (ratio < 0.6f) {
                    palette[1].value
                } else if (!(ratio < 0.82f)) {
                    palette[3].value
                } else {
                    palette[2].value
                }
                // The card body is remembered under a fixed key with the current arguments; the
                // tint and the full palette are passed on to the card content.
                Containers.card(
                    ModifierRoot.instance.fillMaxWidth(1.0f), null, null, null,
                    ComposableLambdas.remember(-905644890, SliderContent(subtitle, title, value, tint, palette, onChange), composer),
                    composer, 24582, 14
                )
            }
            // The restart lambda calls ScoreSlider again with the same arguments and the caller's
            // changed bits.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = SliderRestart(title, subtitle, value, reversed, onChange, changed)
            }
        }

        /**
         * Bit 0x20 of defaults means spanStyles was omitted, so the empty list is used.
         * Placeholders are always empty and ellipsis is always false. constraints is a packed
         * Constraints value.
         */
        @JvmStatic
        fun createParagraph(
            text: String, style: TextStyle, constraints: Long, density: Density, fontResolver: FontFamilyResolver,
            spanStyles: List<Any?>, maxLines: Int, defaults: Int
        ): Paragraph {
            val empty = emptyList<Any?>()
            val styles = if ((defaults and 0x20) != 0) empty else spanStyles
            return Paragraph(ParagraphIntrinsics(text, style, styles, empty, fontResolver, density), maxLines, false, constraints)
        }

        /** Start card listing the sessions to do; without an invite code only today's sessions are shown. */
        @JvmStatic
        fun TodayScreen(yonetici: RecordingSession, onBaslat: (Any?) -> Any?, composer: Composer, changed: Int) {
            composer.startRestartGroup(140374667)
            // yonetici and onBaslat are compared by instance; skipping needs both unchanged and
            // bit 0 clear.
            val dirty = if ((changed and 6) == 0) (if (composer.changedInstance(yonetici)) 4 else 2) or changed else changed
            val fullDirty = if ((changed and 0x30) == 0) dirty or (if (composer.changedInstance(onBaslat)) 32 else 16) else dirty
            if ((fullDirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The context is read from LocalContext; a new context instance later also
                // rebuilds the load effect.
                val context = composer.consume(LocalContext) as Context
                // The coroutine scope is remembered once per composition of this screen and
                // cancelled by ScopeHolder when the screen leaves.
                var scopeRef = composer.rememberedValue()
                val empty = ComposerConstants.Empty
                if (scopeRef === empty) {
                    val holder = ScopeHolder(RuntimeHelpers.compositionScope(composer))
                    composer.updateRememberedValue(holder)
                    scopeRef = holder
                }
                val scope = (scopeRef as ScopeHolder).scope
                // Four states live in a chain of keyed groups: program, loading, error and dialog.
                // Their order must stay fixed, because each one is read from the slot that follows
                // the previous group.
                composer.startReplaceGroup(-1496448839)
                var programRef = composer.rememberedValue()
                val structural = Markers.structural
                if (programRef === empty) {
                    // The stored program is read with ProgramStore.load once, on first
                    // composition; later updates arrive through the state.
                    programRef = RuntimeHelpers.stateOf(ProgramStore.load(context), structural)
                    composer.updateRememberedValue(programRef)
                }
                val programState = programRef as MutableStateHolder
                // loading starts false, so the first refresh call is allowed to start.
                var loadingRef = Outlines.endAndStartGroup(composer, false, -1496446488)
                if (loadingRef === empty) {
                    loadingRef = RuntimeHelpers.stateOf(false, structural)
                    composer.updateRememberedValue(loadingRef)
                }
                val loadingState = loadingRef as MutableStateHolder
                var errorRef = Outlines.endAndStartGroup(composer, false, -1496444848)
                if (errorRef === empty) {
                    errorRef = RuntimeHelpers.stateOf(null, structural)
                    composer.updateRememberedValue(errorRef)
                }
                val errorState = errorRef as MutableStateHolder
                var dialogRef = Outlines.endAndStartGroup(composer, false, -1496442744)
                if (dialogRef === empty) {
                    dialogRef = RuntimeHelpers.stateOf(false, structural)
                    composer.updateRememberedValue(dialogRef)
                }
                val dialogState = dialogRef as MutableStateHolder
                composer.end(false)
                composer.startReplaceGroup(-1496416027)
                // The load effect lambda is rebuilt when the scope or context instance changes. It
                // shares the program, loading and error states with the refresh path.
                val effectChanged = composer.changedInstance(scope) or composer.changedInstance(context)
                var effectRef = composer.rememberedValue()
                if (effectChanged || effectRef === empty) {
                    val loadEffect = LoadProgramEffect(programState, loadingState, errorState, scope, context, null)
                    composer.updateRememberedValue(loadEffect)
                    effectRef = loadEffect
                }
                val effect = effectRef as (Any?, Any?) -> Any?
                composer.end(false)
                // Keyed on Unit, so the effect starts once when the screen enters the composition;
                // a rebuilt lambda does not restart it.
                RuntimeHelpers.launchedEffect(effect, composer, Unit)
                // Reading the state here subscribes this screen to it, so a loaded program
                // recomposes the card.
                val program = programState.value as Program?
                val schedule = program?.schedule
                val todaySessions: List<Any?>
                // Without a program or a schedule the list is empty and the card gets no sessions.
                if (program != null && schedule != null) {
                    var sessions: Any? = schedule.sessions
                    val prefs = context.getSharedPreferences("actiscope", 0)
                    val inviteCode = prefs.getString("davetKodu", "")
                    // A missing or empty invite code limits the list to today. With a code set,
                    // every scheduled session is listed.
                    if ((inviteCode ?: "").length <= 0) {
                        val now = System.currentTimeMillis()
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = now
                        var today = 7
                        // Same DAY_OF_WEEK shift as in WeekPlan: 1 becomes 7 and every other value
                        // drops by 1.
                        val dayOfWeek = calendar.get(7)
                        if (dayOfWeek != 1) {
                            today = dayOfWeek - 1
                        }
                        val week = ProgramStore.currentWeek(program)
                        val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                        val filtered = ArrayList<PlannedSession>()
                        for (item in sessions as Iterable<*>) {
                            val session = item as PlannedSession
                            val date = session.date
                            // Dated sessions must equal today's yyyy-MM-dd string. Undated ones
                            // must match both day and week, each defaulting to 1. Example: on day
                            // 3 of week 2, a session with day 3 and no week counts as week 1 and
                            // is left out.
                            val isToday = if (date != null) {
                                date == todayDate
                            } else {
                                (session.day ?: 1) == today && (session.week ?: 1) == week
                            }
                            if (isToday) {
                                filtered.add(session)
                            }
                        }
                        sessions = filtered
                    }
                    // Ordered by SortComparator mode 2.
                    val sorted = (sessions as Iterable<PlannedSession>).sortedWith(SortComparator(2))
                    // Each session is paired with the first exercise whose name equals the session
                    // name, or with null when none matches, so duplicate names always resolve to
                    // the first.
                    todaySessions = sorted.map { session ->
                        val exercise = (program.exercises as Iterable<*>).firstOrNull { (it as AksProgram).name == session.name }
                        Pair(session, exercise)
                    }
                } else {
                    todaySessions = emptyList()
                }
                // The card body gets the states themselves, so writes it makes to loading, error,
                // program or dialog recompose this screen.
                Containers.card(
                    ModifierRoot.instance.fillMaxWidth(1.0f), null, null, null,
                    ComposableLambdas.remember(
                        457490566,
                        StartCardContent(todaySessions, scope, context, loadingState, errorState, programState, yonetici, onBaslat, dialogState),
                        composer
                    ),
                    composer, 24582, 14
                )
                // The sheet is shown while the dialog state is true. The dismiss lambda is
                // remembered once, since the state object it clears stays the same for the
                // screen's lifetime.
                if (dialogState.value as Boolean) {
                    composer.startReplaceGroup(-1496327139)
                    var dismissRef = composer.rememberedValue()
                    if (dismissRef === empty) {
                        dismissRef = { dialogState.value = false }
                        composer.updateRememberedValue(dismissRef)
                    }
                    val onDismiss = dismissRef as () -> Any?
                    composer.end(false)
                    Dialogs.show(
                        onDismiss, null, null, 0.0f, null, 0L, 0L, 0.0f, 0L, null, null, null,
                        ComposableLambdas.remember(-811927677, DialogContent(0, programState), composer), composer, 6, 384
                    )
                }
            }
            // The restart lambda calls TodayScreen again with the same yonetici and onBaslat.
            val restartScope = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = ScreenRestart(changed, 2, yonetici, onBaslat)
            }
        }

        /** Post-workout survey with effort (RPE) and enjoyment ratings. */
        @JvmStatic
        fun SurveyScreen(visible: Boolean, distanceMeters: Int?, calories: Int?, bitti: (Any?, Any?) -> Any?, composer: Composer, changed: Int) {
            composer.startRestartGroup(295228974)
            var shown = visible
            // 0x1b6 marks visible, distanceMeters and calories as settled without comparing them,
            // so only bitti can stop a skip.
            var dirty = changed or 0x1b6
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(bitti)) 2048 else 1024)
            }
            val restartDistance: Int?
            val restartCalories: Int?
            if ((dirty and 0x493) == 1170 && composer.skipping) {
                composer.skipToGroupEnd()
                restartDistance = distanceMeters
                restartCalories = calories
            } else {
                // Both ratings start at 5.0 and are remembered once, so they keep their value
                // across recompositions and reset only when the screen leaves the composition.
                composer.startReplaceGroup(144054537)
                var rpeRef = composer.rememberedValue()
                val empty = ComposerConstants.Empty
                val structural = Markers.structural
                if (rpeRef === empty) {
                    rpeRef = RuntimeHelpers.stateOf(5.0f, structural)
                    composer.updateRememberedValue(rpeRef)
                }
                val rpeState = rpeRef as MutableStateHolder
                var funRef = Outlines.endAndStartGroup(composer, false, 144056845)
                if (funRef === empty) {
                    funRef = RuntimeHelpers.stateOf(5.0f, structural)
                    composer.updateRememberedValue(funRef)
                }
                val funState = funRef as MutableStateHolder
                composer.end(false)
                val modifierRoot = ModifierRoot.instance
                val columnModifier = modifierRoot.fillMaxWidth(1.0f).padding(4.dp)
                val centerAlign = Alignments.centerAlign
                Arrangements.start
                // Children are spaced 16 dp apart and centered horizontally.
                val columnPolicy = ColumnPolicies.columnPolicy(Spaced(16f), centerAlign, composer, 54)
                composer.emit {
                Column(columnModifier, columnPolicy.first, columnPolicy.second) {
                composer.startReplaceGroup(1968835634)
                Texts.text(
                    "\ud83e\uddd8", null, 0L, Units.sp(44), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 3078, 0, 131062
                )
                Texts.text(
                    translate("Antrenman nas\u0131ld\u0131?"), null, 0L, Units.sp(22), null, Weight.bold, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 199680, 0, 131030
                )
                // The intro line passes textAlign 3, which Align maps to Center, with defaults bit
                // 4 clear so the variant color applies.
                val intro = translate("\u0130ki k\u0131sa soru \u2014 sonra sonucunuzu g\u00f6recek ve payla\u015fabileceksiniz.")
                val introSize = Units.sp(14)
                Texts.text(
                    intro, null, (composer.consume(ColorLocals.colorScheme) as ColorScheme).onSurfaceVariant, introSize, null, null,
                    null, 0L, null, Align(3), 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130546
                )
                composer.end(false)
                val rpeTitle = translate("Zorluk derecesi (RPE)")
                val rpeHint = translate("0 = hi\u00e7 zorlanmad\u0131m \u00b7 10 = maksimum zorland\u0131m")
                // Reading the state here subscribes the survey to it, so moving the slider
                // recomposes the card with the new value.
                val rpeValue = (rpeState.value as Number).toFloat()
                composer.startReplaceGroup(1968852544)
                var rpeSetterRef = composer.rememberedValue()
                if (rpeSetterRef === empty) {
                    // Each setter is remembered once per state, so ScoreSlider receives the same
                    // onChange instance every time and its instance check sees no change.
                    rpeSetterRef = FloatStateSetter(10, rpeState)
                    composer.updateRememberedValue(rpeSetterRef)
                }
                val onRpeChange = rpeSetterRef as (Any?) -> Any?
                composer.end(false)
                // 27648 marks the reversed and onChange slots as settled, so ScoreSlider compares
                // only title, subtitle and value.
                ScoreSlider(rpeTitle, rpeHint, rpeValue, false, onRpeChange, composer, 27648)
                val funTitle = translate("E\u011flence derecesi")
                val funHint = translate("0 = hi\u00e7 e\u011flenmedim \u00b7 10 = \u00e7ok e\u011flendim")
                val funValue = (funState.value as Number).toFloat()
                composer.startReplaceGroup(1968857668)
                var funSetterRef = composer.rememberedValue()
                if (funSetterRef === empty) {
                    funSetterRef = FloatStateSetter(11, funState)
                    composer.updateRememberedValue(funSetterRef)
                }
                val onFunChange = funSetterRef as (Any?) -> Any?
                composer.end(false)
                // The enjoyment slider uses the reversed palette, so high scores take the first
                // original color: value 9 gives ratio 0.9 and reversed palette[3].
                ScoreSlider(funTitle, funHint, funValue, true, onFunChange, composer, 27648)
                composer.startReplaceGroup(1968859067)
                // The bitti slot equals 2048 only when the caller reported it changed; only then
                // is the submit lambda rebuilt, otherwise the stored one is reused.
                val callbackChanged = (dirty and 0x1c00) == 2048
                var submitRef = composer.rememberedValue()
                if (callbackChanged || submitRef === empty) {
                    // The submit lambda holds the two states rather than their values, so it reads
                    // the ratings at click time.
                    submitRef = SurveySubmit(bitti, rpeState, funState, 2)
                    composer.updateRememberedValue(submitRef)
                }
                val onSubmit = submitRef as () -> Any?
                composer.end(false)
                val buttonModifier = modifierRoot.fillMaxWidth(1.0f)
                val buttonContent = SurveySingletons.buttonContent
                shown = true
                // Defaults 508 has bit 4 set, so the button is enabled even though enabled is
                // passed as false.
                Containers.button(onSubmit, buttonModifier, false, null, null, null, null, null, null, buttonContent, composer, 805306416, 508)
                }
                }
                restartDistance = null
                restartCalories = null
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = SurveyRestart(shown, restartDistance, restartCalories, bitti, changed)
            }
        }

        /**
         * A no-op while loading is true, so repeated taps start a single load. loading is set and
         * error cleared before the task is launched, and loading stays true until something else
         * sets it back.
         */
        @JvmStatic
        fun refresh(scope: CoroutineScope, loading: MutableState<Boolean>, error: MutableState<String?>, context: Context, program: MutableState<Program?>) {
            if (!(loading.value as Boolean)) {
                loading.value = true
                error.value = null
                CoroutineHelpers.launch(scope, null, 0, RefreshTask(loading, program, error, scope, context, null), 3)
            }
        }

        /**
         * Valid indexes are 0 to size - 1; for example, index 3 on a list of 3 elements throws.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, list: List<*>) {
            val size = list.size
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }

        /**
         * The order is checked first, so fromIndex 5 with toIndex 2 gives IllegalArgumentException
         * even when the indexes are also out of bounds. toIndex may equal the size.
         */
        @JvmStatic
        fun checkRange(list: List<*>, fromIndex: Int, toIndex: Int) {
            val size = list.size
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }

        /**
         * Inside a line, compares the run directions on either side of the offset. At a line start
         * or end, where the left neighbour belongs to another line, compares the paragraph
         * direction with the run at the offset.
         */
        @JvmStatic
        fun isBidiBoundary(layout: TextLayoutResult, offset: Int): Boolean {
            val line = layout.getLineForOffset(offset)
            return if (offset != layout.getLineStart(line) && offset != layout.getLineEnd(line, false)) {
                layout.getBidiRunDirection(offset) != layout.getBidiRunDirection(offset - 1)
            } else {
                layout.getParagraphDirection(offset) != layout.getBidiRunDirection(offset)
            }
        }

        /** Compares dotted version names part by part as numbers: "1.10" is newer than "1.9". */
        @JvmStatic
        fun isNewerVersion(latest: String, installed: String): Boolean {
            // Parts that are missing or not numbers count as 0. So "1.2" against "1.2.0" is false,
            // "1.2.1" against "1.2" is true, and "1.2-beta" reads as 1.0.
            val a = latest.split('.').map { it.trim().toIntOrNull() ?: 0 }
            val b = installed.split('.').map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(a.size, b.size)) {
                val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
                if (d != 0) return d > 0
            }
            return false
        }

        /** Stable 16-character device id: a salted SHA-256 of the Android ID (or a random UUID), cached in preferences. */
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun deviceId(ctx: Context): String {
            // Lookup order is the in-memory cache, then preferences, then a fresh hash; the first
            // found value is cached so later calls return at once.
            val cached = cachedDeviceId
            if (cached != null) {
                return cached
            }
            val prefs = ctx.getSharedPreferences("actiscope", 0)
            val stored = prefs.getString("cihazKimligi", null)
            if (stored != null) {
                cachedDeviceId = stored
                return stored
            }
            // A missing, blank or unreadable Android ID falls back to a random UUID; in that case
            // the id cannot be rebuilt once the stored preference is gone.
            var androidId: String = try {
                Settings.Secure.getString(ctx.contentResolver, "android_id") ?: ""
            } catch (e: Exception) {
                ""
            }
            if (androidId.isBlank()) {
                androidId = UUID.randomUUID().toString()
            }
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = ("SALT_PLACEHOLDER" + androidId).toByteArray(Charsets.UTF_8)
            val hash = digest.digest(bytes)
            // Uppercase hex of the 32-byte digest; taking 16 characters keeps the first 8 bytes.
            val hex = hash.joinToString("") { String.format("%02X", it) }
            val id = hex.take(16)
            prefs.edit().putString("cihazKimligi", id).apply()
            cachedDeviceId = id
            return id
        }

        /**
         * Element check: valid indexes are 0 to size - 1.
         */
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        /**
         * Position check: index may equal size, as for inserting at the end.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        /**
         * Accepts 2 through 36 inclusive; 37 and above, or below 2, throw.
         */
        @JvmStatic
        fun checkRadix(radix: Int) {
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
            }
        }

        /**
         * Bounds are checked before order, so fromIndex -1, toIndex 5 on size 3 reports the bounds
         * error.
         */
        @JvmStatic
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * With a cause, an error from close is added to the cause as suppressed and swallowed, so
         * the caller's original exception is what propagates. Without a cause, close errors
         * propagate. A null closeable does nothing.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (e: Throwable) {
                        cause.addSuppressed(e)
                    }
                }
            }
        }

        /**
         * Inclusive on all four edges, so a point with x equal to right or y equal to bottom
         * counts as inside.
         */
        @JvmStatic
        fun containsPoint(rect: Bounds, x: Float, y: Float): Boolean {
            val left = rect.left
            return x <= rect.right && left <= x && y <= rect.bottom && rect.top <= y
        }

        @JvmStatic
        fun createFontResolver(context: Context): FontFamilyResolver {
            context.applicationContext
            return createFontFamilyResolver(context)
        }

        /**
         * Compares upper cases first, then the lower case of those, which also matches characters
         * whose upper forms differ but whose lower forms agree. Example: 'a' and 'A' match once
         * ignoreCase is true.
         */
        @JvmStatic
        fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        @JvmStatic
        fun intEquals(first: Int, second: Int): Boolean {
            return first == second
        }

        /** Keeps the index if the key is still there, otherwise looks the key up in the provider. */
        @JvmStatic
        fun findIndexByKey(index: Int, provider: LazyLayoutItemProvider, key: Any?): Int {
            // A null key or an empty provider keeps the old index. If the key is found elsewhere,
            // its new index is returned: an item moved from 3 to 5 yields 5. A key that is gone
            // keeps the old index, even when it now lies past the item count.
            if (key != null && provider.getItemCount() != 0) {
                if (index < provider.getItemCount() && key == provider.getKey(index)) {
                    return index
                }
                val found = provider.keyIndexMap.getIndex(key)
                if (found != -1) {
                    return found
                }
            }
            return index
        }

        /**
         * Tries the plain name, then the backtick-quoted one, for cursors whose column names kept
         * the backticks; returns -1 when both miss.
         */
        @JvmStatic
        fun getColumnIndex(c: Cursor, name: String): Int {
            val columnIndex = c.getColumnIndex(name)
            if (columnIndex >= 0) {
                return columnIndex
            }
            val quotedIndex = c.getColumnIndex("`$name`")
            return if (quotedIndex < 0) -1 else quotedIndex
        }
    }
}

// The bodies above keep the compiled form of their library calls; these private adapters give those
// calls their meaning on the public Compose API. Composables run on the given composer through emit.

private typealias FloatStateSetter = StateSetter

/**
 * Exposes the configuration's handwriting slop for lineAtPosition.
 */
private fun ViewConfiguration.getHandwritingSlop() = handwritingSlop

// An Offset packs x into the high and y into the low 32 bits.
private object Point {
    /**
     * The high word holds x's float bits and the low word y's. Example: a packed value with
     * 0x3F800000 in the high word reads back x as 1.0f.
     */
    fun x(packed: Long) = Float.fromBits((packed shr 32).toInt())
    fun y(packed: Long) = Float.fromBits(packed.toInt())
    fun x(offset: Offset) = offset.x
    fun y(offset: Offset) = offset.y
}

private object OffsetHelpers {
    fun offset(x: Float, y: Float) = Offset(x, y)
}

private object CoordinateUtils {
    fun boundsInRoot(coords: LayoutCoordinates) = coords.boundsInRoot()
}

// Only link annotations are read through this; the loop in hasLinks keeps just those anyway.
private val AnnotatedString.annotations: List<AnnotatedString.Range<*>>?
    get() = getLinkAnnotations(0, text.length)

private object RangeUtil {
    // Ranges intersect when they overlap with positive length, or when either contains the other,
    // which lets empty ranges count.
    fun intersects(lStart: Int, lEnd: Int, rStart: Int, rEnd: Int) =
        maxOf(lStart, rStart) < minOf(lEnd, rEnd) || contains(lStart, lEnd, rStart, rEnd) || contains(rStart, rEnd, lStart, lEnd)

    // When the ends coincide, containment holds only if the two ranges are both empty or both
    // non-empty. Example: 0..10 contains 5..10 but not 10..10.
    private fun contains(baseStart: Int, baseEnd: Int, targetStart: Int, targetEnd: Int) =
        (baseStart <= targetStart && targetEnd <= baseEnd) && (baseEnd != targetEnd || (targetStart == targetEnd) == (baseStart == baseEnd))
}

/**
 * The Long is read as a packed Compose color value, not as 32-bit ARGB.
 */
private fun ArgbColor.Companion.alphaOf(color: Long) = ArgbColor(color.toULong()).alpha

/**
 * Returns the packed value with only the alpha replaced; the color space and channels stay as they
 * were.
 */
private fun ArgbColor.Companion.copyAlpha(alpha: Float, color: Long) = ArgbColor(color.toULong()).copy(alpha = alpha).value.toLong()

private object Colors {
    // Turns a 32-bit ARGB Long into the packed color value used by ScoreSlider's palette.
    fun fromLong(argb: Long) = ArgbColor(argb).value
}

private fun Language.current() = currentLanguage()

private val Language.translations get() = localizedStrings

/**
 * Short names over the app types' fields, as read by WeekPlan and TodayScreen.
 */
private val Program.schedule get() = plan

private val app.route.AksPlanPaketi.sessions get() = plan

private val Program.exercises get() = tasks

private val AksProgram.name get() = ad


/**
 * Reorders the arguments into the library's order, with density before the font resolver, and
 * casts the untyped lists to span style and placeholder ranges.
 */
private fun ParagraphIntrinsics(
    text: String, style: TextStyle, spanStyles: List<Any?>, placeholders: List<Any?>, fontResolver: FontFamilyResolver, density: Density
) = androidx.compose.ui.text.ParagraphIntrinsics(
    text, style, spanStyles as List<AnnotatedString.Range<androidx.compose.ui.text.SpanStyle>>, placeholders as List<AnnotatedString.Range<androidx.compose.ui.text.Placeholder>>, density, fontResolver
)

/**
 * Wraps the packed Long in Constraints before the paragraph is laid out.
 */
private fun Paragraph(intrinsics: ParagraphIntrinsics, maxLines: Int, ellipsis: Boolean, constraints: Long) =
    androidx.compose.ui.text.Paragraph(intrinsics, Constraints(constraints), maxLines, ellipsis)

private fun LazyLayoutItemProvider.getItemCount() = itemCount

// The provider answers getIndex from its key-index map.
private val LazyLayoutItemProvider.keyIndexMap get() = this

/**
 * The composition locals read through composer.consume in LazyList.
 */
private object CompositionLocals {
    val graphicsContext = LocalGraphicsContext
    val scrollCaptureInProgress = LocalScrollCaptureInProgress
    val layoutDirection = LocalLayoutDirection
}

/**
 * The empty Modifier that every modifier chain in the screens starts from.
 */
private object ModifierRoot {
    val instance: Modifier = Modifier
}

private object ScrollHelpers {
    fun verticalScroll(modifier: Modifier, state: ScrollState) = modifier.verticalScroll(state)

    /**
     * Relies on emit running the block before it returns; otherwise reading the lateinit state
     * throws UninitializedPropertyAccessException.
     */
    fun rememberScrollState(c: Composer): ScrollState {
        lateinit var state: ScrollState
        c.emit { state = rememberScrollState() }
        return state
    }
}

// Bit 2 of defaults leaves the vertical padding at 0.
private fun paddingDefault(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) =
    modifier.padding(horizontal = horizontal.dp, vertical = if ((defaults and 2) != 0) 0.dp else vertical.dp)

private object Arrangements {
    val start = Arrangement.Start
}

/**
 * Fixed spacing in dp between children, used as the column's vertical arrangement.
 */
private fun Spaced(space: Float) = Arrangement.spacedBy(space.dp)

/**
 * The alignments the screens pass to their column and row policies.
 */
private object Alignments {
    val startAlign = Alignment.Start
    val centerAlign = Alignment.CenterHorizontally
    val verticalCenter = Alignment.CenterVertically
}

// Column and Row build their measure policy from the arrangement and alignment these return.
private object ColumnPolicies {
    /**
     * The composer and changed bits are ignored; Column and Row build their own policy from the
     * pair.
     */
    fun columnPolicy(arrangement: VerticalArrangement, alignment: HorizontalAlign, c: Composer, changed: Int) = Pair(arrangement, alignment)
}

private object RowPolicies {
    fun rowPolicy(arrangement: HorizontalArrangement, alignment: VerticalAlign, c: Composer, changed: Int) = Pair(arrangement, alignment)
}

/**
 * Turns whole-number sizes into sp for the text calls.
 */
private object Units {
    fun sp(value: Int) = value.sp
}

/**
 * Font weights used by the titles and day names.
 */
private object Weight {
    val bold = FontWeight.Bold
    val semiBold = FontWeight.SemiBold
}

// TextAlign values run from 1: Left, Right, Center, Justify, Start, End.
private fun Align(value: Int) = TextAlign.values()[value - 1]

/**
 * A marker object: passing ColorLocals.colorScheme selects the Composer.consume overload below,
 * not a CompositionLocal lookup.
 */
private object ColorLocals {
    val colorScheme = this
}

// The theme's colors as packed Long values, the form the compiled calls pass them in.
private class ColorScheme(private val scheme: androidx.compose.material3.ColorScheme) {
    val primary get() = scheme.primary.value.toLong()
    val onSurface get() = scheme.onSurface.value.toLong()
    val onSurfaceVariant get() = scheme.onSurfaceVariant.value.toLong()
}

/**
 * Reads the theme's color scheme inside emit and wraps it so callers receive colors as packed Long
 * values.
 */
private fun Composer.consume(key: ColorLocals): ColorScheme {
    lateinit var scheme: androidx.compose.material3.ColorScheme
    emit { scheme = MaterialTheme.colorScheme }
    return ColorScheme(scheme)
}

// Compiled form of Text: bit n of defaults marks argument n as left at its default. The calls here
// set only color, fontSize, fontWeight and textAlign; the other arguments are always defaults.
private object Texts {
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: TextUnit, fontStyle: Any?, fontWeight: FontWeight?,
        fontFamily: Any?, letterSpacing: Long, textDecoration: Any?, textAlign: TextAlign?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, style: Any?, c: Composer, changed: Int,
        changed1: Int, defaults: Int
    ) = c.emit {
        // Bit 4 of defaults leaves the color unspecified and bit 8 the font size. Example: 131058
        // has both clear, so the given color and size are used.
        Text(
            text, modifier ?: Modifier, if ((defaults and 4) != 0) ArgbColor.Unspecified else ArgbColor(color.toULong()),
            if ((defaults and 8) != 0) TextUnit.Unspecified else fontSize, fontWeight = fontWeight, textAlign = textAlign
        )
    }
}

// A ComposableLambda is every FunctionN at once; the unchecked cast hands it on as the content type
// (a checked cast to a function type would test its arity as 2).
private object ComposableLambdas {
    /**
     * Creates a tracked composable lambda under the given key, so the same key returns the same
     * lambda object across recompositions.
     */
    fun <T> remember(key: Int, block: Any, c: Composer): T = composableLambda(c, key, true, block) as T
}

// Compiled forms of ElevatedCard, Button and ModalBottomSheet; the arguments passed as null or 0
// are the defaults.
private object Containers {
    /**
     * Shape, colors and elevation are ignored; the card takes its default styling.
     */
    fun card(
        modifier: Modifier, shape: Any?, colors: Any?, elevation: Any?, content: @Composable ColumnScope.() -> Unit, c: Composer,
        changed: Int, defaults: Int
    ) = c.emit { ElevatedCard(modifier, content = content) }

    /**
     * Bit 4 of defaults turns enabled on, whatever value was passed.
     */
    fun button(
        onClick: () -> Any?, modifier: Modifier, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, border: Any?,
        contentPadding: Any?, interactionSource: Any?, content: @Composable RowScope.() -> Unit, c: Composer, changed: Int, defaults: Int
    ) = c.emit { Button(onClick as () -> Unit, modifier, enabled || (defaults and 4) != 0, content = content) }
}

/**
 * Only onDismiss and content reach the sheet; every other argument is ignored.
 */
private object Dialogs {
    fun show(
        onDismiss: () -> Any?, modifier: Modifier?, sheetState: Any?, sheetMaxWidth: Float, shape: Any?, containerColor: Long,
        contentColor: Long, tonalElevation: Float, scrimColor: Long, dragHandle: Any?, windowInsets: Any?, properties: Any?,
        content: @Composable ColumnScope.() -> Unit, c: Composer, changed: Int, changed1: Int
    ) = c.emit { ModalBottomSheet(onDismiss as () -> Unit, content = content) }
}

private object SurveySingletons {
    /**
     * One content lambda shared by every survey button, so it is never rebuilt.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(AppUtils.translate("Devam \u2192"), Modifier.padding(vertical = 4.dp), fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}

// Card bodies, invoked by their ComposableLambda with the card's ColumnScope.
private class SliderContent(
    private val subtitle: String, private val title: String, private val value: Float, private val tint: ULong,
    private val palette: List<ArgbColor>, private val onChange: (Any?) -> Any?
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Casts onChange to a Float callback and turns the packed tint back into a Color for the card
     * content.
     */
    override fun invoke(scope: ColumnScope, c: Composer, changed: Int) =
        c.emit { with(scope) { ElevatedCardContent(subtitle, title, value, ArgbColor(tint), palette, onChange as (Float) -> Unit) } }
}

/**
 * Holds the states created by TodayScreen and hands them on typed, so writes made by
 * WorkoutPlanCard land in the screen's own state objects.
 */
private class StartCardContent(
    private val sessions: List<Any?>, private val scope: CoroutineScope, private val context: Context,
    private val loading: MutableStateHolder, private val error: MutableStateHolder, private val program: MutableStateHolder,
    private val yonetici: RecordingSession, private val onBaslat: (Any?) -> Any?, private val dialog: MutableStateHolder
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(column: ColumnScope, c: Composer, changed: Int) = c.emit {
        with(column) {
            WorkoutPlanCard(
                sessions as List<Pair<PlannedSession, AksProgram?>>, scope, context, loading as MutableState<Boolean>,
                error as MutableState<String?>, program as MutableState<Program?>, yonetici, onBaslat as (AksProgram) -> Unit,
                dialog as MutableState<Boolean>
            )
        }
    }
}

// Kind 0: the bottom sheet with the weekly plan of the loaded program.
private class DialogContent(private val kind: Int, private val program: MutableStateHolder) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Shows the sheet content for the current program state.
     */
    override fun invoke(scope: ColumnScope, c: Composer, changed: Int) =
        c.emit { SensorPanelLambda.sheetContent(program as State<Program>)(scope) }
}

/**
 * The mutation policy shared by the screens' states.
 */
private object Markers {
    /**
     * Under structural equality, writing a value equal to the current one triggers no
     * recomposition.
     */
    val structural = structuralEqualityPolicy<Any?>()
}

/**
 * Runtime helpers for the screens; each runs on the composer it is given.
 */
private object RuntimeHelpers {
    /**
     * Creates a state that notifies readers only when the value changes structurally under the
     * given policy.
     */
    fun stateOf(value: Any?, policy: SnapshotMutationPolicy<Any?>) = mutableStateOf(value, policy)

    // The scope of rememberCoroutineScope: a child of the composition's coroutine context.
    fun compositionScope(c: Composer): CoroutineScope {
        // A child Job of the composition's job: cancelling this scope leaves the parent running,
        // while cancelling the parent also cancels this scope.
        val context = c.applyCoroutineContext
        return CoroutineScope(context + Job(context[Job]))
    }

    /**
     * Same synchronous emit reliance as rememberScrollState: the state must be assigned before it
     * is returned.
     */
    fun rememberUpdated(value: Any?, c: Composer): State<Any?> {
        lateinit var state: State<Any?>
        c.emit { state = rememberUpdatedState(value) }
        return state
    }

    /**
     * The effect restarts only when key changes; callers pass Unit, so it runs once per entry into
     * the composition.
     */
    fun launchedEffect(block: (Any?, Any?) -> Any?, c: Composer, key: Any?) =
        c.emit { LaunchedEffect(key, block as suspend CoroutineScope.() -> Unit) }
}

// Remembered holder of a composition's coroutine scope; the scope is cancelled when it leaves.
private class ScopeHolder(val scope: CoroutineScope) : RememberObserver {
    /**
     * Nothing needs to start when the value is stored; the scope already exists.
     */
    override fun onRemembered() {}
    /**
     * Cancels the scope when it leaves the composition, or when it was abandoned before being
     * committed, so launched work does not outlive the screen.
     */
    override fun onForgotten() = scope.cancel()
    override fun onAbandoned() = scope.cancel()
}

/**
 * Launches coroutines for refresh.
 */
private object CoroutineHelpers {
    // Bits 1 and 2 of defaults leave context and start at their defaults.
    fun launch(scope: CoroutineScope, context: Any?, start: Int, block: suspend CoroutineScope.() -> Unit, defaults: Int) =
        scope.launch(block = block)
}

/**
 * Delegates to loadPlan with the shared states and the screen's scope.
 */
private fun RefreshTask(
    loading: MutableState<Boolean>, program: MutableState<Program?>, error: MutableState<String?>, scope: CoroutineScope,
    context: Context, completion: Any?
): suspend CoroutineScope.() -> Unit = { loadPlan(loading, program, error, scope, context) }

// Restart blocks: each recomposes its composable with the same arguments.
private var ScopeUpdateScope.updateBlock: Any
    get() = throw UnsupportedOperationException()
    set(block) = updateScope(block as (Composer, Int) -> Unit)

/**
 * Each restart lambda ignores its second argument and adds bit 0 to changed, which forces the
 * composable to run its body again.
 */
private fun ProgramRestart(changed: Int, kind: Int, program: Program?): (Composer, Int) -> Unit =
    { c, _ -> AppUtils.WeekPlan(program, c, changed or 1) }

private fun ScreenRestart(changed: Int, kind: Int, yonetici: RecordingSession, onBaslat: (Any?) -> Any?): (Composer, Int) -> Unit =
    { c, _ -> AppUtils.TodayScreen(yonetici, onBaslat, c, changed or 1) }

private fun SurveyRestart(visible: Boolean, distanceMeters: Int?, calories: Int?, bitti: (Any?, Any?) -> Any?, changed: Int): (Composer, Int) -> Unit =
    { c, _ -> AppUtils.SurveyScreen(visible, distanceMeters, calories, bitti, c, changed or 1) }

/**
 * Passes the defaults bits back unchanged, so omitted arguments are again resolved to their
 * defaults on restart.
 */
private fun LazyListRestart(
    modifier: Modifier, state: LazyListState, contentPadding: PaddingValues, reverseLayout: Boolean, isVertical: Boolean,
    flingBehavior: FlingBehavior, userScrollEnabled: Boolean, beyondBoundsItemCount: Int, horizontalAlignment: HorizontalAlign?,
    verticalArrangement: VerticalArrangement?, verticalAlignment: VerticalAlign?, horizontalArrangement: HorizontalArrangement?,
    content: (Any?) -> Any?, changed: Int, changed1: Int, defaults: Int
): (Composer, Int) -> Unit = { c, _ ->
    AppUtils.LazyList(
        modifier, state, contentPadding, reverseLayout, isVertical, flingBehavior, userScrollEnabled, beyondBoundsItemCount,
        horizontalAlignment, verticalArrangement, verticalAlignment, horizontalArrangement, content, c, changed or 1, changed1, defaults
    )
}
