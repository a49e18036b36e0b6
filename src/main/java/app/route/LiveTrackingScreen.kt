/*
 * Shows a live-tracking screen. It reads the channel, group, own code and sharing settings from
 * shared preferences, may start sending the device's own location, and keeps polling the channel's
 * participants into Compose state. On each recomposition the list is filtered by the selected tab
 * and the search text. That result drives both the lower list and a marker refresh on an osmdroid
 * MapView held in a one-slot array. Marker colours come from colorFor, which checks staleness
 * first, then trainer status, then hashes the group name into the palette; createMarkerBitmap
 * draws a coloured pin with a label pill beneath it.
 */
package app.route

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.graphics.toArgb
import app.telemetry.LiveParticipant
import app.util.AppUtils.Companion.translate as tr
import org.osmdroid.views.MapView

// ─────────────────────────────────────────────────────────────────────────────
//  CANLI TAKİP — katılımcı konumlarını harita üzerinde grup renkleriyle
//  gösterir. 150 sn'den eski konumlar gri, antrenörler turuncu çizilir.
// ─────────────────────────────────────────────────────────────────────────────

/** Grup renk paleti. */
internal val palette = listOf(
    Color(0xFF2E7BF6), Color(0xFF34C759), Color(0xFFAF52DE), Color(0xFFFF2D92),
    Color(0xFF30B0C7), Color(0xFF5856D6), Color(0xFF32ADE6), Color(0xFF00C7BE),
)

/**
 * The order of checks matters: a trainer silent for over 150 seconds turns gray, not orange.
 * Exactly 150 seconds still counts as fresh, which matches the <= 150 test used by the "kayitta"
 * filter.
 */
internal fun colorFor(p: LiveParticipant): Color {
    if (p.secondsSinceUpdate() > 150) return Color(0xFF9AA3AE)
    if (p.isTrainer) return Color(0xFFFF9500)
    val key = p.group
    // A null or empty group falls back to the first palette colour instead of being hashed.
    if (key.isNullOrEmpty()) return palette[0]
    // Grup adından kararlı bir palet indeksi üret
    var h = 0
    // Taking the remainder at each step keeps h below 100000, so h * 31 + code never overflows Int
    // and h stays non-negative. Example with "AB": 65, then 65*31+66 = 2081, and 2081 % 8 = 1
    // picks the second colour. The same name always gets the same colour.
    for (c in key) h = (h * 31 + c.code) % 100000
    return palette[h % palette.size]
}

/** [colorFor] as an ARGB int, for the map markers (MapMarkerUpdater). */
internal fun markerArgb(p: LiveParticipant): Int = colorFor(p).toArgb()

/**
 * onClick is wired only to the Back button.
 */
