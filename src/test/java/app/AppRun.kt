/*
 * Launches the main activity under Robolectric against a CloudStub server seeded from stubs/seed.
 * It then saves a PNG of the rendered window and prints every text node. It asserts nothing, so it
 * only fails if something throws along the way.
 */
package app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alperasci.actiscope.Uygulama.AnaActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.CloudStub

/**
 * The README's start command (`mvn -B test -Dtest=AppRun`): starts the cloud stand-in with
 * stubs/seed, launches the main activity in Robolectric against it, writes
 * target/screenshots/start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val cloud = CloudStub.start(0, File("stubs/seed"))
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // commit() writes synchronously, so the cloud root is stored before the activity is
        // launched.
        ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE).edit().putString("bulutKok", cloud.baseUrl()).commit()
        ActivityScenario.launch(AnaActivity::class.java).use { scenario ->
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes
                // view.draw render real pixels into it.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val out = File("target/screenshots/start.png")
                // Creates target/screenshots when it is missing, so the write below does not fail
                // on a clean checkout.
                out.parentFile.mkdirs()
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screen: ${out.absolutePath}")
            }
            // Reads the Text semantics of the unmerged nodes, so each text inside a merged button
            // or card is printed separately.
            compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
                .forEach { println("Text: ${it.text}") }
        }
        cloud.stop()
    }
}
