package app.route

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.recording.RecordingSession

/**
 * The GPS trail ([lat, lon, timeMs] points) drawn for the share card's map box (940 × 420), no
 * tiles: each leg coloured by its pace, red for the slowest through green for the fastest, with
 * green start and red end dots. Fewer than two points cannot be drawn (throws).
 */
fun renderRouteBitmap(points: List<DoubleArray>): Bitmap {
    val w = 940
    val h = 420
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    c.drawColor(Color.rgb(22, 33, 46))
    // An empty list throws here. A single point passes these bounds but fails at the speed range
    // below, because it has no legs.
    val minLat = points.minOf { it[0] }
    val maxLat = points.maxOf { it[0] }
    val minLon = points.minOf { it[1] }
    val maxLon = points.maxOf { it[1] }
    // There is a 40 px margin on every side, and latitude and longitude are scaled independently,
    // so the trail fills the box without keeping its proportions. A trail with no east-west spread
    // is centred. A longitude halfway between min and max gives x = 40 + 860 × 0.5 = 470.
    fun x(p: DoubleArray) = if (maxLon > minLon) (40 + (w - 80) * (p[1] - minLon) / (maxLon - minLon)).toFloat() else w / 2f
    // The latitude fraction is inverted because canvas y grows downward, so north is drawn at the
    // top.
    fun y(p: DoubleArray) = if (maxLat > minLat) (40 + (h - 80) * (1 - (p[0] - minLat) / (maxLat - minLat))).toFloat() else h / 2f
    // Speed of each leg in m/s; a leg without time gets the slowest colour.
    val speeds = points.zipWithNext { a, b ->
        val dt = if (a.size > 2 && b.size > 2) (b[2] - a[2]) / 1000 else 0.0
        if (dt > 0) RecordingSession.metresBetween(a[0], a[1], b[0], b[1]) / dt else 0.0
    }
    // With no legs, minOf throws NoSuchElementException.
    val slow = speeds.minOf { it }
    val fast = speeds.maxOf { it }
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeCap = Paint.Cap.ROUND
    }
    points.zipWithNext().forEachIndexed { i, (a, b) ->
        val t = if (fast > slow) ((speeds[i] - slow) / (fast - slow)).toFloat() else 1f
        // This is a linear blend from red (224,72,59) at t = 0 to green (111,207,79) at t = 1. At
        // t = 0.5 it gives (167,139,69).
        paint.color = Color.rgb((224 * (1 - t) + 111 * t).toInt(), (72 * (1 - t) + 207 * t).toInt(), (59 * (1 - t) + 79 * t).toInt())
        c.drawLine(x(a), y(a), x(b), y(b), paint)
    }
    paint.style = Paint.Style.FILL
    paint.color = Color.rgb(111, 207, 79)
    // The dots are drawn after the lines so they stay on top of the trail.
    c.drawCircle(x(points.first()), y(points.first()), 13f, paint)
    paint.color = Color.rgb(224, 72, 59)
    c.drawCircle(x(points.last()), y(points.last()), 13f, paint)
    return bmp
}
