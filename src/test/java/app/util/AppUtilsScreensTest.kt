/*
 * Compose UI tests that render AppUtils screens inside a plain ComponentActivity under Robolectric
 * and drive them through the semantics tree. show sets the language to Turkish, builds the
 * activity and sets the content, so every text matched afterwards is Turkish. texts collects the
 * visible strings in tree order so that their order can be asserted. The first test writes
 * program.json into the app's files folder and checks which plan entries TodayScreen lists and
 * what its start button passes on. The second test presses the survey's continue button without
 * touching the ratings.
 */
package app.util

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.i18n.LocalizedStrings
import app.recording.RecordingSession
import app.route.AksProgram
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The start card, the weekly plan and the post-workout survey, on their own composer. */
@RunWith(RobolectricTestRunner::class)
class AppUtilsScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun show(content: @Composable () -> Unit) {
        LocalizedStrings.languageCode = "tr"
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { MaterialTheme { content() } }
        compose.waitForIdle()
    }

    /**
     * Matching an empty substring selects every node that has text. Nodes without a Text property
     * add nothing, and a node with several texts adds each of them.
     */
    private fun texts() = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
        .flatMap { it.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }.orEmpty() }
        .map { it.text }

    @Test
    fun todayScreenListsTodaysSessionsByTimeAndOpensTheWeekPlan() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // Locale.US keeps the date in ASCII digits whatever the device locale is.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        File(ctx.filesDir, "ActiScope").mkdirs()
        // Two entries are dated today and one is dated 2001-01-01. The expected list below is
        // Erken (06:00) then Sabah (07:00), so the past date is dropped and today's entries are
        // ordered by saat, not by their order in the file.
        File(ctx.filesDir, "ActiScope/program.json").writeText(
            """{"gorevler":[{"programId":"p1","ad":"Rota A","gorevler":[{"tur":"qr","puan":10}]}],
               "plan":{"plan":[{"baslik":"Sabah","rota":"Rota A","tarih":"$today","saat":"07:00"},
                               {"baslik":"Erken","rota":"Rota A","tarih":"$today","saat":"06:00"},
                               {"baslik":"Dün","rota":"Rota A","tarih":"2001-01-01","saat":"05:00"}]}}"""
        )
        var started: Any? = null
        show { AppUtils.TodayScreen(RecordingSession(ctx), { started = it; Unit }, currentComposer, 0) }
        assertEquals(listOf("Erken", "Sabah"), texts().filter { it == "Erken" || it == "Sabah" || it == "Dün" })
        // Both of today's entries name Rota A, so whichever Başla button comes first, the callback
        // should receive the program whose ad is Rota A.
        compose.onAllNodes(hasText("Başla"))[0].performClick()
        assertEquals("Rota A", (started as AksProgram).ad)
        compose.onNodeWithText("Bu haftanın planı", substring = true).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("1. Hafta").assertExists()
        compose.onNodeWithText("bugün").assertExists()
        compose.onNodeWithText("  Erken", substring = true).assertExists()
    }

    @Test
    fun surveyHandsBothRatingsToTheCallback() {
        var result: Pair<Any?, Any?>? = null
        // The scrolling Column gives performScrollTo, used below, a scrollable parent in which to
        // bring Devam into view.
        show { Column(Modifier.verticalScroll(rememberScrollState())) { AppUtils.SurveyScreen(true, null, null, { a, b -> result = a to b; Unit }, currentComposer, 0) } }
        compose.onNodeWithText("Zorluk derecesi (RPE)").assertExists()
        compose.onNodeWithText("Eğlence derecesi").assertExists()
        compose.onNodeWithText("Devam", substring = true).performScrollTo().performClick()
        compose.waitForIdle()
        // No rating was touched, so 5.0f for both shows what the screen passes on when the ratings
        // are left as they are.
        assertEquals(5.0f to 5.0f, result)
    }
}
