/*
 * Suspends while it finds the participant's manifest and reads the location log, then filters and
 * thins the GPS points. It publishes the manifest and the route together on the main thread. Each
 * route point is [lat, lon, time].
 */
package app.route

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.ParticipantManifest
import app.util.AppUtils
import java.io.File
import java.util.zip.GZIPInputStream
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Katılımcının manifestini ve konum CSV'sini okur; sadeleştirilmiş rotayı
 *  ana iş parçacığında durumlara yazar. Her nokta: [enlem, boylam, ilk sütun].
 *  Dosya yoksa ya da okunamazsa rota boş kalır. */
suspend fun loadRoute(
    context: Context,
    participantCode: String,
    manifestState: MutableState<ParticipantManifest?>,
    routeState: MutableState<List<DoubleArray>>,
) {
    // The manifest is null when no entry has a matching code. It is still published.
    val manifest = AppUtils.loadManifests(context)
        .firstOrNull { it.code == participantCode }
    // Creating the directories is a side effect, so the folders exist even when there is no log.
    val rootDir = File(context.filesDir, "ActiScope").apply { mkdirs() }
    val studentDir = File(rootDir, participantCode).apply { mkdirs() }

    val gzFile = File(studentDir, "${participantCode}_konum.csv.gz")
    val csvFile = File(studentDir, "${participantCode}_konum.csv")
    // The gzip file is preferred over the plain CSV. Any read error, like a missing file, yields
    // no text and so an empty route.
    val csvText: String? = try {
        if (gzFile.exists()) {
            GZIPInputStream(gzFile.inputStream()).bufferedReader().use { it.readText() }
        } else if (csvFile.exists()) {
            csvFile.readText()
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }

    val route: List<DoubleArray> = if (csvText == null) emptyList() else {
        // Gürültüyü ele: 6. sütunu 50'yi aşan satırlar ve öncekine
        // eşikten (başta 10 m) yakın noktalar atılır.
        val points = ArrayList<DoubleArray>()
        // The minimum spacing in metres starts at 10 and doubles each time the route is thinned.
        var minGap = 10.0
        for (line in csvText.lineSequence()) {
            val cols = line.split(",")
            if (cols.size < 6) continue
            // Rows with fewer than six columns are skipped, as is any unparseable number in
            // columns 0, 1, 2 or 5.
            val time = cols[0].toDoubleOrNull() ?: continue
            val lat = cols[1].toDoubleOrNull() ?: continue
            val lon = cols[2].toDoubleOrNull() ?: continue
            val accuracy = cols[5].toDoubleOrNull() ?: continue
            if (accuracy > 50) continue
            val prev = points.lastOrNull()
            if (prev != null) {
                val r = 6_371_000.0
                val dLat = Math.toRadians(lat - prev[0])
                val dLon = Math.toRadians(lon - prev[1])
                val a = sin(dLat / 2).let { it * it } +
                    cos(Math.toRadians(prev[0])) * cos(Math.toRadians(lat)) *
                    sin(dLon / 2).let { it * it }
                // The haversine distance in metres to the previously kept point is used, not the
                // previously read row.
                val gap = 2 * r * asin(sqrt(a))
                if (gap < minGap) continue
            }
            points.add(doubleArrayOf(lat, lon, time))
            // 1500 noktayı aşınca: eşiği büyüt, rotayı yarıya indir.
            if (points.size > 1500) {
                // Keeping even indices turns 1501 points into 751, and later points must then be
                // twice as far apart.
                val thinned = points.filterIndexed { index, _ -> index % 2 == 0 }
                points.clear()
                points.addAll(thinned)
                minGap *= 2
            }
        }
        points
    }

    // Both states are written together on Main, so observers see a matching manifest and route.
    withContext(Dispatchers.Main) {
        manifestState.value = manifest
        routeState.value = route
    }
}