@Composable
fun LiveTrackingContent(onClick: () -> Unit) {
    val ctx = LocalContext.current
    // These preferences are read once through remember, so later changes to the keys are not seen
    // while the screen stays composed.
    val prefs = remember { ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE) }

    // The elvis fallback covers a null from getString; a missing key already gets the default.
    val channel = remember { prefs.getString("canliKanal", "SAHA") ?: "SAHA" }

    val group = remember { prefs.getString("grup", "") ?: "" }
    val me = remember { prefs.getString("katilimciKod", "") ?: "" }
    val share = remember { prefs.getBoolean("antrenorKonumPaylas", true) }
    // Only an explicitly stored empty string makes this false; a missing key uses the non-empty
    // default and counts as configured.
    val configured = remember {
        val root = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
            .getString("bulutKok", "https://cloud.example/api")
        (root ?: "https://cloud.example/api").isNotEmpty()
    }

    val participants = remember { mutableStateOf<List<LiveParticipant>>(emptyList()) }
    val trainers = remember { mutableStateOf<List<MapPoint>>(emptyList()) }
    val status = remember { mutableStateOf<String?>(null) }
    val updatedAt = remember { mutableStateOf(tr("Bekleniyor")) }
    // Holds one of the tab ids "tumu", "grubum", "kayitta" or "antrenorler"; any other value falls
    // through to showing everyone.
    val filter = remember { mutableStateOf("tumu") }
    val search = remember { mutableStateOf("") }
    val selected = remember { mutableStateOf<LiveParticipant?>(null) }
    // The MapView is created inside AndroidView's factory and stored here. Until the factory runs,
    // and always when not configured, the slot holds null.
    val mapViewRef = remember { arrayOfNulls<MapView>(1) }
    val markLayer = remember { mutableStateOf(true) }

    // The launcher must be registered during composition. Its result goes to
    // onLocationPermissionResult together with the trainer, status and layer state holders.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onLocationPermissionResult(ctx, granted, trainers, status, markLayer)
    }

    // Konum paylaşımı açıksa kanal için kendi konumunu gönder
    if (share && configured) {
        // Keyed on channel, which is remembered once, so this coroutine runs as long as the screen
        // stays composed and is cancelled when it leaves. The whole block is skipped when sharing
        // is off or no address is set.
        LaunchedEffect(channel) {
            runLocationTracking(ctx, channel, me, group)
        }
    }

    // Kanalın katılımcı konumlarını periyodik olarak çek
    LaunchedEffect(channel, configured) {
        // Gets the state holders so each poll can write the participants and the updated-at label
        // directly; the recomposition that follows refilters the list.
        ParticipantPoller.run(
            configured = configured, channel = channel,
            updatedAtLabel = updatedAt,
            ctx = ctx, participants = participants,
        )
    }

    // Filtre + arama uygulanmış liste
    val filtered = participants.value.filter { p ->
        val f = filter.value
        // "grubum" matches nothing while the own group is empty, so an unset group is never
        // matched against participants whose group is also empty.
        val mF = when (f) {
            "antrenorler" -> p.isTrainer
            "kayitta" -> p.secondsSinceUpdate() <= 150 && !p.isTrainer
            "grubum" -> group.isNotEmpty() && p.group == group
            else -> true
        }
        val q = search.value
        // A blank query matches everyone. Otherwise the text may appear anywhere in the code or
        // the group, ignoring case, and a null group counts as empty.
        val mS = q.isBlank() ||
            p.code.contains(q, ignoreCase = true) || (p.group ?: "").contains(q, ignoreCase = true)
        mF && mS
    }
    val visible = filtered

    // Harita işaretlerini yalnız veri değişince güncelle
    LaunchedEffect(visible, trainers.value) {
        // Effect keys compare by equality, so a freshly built but equal list does not restart the
        // refresh. A separate ArrayList copy of the list is passed in.
        MapMarkerUpdater(mapViewRef, ArrayList(visible), trainers, ctx, markLayer, null).invoke(this, null)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Without an address only the help text is shown; the map, tabs and list are not composed.
        if (!configured) {
            Column(
                modifier = Modifier.fillMaxSize().padding(30.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(tr("Canlı izleme adresi ayarlanmamış"), style = MaterialTheme.typography.titleMedium)
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    tr("Ayarlar → Canlı İzleme bölümüne bulut adresini ve saha kodunu girin. Katılımcı telefonlarında da aynı adres + \"Canlı konum paylaş\" açık olmalı."),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        } else {
            // ── Üst çubuk: geri, konum izni, durum ──
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Button(onClick = onClick, contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)) {
                    Text(tr("Geri"))
                }
                // Each tap asks for fine location, and the answer arrives later in the launcher
                // callback.
                Button(
                    onClick = { permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION) },
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                ) {
                    Text(tr("Konumum"))
                }
                // status starts as null, so this line stays hidden until a value is written into
                // it.
                if (status.value != null) {
                    Text(
                        "📋 " + status.value,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp,
                    )
                }
            }

            // Harita kalan alanı doldurur
            AndroidView(
                factory = { c -> MapView(c).also { mapViewRef[0] = it } },
                modifier = Modifier.fillMaxWidth().weight(1f),
            )

            // ── Filtre tabları + arama + katılımcı listesi ──
            Column(modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant).padding(12.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Counts always use the full participant list and ignore the search text, so a
                    // tab's number can be larger than the rows shown. These predicates mirror the
                    // filter above, and changing one means changing the other.
                    listOf("tumu" to tr("Tümü"), "grubum" to tr("Grubum"), "kayitta" to tr("Kayıtta"), "antrenorler" to tr("Öğretmenler")).forEach { (k, label) ->
                        val count = when (k) {
                            "antrenorler" -> participants.value.count { it.isTrainer }
                            "kayitta" -> participants.value.count { !it.isTrainer && it.secondsSinceUpdate() <= 150 }
                            "grubum" -> participants.value.count { group.isNotEmpty() && it.group == group }
                            else -> participants.value.size
                        }
                        // The active tab gets the primary background with onPrimary text.
                        val isActive = filter.value == k
                        val color = if (isActive) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface
                        Surface(modifier = Modifier, shape = CircleShape, color = color) {
                            // Clicking sets the filter, which recomposes and refilters the list.
                            Text(
                                "$label ($count)",
                                modifier = Modifier.clickable { filter.value = k }.padding(horizontal = 10.dp, vertical = 4.dp),
                                color = if (isActive) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                                fontSize = 12.sp,
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(6.dp))
                OutlinedTextField(
                    value = search.value,
                    onValueChange = { search.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(tr("Ara")) },
                    keyboardOptions = KeyboardOptions.Default,
                    singleLine = true,
                )
                // Shows the label written by the poller, starting with the translated waiting
                // text.
                Text(
                    updatedAt.value,
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp,
                )

                // Katılımcı listesi
                LazyColumn(modifier = Modifier.heightIn(max = 240.dp).padding(top = 4.dp)) {
                    // Each row item receives the whole visible list plus its index and works from
                    // that position.
                    itemsIndexed(visible) { i, _ -> LeaderboardRowItem(visible, false)(this, i) }
                }
            }
        }
    }
}

