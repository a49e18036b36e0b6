/*
 * Runs AnaActivity from an unpaired start, with only dil tr and bulutKok set, so it opens on the
 * welcome and pairing screen. Tests load the CloudStub with profiles or invites and type into the
 * code field. They press buttons through click and waitFor, then check the prefs the app stored.
 * launch records every scenario, so stop can close them all before halting the stub.
 */
package app.route

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alperasci.actiscope.Uygulama.AnaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.CloudStub

/** The onboarding jobs through the running activity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("actiscope", Context.MODE_PRIVATE)
    private lateinit var cloud: CloudStub

    @Before
    fun start() {
        cloud = CloudStub.start(0, null)
        // No katilimciKod is written, which keeps the activity on onboarding.
        prefs.edit().putString("dil", "tr").putString("bulutKok", cloud.baseUrl()).commit()
    }

    @After
    fun stop() {
        // A screen left open keeps animating (e.g. a spinner) and keeps later compose tests from idling.
        scenarios.forEach { it.close() }
        // Guarded because pairingShowsWhyItFailed stops the stub itself.
        runCatching { cloud.stop() }
    }

    /**
     * launch adds each scenario here, and stop closes each entry. As a property, the list exists
     * from construction even though it is declared after stop.
     */
    private val scenarios = mutableListOf<ActivityScenario<AnaActivity>>()
    private fun launch() = ActivityScenario.launch(AnaActivity::class.java).also { scenarios.add(it) }
    /**
     * Unlike a plain click, it first scrolls the node into view, for buttons below the fold.
     */
    private fun click(text: String) = compose.onNodeWithText(text, substring = true).performScrollTo().performClick()
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }
    /**
     * Matches nodes by their semantics role, which finds the consent switch and checkbox without
     * text.
     */
    private fun role(r: Role) = SemanticsMatcher.expectValue(SemanticsProperties.Role, r)

    @Test
    fun pairsWithACodeThenTakesTheConsent() {
        cloud.putProfile("A3K9ZP", """{"katilimciKod":"K042","rol":"katilimci","profilKilo":70.5,"profilBoy":175}""")
        launch()
        compose.onNode(hasSetTextAction()).performTextInput("a3k-9zp")
        click("Eşleştir")
        waitFor("Bilgilendirilmiş Onam")
        // The code was typed in lowercase with a hyphen. It is stored uppercase with the hyphen
        // removed, the form the stub knows.
        assertEquals("A3K9ZP", prefs.getString("eslestirmeKodu", null))
        // The height from the stub's profile is stored as an Int.
        assertEquals(175, prefs.getInt("profilBoy", 0))
        compose.onNodeWithText("(K042)", substring = true).assertExists()
        // The accept button starts disabled; it can be pressed only after both the switch and the
        // checkbox are clicked.
        compose.onNodeWithText("Kabul Ediyorum, Başla").assertIsNotEnabled()
        compose.onNode(role(Role.Switch)).performScrollTo().performClick()
        compose.onNode(role(Role.Checkbox)).performScrollTo().performClick()
        click("Kabul Ediyorum, Başla")
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Bilgilendirilmiş Onam")).fetchSemanticsNodes().isEmpty() }
        assertEquals(2, prefs.getInt("onamSurumu", 0))
        // The default here is true, so only a stored false passes.
        assertFalse(prefs.getBoolean("onamMedya", true))
    }

    @Test
    fun pairingShowsWhyItFailed() {
        // ROTA01 is known to the stub as an invite. It must therefore fail as a route invite code
        // rather than as an unknown code.
        cloud.putInvite("ROTA01", false)
        launch()
        click("Eşleştir")
        // An empty field gets its own message.
        waitFor("Kod boş.")
        compose.onNode(hasSetTextAction()).performTextInput("ZZZ999")
        click("Eşleştir")
        waitFor("Kod bulunamadı")
        compose.onNode(hasSetTextAction()).performTextReplacement("ROTA01")
        click("Eşleştir")
        waitFor("Bu bir rota davet kodu")
        // With the stub gone, the same code now fails for lack of a connection.
        cloud.stop()
        click("Eşleştir")
        waitFor("İnternet bağlantısı gerekli")
        // None of the failed attempts stored a participant code.
        assertNull(prefs.getString("katilimciKod", null))
    }

    @Test
    fun freeActivityChecksWeightAndHeightAndMakesAnSrbCode() {
        launch()
        click("Ücretsiz Aktivite ile başla")
        // 300 kg is out of range, and the message asks to check both fields.
        compose.onNode(hasText("Kilo (kg)") and hasSetTextAction()).performTextInput("300")
        compose.onNode(hasText("Boy (cm)") and hasSetTextAction()).performTextInput("175")
        click("Başla")
        waitFor("Kilo ve boy alanlarını denetleyin.")
        // A comma decimal is accepted: 72,5 is later stored as 72.5f.
        compose.onNode(hasText("Kilo (kg)") and hasSetTextAction()).performTextReplacement("72,5")
        compose.onNode(hasText("Boy (cm)") and hasSetTextAction()).performTextReplacement("80")
        click("Başla")
        // 80 cm is rejected, so still no code is made.
        assertNull(prefs.getString("katilimciKod", null))
        compose.onNode(hasText("Boy (cm)") and hasSetTextAction()).performTextReplacement("175")
        click("Başla")
        waitFor("Bilgilendirilmiş Onam")
        // The code is SRB plus six characters from A–Z and 2–9, without I, L, O, 0 and 1.
        assertTrue(prefs.getString("katilimciKod", "")!!.matches(Regex("SRB[A-HJKMNP-Z2-9]{6}")))
        assertEquals(72.5f, prefs.getFloat("profilKilo", 0f))
        assertTrue(prefs.getBoolean("serbestMod", false))
    }

    @Test
    fun demoModeShowsItsBannerAndExits() {
        launch()
        click("Demo kipini dene")
        waitFor("DEMO KİPİ")
        // Demo mode uses the fixed code DEMO.
        assertEquals("DEMO", prefs.getString("katilimciKod", null))
        compose.onNodeWithText("Çık").performClick()
        waitFor("Hoş geldiniz")
        // Leaving demo mode removes both demoKip and the code.
        assertFalse(prefs.contains("demoKip") || prefs.contains("katilimciKod"))
    }

    @Test
    fun qrButtonAsksForTheCameraThenOpensTheScanner() {
        launch()
        click("QR Tara")
        compose.waitForIdle()
        // This is the only scenario launched in this test.
        scenarios[0].onActivity { a ->
            val asked = shadowOf(a).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
            // Robolectric shows no dialog, so the test grants the recorded camera request itself.
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        waitFor("karekodu okutun")
        compose.onNodeWithText("Vazgeç").performClick()
        // Vazgeç returns to the welcome screen.
        waitFor("Hoş geldiniz")
    }
}
