/*
 * Unit tests for AppUtils.translate, which should give English only while
 * LocalizedStrings.languageCode is "en", and for the numeric comparison in
 * AppUtils.isNewerVersion.
 */
package app.util

import app.i18n.LocalizedStrings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppUtilsTest {
    @After
    fun followTheSystemAgain() {
        // Resetting to null after each test keeps a chosen language from leaking into other tests.
        LocalizedStrings.languageCode = null
    }

    @Test
    fun translateGivesEnglishOnlyWhenEnglishIsChosen() {
        LocalizedStrings.languageCode = "en"
        assertEquals("Welcome", AppUtils.translate("Hoş geldiniz"))
        // No direct entry: the numbers are taken out, the template is looked up and filled in.
        assertEquals("⚠️ 3 sessions not sent", AppUtils.translate("⚠️ 3 antrenman gönderilmedi"))
        assertEquals("Bilinmeyen metin", AppUtils.translate("Bilinmeyen metin"))
        LocalizedStrings.languageCode = "tr"
        assertEquals("Hoş geldiniz", AppUtils.translate("Hoş geldiniz"))
    }

    @Test
    fun newerVersionsCompareByNumbers() {
        // As strings, "1.10" sorts below "1.9", but 10 beats 9 numerically. The later cases show
        // that an extra ".0" does not make a version newer.
        assertTrue(AppUtils.isNewerVersion("1.10", "1.9"))
        assertTrue(AppUtils.isNewerVersion("2.0", "1.9.9"))
        assertFalse(AppUtils.isNewerVersion("1.0.0", "1.0"))
        assertFalse(AppUtils.isNewerVersion("1.2", "1.10"))
    }
}