/**
 * Sizes are converted from dp to pixels. Example at density 2 with 30 px of label text: size 40,
 * baseW = max(40, 30 + 20) = 50, totalH = 28 + 40 = 68.
 */
internal fun createMarkerBitmap(ctx: Context, ramp: String, color: Int, hasCircle: Boolean): Bitmap {
    val dp = ctx.resources.displayMetrics.density
    val size = 20 * dp
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { setColor(android.graphics.Color.WHITE); textSize = 10 * dp; typeface = Typeface.DEFAULT_BOLD; textAlign = Paint.Align.CENTER }
    val textW = paint.measureText(ramp)
    // Width grows with the label so the text keeps 5 dp on each side; short labels keep the 20 dp
    // circle width. The value is truncated to whole pixels.
    val baseW = maxOf(size, textW + 10 * dp).toInt()
    val totalH = (14 * dp + size).toInt()
    val bmp = Bitmap.createBitmap(baseW, totalH, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    val fill = Paint(Paint.ANTI_ALIAS_FLAG)

    // Ana daire
    fill.color = color
    // A radius one dp under half the size leaves a margin so the anti-aliased edge is not clipped
    // (radius 18 in a 40 px square at density 2).
    c.drawCircle(baseW / 2f, size / 2f, size / 2f - dp, fill)
    // İç beyaz halka
    fill.color = android.graphics.Color.WHITE
    // A white disc a fifth of the size (8 px at density 2) is drawn over the main disc.
    c.drawCircle(baseW / 2f, size / 2f, size / 5f, fill)
    // İç nokta
    if (hasCircle) {
        fill.color = color
        // The coloured dot, a ninth of the size, sits inside the white disc and turns it into a
        // ring.
        c.drawCircle(baseW / 2f, size / 2f, size / 9f, fill)
    }
    // Etiket kutusu
    fill.color = color
    // The pill spans the full width below the circle, from y = size to the bottom (40 to 68 at
    // density 2).
    val pill = RectF(0f, size, baseW.toFloat(), totalH.toFloat())
    c.drawRoundRect(pill, 7 * dp, 7 * dp, fill)
    // The text is centred horizontally through the paint's CENTER alignment, and its baseline sits
    // 4 dp above the bottom edge.
    c.drawText(ramp, baseW / 2f, totalH - 4 * dp, paint)
    return bmp
}
