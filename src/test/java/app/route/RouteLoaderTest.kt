/*
 * Checks that loadRoute reads a participant's location file, either gzipped or plain, from
 * ActiScope/<code> and fills a manifest state and a thinned list of points. Each test writes the
 * file, runs the loader through load and then reads the two states. The states are fields, so a
 * second load in the same test is shown resetting what the first one filled.
 */
package app.route

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.data.ParticipantManifest
import java.io.File
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteLoaderTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val manifest = mutableStateOf<ParticipantManifest?>(null)
    private val route = mutableStateOf<List<DoubleArray>>(emptyList())

    /**
     * loadRoute runs on the main scope, so its continuations are posted to Robolectric's paused
     * main looper; idling that looper until the job completes is what lets the suspend call
     * finish.
     */
    private fun load(code: String) {
        val job = MainScope().launch { loadRoute(ctx, code, manifest, route) }
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle()
    }

    /** Line i: time i, 0.0001° (about 11 m) north per line, the given accuracy. */
    private fun csv(n: Int, accuracy: (Int) -> Int = { 5 }) =
        (0 until n).joinToString("\n") { "$it,${41 + it * 0.0001},29.0,0,0,${accuracy(it)}" }

    @Test
    fun aParticipantsTrackIsLoadedAndThinned() {
        val dir = File(ctx.filesDir, "ActiScope/K7").apply { mkdirs() }
        // The gzipped name ends in _konum.csv.gz; the next test uses the plain _konum.csv.
        GZIPOutputStream(File(dir, "K7_konum.csv.gz").outputStream()).bufferedWriter().use { it.write(csv(2000)) }
        load("K7")
        assertEquals("K7", manifest.value!!.code)
        // Past 1500 points every other one goes and the gap doubles to 20 m: 751 kept, then every
        // second line of the remaining 499 (22 m apart) is kept.
        assertEquals(751 + 249, route.value.size)
        // Each point is latitude, longitude and the line's time.
        assertEquals(listOf(41.0, 29.0, 0.0), route.value[0].toList())
        assertEquals(2.0, route.value[1][2], 0.0)
    }

    @Test
    fun inaccurateAndNearFixesAreDropped() {
        val dir = File(ctx.filesDir, "ActiScope/K8").apply { mkdirs() }
        File(dir, "K8_konum.csv").writeText(csv(10) { if (it == 3) 51 else 50 } + "\n10,41.00095,29.0,0,0,5\nbozuk")
        load("K8")
        // Times 3 (too inaccurate) and 10 (too near) are missing.
        assertEquals(listOf(0.0, 1.0, 2.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0), route.value.map { it[2] })
        // With no folder for the code, both states come back empty.
        load("YOK")
        assertEquals(null, manifest.value)
        assertEquals(0, route.value.size)
    }
}
