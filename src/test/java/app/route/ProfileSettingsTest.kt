/*
 * Hosts single screens, ProfileScreen and SettingsScreen, inside AnaActivity by replacing its
 * content after launch. It then checks the prefs each control writes and what the activity shows
 * after a restart. launch writes dil tr first, because the activity reads it on start. close shuts
 * the scenario and resets the static LocalizedStrings.languageCode, so a language change does not
 * leak into later tests.
 */
package app.route

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.i18n.LocalizedStrings
import com.alperasci.actiscope.Uygulama.AnaActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)

    /**
     * Kept so close can shut whichever activity the test opened.
     */
    private var scenario: ActivityScenario<AnaActivity>? = null

    @After
    fun close() {
        scenario?.close()
        LocalizedStrings.languageCode = null
    }

    /** The main activity, its prefs written first, showing [content] in place of its root screen. */
    private fun launch(content: @androidx.compose.runtime.Composable () -> Unit): ActivityScenario<AnaActivity> {
        prefs.edit().putString("dil", "tr").commit()
        // setContent replaces the root screen. A restart of the activity brings the root screen
        // back, as the language test shows.
        return ActivityScenario.launch(AnaActivity::class.java).also { s -> scenario = s; s.onActivity { it.setContent { content() } } }
    }

    /**
     * Requires the exact text and a click action, so plain labels with the same words are not
     * taken.
     */
    private fun button(text: String) = rule.onNode(hasText(text) and hasClickAction())

    @Test
    fun editsWeightAndHeightWithTheirChecks() {
        launch { ProfileScreen("K1001") {} }
        rule.onNodeWithText("🪪  Katılımcı kodu").assertExists()
        rule.onNodeWithText("K1001").assertExists()
        fun save(kg: String, cm: String) {
            button("Kalori için bilgiler").performClick()
            rule.onNodeWithText("Kilo (kg)").performTextClearance()
            rule.onNodeWithText("Kilo (kg)").performTextInput(kg)
            rule.onNodeWithText("Boy (cm)").performTextClearance()
            rule.onNodeWithText("Boy (cm)").performTextInput(cm)
            button("Kaydet").performClick()
        }
        // A comma decimal is accepted and shown with a point.
        save("72,5", "175")
        rule.onNodeWithText("72.5").assertExists()
        rule.onNodeWithText("175").assertExists()
        assertEquals(72.5f, prefs.getFloat("profilKilo", 0f))
        // Out of range (bounds excluded) or not a whole number of cm: the saved values stay.
        save("300", "175,5")
        rule.onNodeWithText("72.5").assertExists()
        // The height saved before is still 175.
        assertEquals(175, prefs.getInt("profilBoy", 0))
    }

    @Test
    fun eachSwitchIsKept() {
        // Both roles are listed, so the role buttons appear.
        prefs.edit().putString("roller", "katilimci,antrenor").commit()
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The active network reports Wi-Fi, which the screen names as wifi.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        // Toggling this removes SettingsScreen and composes it again. Its switch states must then
        // come back from prefs rather than from remembered state.
        var shown by mutableStateOf(true)
        launch { if (shown) SettingsScreen {} }
        rule.onNodeWithText("wifi").assertExists()
        // Queried anew on each call, because the switches change with the chosen role.
        val switches = { rule.onAllNodes(isToggleable()) }
        switches()[0].performClick() // error reports off
        switches()[1].performClick() // live location off
        // In the trainer role, the second switch controls sharing the teacher's location instead.
        button("🗺 Öğretmen").performClick()
        rule.onNodeWithText("Öğretmen konumumu paylaş").assertExists()
        switches()[1].performClick() // teacher location off
        shown = false; rule.waitForIdle(); shown = true
        switches()[0].assertIsOff()
        switches()[1].assertIsOff()
        button("🏃 Katılımcı").performClick()
        // Back in the participant role, live location is still off.
        switches()[1].assertIsOff()
        // Each switch maps to one key. Each getBoolean default is the opposite of the expected
        // value, so a missing key fails.
        assertTrue(prefs.getBoolean("gunlukKapali", false))
        assertFalse(prefs.getBoolean("canliPaylas", true))
        assertFalse(prefs.getBoolean("antrenorKonumPaylas", true))
        assertEquals("katilimci", prefs.getString("rol", null))
        // Live location turns back on from the stored off state.
        switches()[1].performClick()
        switches()[1].assertIsOn()
    }

    @Test
    fun switchesTheLanguageToEnglishAndBack() {
        val scenario = launch { SettingsScreen {} }
        rule.onNodeWithText("Dil").assertExists()
        // Choosing English stores en and restarts the activity, which shows its welcome screen
        // instead of the replaced content.
        button("English").performClick()
        rule.waitForIdle()
        // The activity starts again in English: its welcome screen, then the settings.
        assertEquals("en", prefs.getString("dil", null))
        rule.onNodeWithText("Welcome").assertExists()
        // Puts the settings back, now in English.
        scenario.onActivity { it.setContent { SettingsScreen {} } }
        rule.onNodeWithText("Settings").assertExists()
        rule.onAllNodes(hasText("Withdraw from the study")).assertCountEquals(2)
        button("Türkçe").performClick()
        rule.waitForIdle()
        assertEquals("tr", prefs.getString("dil", null))
        rule.onNodeWithText("Hoş geldiniz").assertExists()
    }

    @Test
    fun withdrawsAndStartsOver() {
        // Sets up a paired, consented participant with a saved weight and one data file.
        prefs.edit().putString("katilimciKod", "K1001").putInt("onamSurumu", 2).putFloat("profilKilo", 70f).commit()
        val data = File(ctx.filesDir, "ActiScope").apply { mkdirs() }
        File(data, "ozet.json").writeText("[]")
        launch { SettingsScreen {} }
        button("Çalışmadan çekil").performScrollTo().performClick()
        // Withdrawal asks for confirmation first.
        rule.onNodeWithText("Bu işlem geri alınamaz: telefondaki tüm kayıtlar ve eşleştirme silinir.").assertExists()
        button("Evet, çekil").performClick()
        rule.waitForIdle()
        // After withdrawing, the activity is back at the welcome screen. The prefs keys are
        // cleared and the whole ActiScope folder is deleted.
        rule.onNodeWithText("Hoş geldiniz").assertExists()
        assertNull(prefs.getString("katilimciKod", null))
        assertFalse(prefs.contains("profilKilo") || prefs.contains("canliPaylas"))
        assertFalse(data.exists())
    }
}
