/*
 * Starts AnaActivity with Turkish resources (qualifier "tr") and, with no code saved, expects the
 * "Hoş geldiniz" text and the "ÖRN: A3K9ZP" text on screen.
 */
package com.alperasci.actiscope.Uygulama

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "tr")
class AnaActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<AnaActivity>()

    @Test
    fun startsOnTheWelcomeScreenWithoutACode() {
        compose.onNodeWithText("Hoş geldiniz").assertIsDisplayed()
        compose.onNodeWithText("ÖRN: A3K9ZP").assertIsDisplayed()
    }
}
