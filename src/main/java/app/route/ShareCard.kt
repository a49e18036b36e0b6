/*
 * Draws a fixed 1080×1500 workout summary image on a dark background: the logo and app name, the
 * program title, a map area, a grid of stat cards and a footer line. The map area is chosen in
 * order: a supplied map bitmap clipped to a rounded box; otherwise, given two or more route
 * points, a path drawn from projected coordinates with markers; otherwise no map. One Paint object
 * is reused for every draw, so each step resets the colour, style, size and alignment it needs.
 * projectToCanvas assumes the map box starts at x 70 and y 300 and is 420 high, which matches what
 * createShareBitmap draws.
 */
@file:JvmName("RouteScreens")
@file:JvmMultifileClass

package app.route

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import com.alperasci.actiscope.R

// ===== Haritalı özet görsel ===================================================================

/** Özet kartının bitmap'ini üretir. */
fun createShareBitmap(
    ctx: Context,
    programAd: String,
    duration: String,
    steps: Int?,
    calories: Double?,
    distanceKm: Double?,
    hrAvg: Int?,
    hrMax: Int?,
    score: Int?,
    difficulty: Int?,
    enjoyment: Int?,
    route: ArrayList<Pair<Double, Double>>,
    gpsTrail: Boolean,
    mapBitmap: Bitmap?
): Bitmap {
    val width = 1080
    val height = 1500
    val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    c.drawColor(Color.rgb(13, 22, 33))

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    try {
        // A missing or undecodable logo is skipped without error. The decoded bitmap is recycled
        // right after it is drawn.
        val logo = BitmapFactory.decodeResource(ctx.resources, R.drawable.scope_icon)
        if (logo != null) {
            c.drawBitmap(logo, null, RectF(70f, 60f, 180f, 170f), paint)
            logo.recycle()
        }
    } catch (_: Exception) { }
    paint.color = Color.rgb(111, 207, 79)
    paint.textSize = 80f
    paint.isFakeBoldText = true
    c.drawText("ActiScope", 205f, 145f, paint)

    paint.color = Color.rgb(10, 132, 255)
    paint.style = Paint.Style.FILL
    c.drawCircle(width - 120f, 115f, 52f, paint)
    paint.color = Color.WHITE
    paint.textSize = 56f
    paint.textAlign = Paint.Align.CENTER
    c.drawText("🏁", width - 120f, 136f, paint)
    // Alignment is reset to left because the same paint draws the title and later text.
    paint.textAlign = Paint.Align.LEFT

    paint.color = Color.WHITE
    paint.textSize = 58f
    paint.isFakeBoldText = true
    // Titles longer than 22 characters become their first 21 plus an ellipsis, so a 30-character
    // name shows as 22 characters.
    val title = if (programAd.length > 22) programAd.take(21) + "…" else programAd
    c.drawText(title, 70f, 250f, paint)

    var y = 300f
    // A supplied map image takes precedence over the route points.
    if (mapBitmap != null) {
        val src = Rect(0, 0, mapBitmap.width, mapBitmap.height)
        val dst = RectF(70f, y, 70f + (width - 140f), y + 420f)
        val path = Path().apply { addRoundRect(dst, 24f, 24f, Path.Direction.CW) }
        // Save and restore limit the rounded clip to the map image alone.
        c.save()
        c.clipPath(path)
        c.drawBitmap(mapBitmap, src, dst, paint)
        c.restore()
        paint.color = Color.argb(120, 255, 255, 255)
        paint.textSize = 28f
        paint.style = Paint.Style.FILL
        c.drawText("Kat edilen yol (GPS · tempoya göre renkli)", 70f, y + 36f + 420f, paint)
        // The cursor moves past the map and its caption: 300 + 490 = 790.
        y += 420f + 70f
    } else if (route.size >= 2) {
        val mapW = width - 140f
        val mapH = 420f
        paint.color = Color.argb(20, 255, 255, 255)
        paint.style = Paint.Style.FILL
        c.drawRoundRect(70f, y, 70f + mapW, y + mapH, 24f, 24f, paint)
        val lats = route.map { it.first }
        val lons = route.map { it.second }
        val maxLat = lats.max()
        val minLat = lats.min()
        val maxLon = lons.max()
        val minLon = lons.min()
        paint.color = Color.rgb(111, 207, 79)
        paint.strokeWidth = 6f
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        val path = Path()
        route.forEachIndexed { i, p ->
            val mp = projectToCanvas(maxLon, minLon, maxLat, minLat, mapW, p.first, p.second)
            if (i == 0) path.moveTo(mp.first, mp.second) else path.lineTo(mp.first, mp.second)
        }
        c.drawPath(path, paint)
        paint.style = Paint.Style.FILL
        // For a GPS trail only the start and end get markers. Otherwise every point does. The
        // first marker is green, the last red and the rest blue.
        val markerPoints = if (gpsTrail) listOf(route.first(), route.last()) else route
        markerPoints.forEachIndexed { i, p ->
            val mp = projectToCanvas(maxLon, minLon, maxLat, minLat, mapW, p.first, p.second)
            paint.color = when (i) {
                0 -> Color.rgb(111, 207, 79)
                markerPoints.size - 1 -> Color.rgb(224, 72, 59)
                else -> Color.rgb(79, 168, 207)
            }
            c.drawCircle(mp.first, mp.second, 13f, paint)
        }
        paint.color = Color.argb(120, 255, 255, 255)
        paint.textSize = 28f
        val trailLabel = if (gpsTrail) "Kat edilen yol (GPS)" else "Rota şeması"
        c.drawText(trailLabel, 70f, y + mapH + 36f, paint)
        y += mapH + 70f
    } else {
        // Without a map, the cards start at 320.
        y = 320f
    }

    // İstatistik kartları
    val stats = mutableListOf<Pair<String, String>>()
    // Duration is always shown. Each other card appears only when its value is non-null, so there
    // are one to nine cards.
    stats += duration to "süre"
    steps?.let { stats += it.toString() to "adım" }
    // Calories are truncated, not rounded: 2.9 shows as 2.
    calories?.let { stats += it.toInt().toString() to "kcal" }
    // String.format uses the default locale, so the decimal separator may be a comma.
    distanceKm?.let { stats += String.format("%.2f", it) to "km" }
    hrAvg?.let { stats += it.toString() to "ort. nabız" }
    hrMax?.let { stats += it.toString() to "maks. nabız" }
    score?.let { stats += it.toString() to "puan" }
    difficulty?.let { stats += "$it/10" to "zorluk" }
    enjoyment?.let { stats += "$it/10" to "eğlence" }
    val cols = 3
    // With three columns and 20-pixel gaps, each card is (1080 − 140 − 40) / 3 = 300 wide.
    val cardW = (width - 140f - 20f * (cols - 1)) / cols
    val cardH = 150f
    // Cards fill rows left to right. For example, i = 4 gives column 1 and row 1, at x 390 and y +
    // 170.
    stats.forEachIndexed { i, (value, label) ->
        val col = i % cols
        val row = i / cols
        val x = 70f + col * (cardW + 20f)
        val cy = y + row * (cardH + 20f)
        paint.color = Color.argb(22, 255, 255, 255)
        paint.style = Paint.Style.FILL
        c.drawRoundRect(x, cy, x + cardW, cy + cardH, 20f, 20f, paint)
        paint.color = Color.WHITE
        paint.textSize = 54f
        paint.isFakeBoldText = true
        paint.textAlign = Paint.Align.CENTER
        c.drawText(value, x + cardW / 2f, cy + 82f, paint)
        paint.color = Color.argb(160, 255, 255, 255)
        paint.textSize = 32f
        paint.isFakeBoldText = false
        c.drawText(label, x + cardW / 2f, cy + cardH - 24f, paint)
        paint.textAlign = Paint.Align.LEFT
    }

    paint.color = Color.argb(120, 255, 255, 255)
    paint.textSize = 34f
    c.drawText("fieldtrack.example", 70f, height - 50f, paint)
    return bmp
}

fun projectToCanvas(maxLon: Double, minLon: Double, maxLat: Double, minLat: Double, mapW: Float, lat: Double, lon: Double): Pair<Float, Float> {
    // ny is inverted so that higher latitudes are drawn higher up. A zero span on either axis
    // centres the point at 0.5.
    val ny = if (maxLat > minLat) (1 - (lat - minLat) / (maxLat - minLat)).toFloat() else 0.5f
    val pad = 40f
    val inset = 80f
    val nx = if (maxLon > minLon) ((lon - minLon) / (maxLon - minLon)).toFloat() else 0.5f
    // With mapW 940, x runs from 110 to 970 and y from 340 to 680. This keeps a 40-pixel margin
    // inside the 70–1010 by 300–720 box.
    val x = (mapW - inset) * nx + (70f + pad)
    val y = (420f - inset) * ny + (300f + pad)
    return x to y
}
