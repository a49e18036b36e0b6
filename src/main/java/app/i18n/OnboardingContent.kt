/*
 * Supplies fifteen composable content blocks as shared function objects: each instance stores a
 * kind number, and invoke(composer, changed) switches on it. Kinds 0, 4, 5 and 6 wrap further
 * content in an insets-padded box, a full-size surface, a Material theme with its own palette, or
 * a left-to-right layout direction. The other kinds each render one translated label through
 * TextComposables.text. Every branch repeats the same skip check before doing any work, so a
 * recomposition that reports no change keeps the group's earlier output. Callers pass the composer
 * and the changed flags as untyped arguments, and every call returns Unit.
 */
package app.i18n

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composer as UiComposer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import app.composeutil.BoxContent
import app.composeutil.emit
import app.util.AppUtils

// Content blocks of the onboarding screens; each instance renders the block selected by [kind].
class OnboardingContent(@JvmField val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * The fifteen instances cover kinds 0 to 14. Since kind is fixed at construction and invoke
     * keeps no other state, each instance can be shared by every composition that needs its block.
     */
    companion object {
        @JvmField
        val INSETS_BOX = OnboardingContent(0)
        @JvmField
        val SWITCH_ROUTE_LABEL = OnboardingContent(1)
        @JvmField
        val QR_SWITCH_NOTICE = OnboardingContent(2)
        @JvmField
        val SENSOR_QUESTION = OnboardingContent(3)
        @JvmField
        val FULL_SCREEN_SURFACE = OnboardingContent(4)
        @JvmField
        val THEMED_CONTENT = OnboardingContent(5)
        @JvmField
        val LTR_CONTENT = OnboardingContent(6)
        @JvmField
        val EXAMPLE_CODE_HINT = OnboardingContent(7)
        @JvmField
        val FREE_ACTIVITY_LABEL = OnboardingContent(8)
        @JvmField
        val MALE_LABEL = OnboardingContent(9)
        @JvmField
        val FEMALE_LABEL = OnboardingContent(10)
        @JvmField
        val WEIGHT_LABEL = OnboardingContent(11)
        @JvmField
        val HEIGHT_LABEL = OnboardingContent(12)
        @JvmField
        val EMAIL_LABEL = OnboardingContent(13)
        @JvmField
        val PHONE_LABEL = OnboardingContent(14)
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Kinds 0 to 13 have their own branches. Any other value, such as 14 for PHONE_LABEL or an
        // out-of-range 20, takes the else branch and renders the label held there.
        when (kind) {
            0 -> {
                // Both arguments arrive untyped: composer must be a Compose Composer and changed a
                // Number, or the cast throws before anything is emitted.
                val c = composer as UiComposer
                // This skip check is shared by every branch: the body is bypassed only when the
                // low two bits of changed are exactly 2 and the composer reports skipping. With
                // changed = 2 and skipping true the group is skipped, while changed = 0, 1 or 3
                // always runs the body.
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    // skipToGroupEnd moves the composer past this group and keeps what it composed
                    // last time, so the block does not vanish on a skipped pass.
                    c.skipToGroupEnd()
                } else {
                    // Emits a box whose modifier applies the window insets; the root screen goes inside it.
                    c.emit { Box(Modifier.windowInsetsPadding(WindowInsets.safeDrawing)) { BoxContent.content() } }
                }
            }
            1 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // Text branches differ only in the string passed to AppUtils.translate; every
                    // other argument, including 131070, is the same, so changing a label touches
                    // only its string.
                    TextComposables.text(AppUtils.translate("Başka rotaya/teste geç"), null, 0L, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            2 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // The last argument is 131070, which equals 2^17 - 2. That is bits 1 through
                    // 16 set and bit 0 clear, the default mask marking text as the only argument
                    // actually supplied.
                    TextComposables.text(AppUtils.translate("Bu QR yeni bir rotaya/teste bağlar; şu anki eşleşmeniz onunla değişir. Eskiye dönmek için eski kodu/QR'ı yeniden okutun — veriniz silinmez."),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, c, 0,
                        0, 131070)
                }
            }
            3 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // Like the other label branches, this one passes c as the composer, so the
                    // text lands in the same group that the skip check above guarded.
                    TextComposables.text(AppUtils.translate("Üzerinizdeki sensör bu mu?"), null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            4 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // The Surface fills all available space, and ContentSingletons.ltrContent is
                    // composed inside it with currentComposer and 0 as its changed flags.
                    c.emit { Surface(Modifier.fillMaxSize()) { ContentSingletons.ltrContent(currentComposer, 0) } }
                }
            }
            5 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // The surface tint reuses the primary color.
                    val defaultColors = lightColorScheme()
                    // The palette goes through the full ColorScheme constructor, with each slot
                    // copied from lightColorScheme(). Changing one color only means swapping that
                    // argument; the twentieth argument is the slot given primary.
                    val palette = ColorScheme(
                        defaultColors.primary, defaultColors.onPrimary, defaultColors.primaryContainer,
                        defaultColors.onPrimaryContainer, defaultColors.inversePrimary, defaultColors.secondary,
                        defaultColors.onSecondary, defaultColors.secondaryContainer, defaultColors.onSecondaryContainer,
                        defaultColors.tertiary, defaultColors.onTertiary, defaultColors.tertiaryContainer,
                        defaultColors.onTertiaryContainer, defaultColors.background, defaultColors.onBackground,
                        defaultColors.surface, defaultColors.onSurface, defaultColors.surfaceVariant,
                        defaultColors.onSurfaceVariant, defaultColors.primary, defaultColors.inverseSurface,
                        defaultColors.inverseOnSurface, defaultColors.error, defaultColors.onError,
                        defaultColors.errorContainer, defaultColors.onErrorContainer, defaultColors.outline,
                        defaultColors.outlineVariant, defaultColors.scrim, defaultColors.surfaceBright,
                        defaultColors.surfaceDim, defaultColors.surfaceContainer, defaultColors.surfaceContainerHigh,
                        defaultColors.surfaceContainerHighest, defaultColors.surfaceContainerLow,
                        defaultColors.surfaceContainerLowest
                    )
                    // palette is captured by the emitted lambda and rebuilt on every run of this
                    // branch that is not skipped, so MaterialTheme gets a fresh ColorScheme each
                    // time.
                    c.emit { MaterialTheme(palette) { ContentSingletons.fullScreenSurface(currentComposer, 0) } }
                }
            }
            6 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // Providing LocalLayoutDirection forces left-to-right layout for everything
                    // ContentSingletons.insetsBox composes, whatever direction the surrounding
                    // context had set.
                    c.emit { CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) { ContentSingletons.insetsBox(currentComposer, 0) } }
                }
            }
            7 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // The sample code is a fixed literal, and it goes through translate like every
                    // other label, so it can be replaced per language too.
                    TextComposables.text(AppUtils.translate("ÖRN: A3K9ZP"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            8 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(AppUtils.translate("Ücretsiz Aktivite"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            9 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // Kinds 9 and 10 are separate instances with identical argument lists, so each
                    // of the two labels can be placed on its own.
                    TextComposables.text(AppUtils.translate("Erkek"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, c, 0, 0, 131070)
                }
            }
            10 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(AppUtils.translate("Kadın"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, c, 0, 0, 131070)
                }
            }
            11 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // The unit is part of the translated string rather than appended afterwards,
                    // so the whole label, unit included, passes through translate as one piece.
                    TextComposables.text(AppUtils.translate("Kilo (kg)"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, c, 0, 0, 131070)
                }
            }
            12 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // This has the same shape as kind 11; only the string differs.
                    TextComposables.text(AppUtils.translate("Boy (cm)"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, c, 0, 0, 131070)
                }
            }
            13 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // Kinds 13 and 14 share this argument list exactly; only the string passed to
                    // translate tells them apart.
                    TextComposables.text(AppUtils.translate("E-posta (isteğe bağlı)"), null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            else -> {
                // This branch is reached by kind 14 and by any kind number not matched above.
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(AppUtils.translate("Telefon (isteğe bağlı)"), null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
        }
        // Every path, skipped or not, returns Unit to satisfy the (Any?, Any?) -> Any? signature.
        // The rendered UI reaches the composer only through the calls made inside the branches.
        return Unit
    }
}

/** The composer's skipping flag under the name the compiled branches above use. */
private fun UiComposer.isSkipping() = skipping

/**
 * The compiled call of material3's Text as the branches above make it: the default mask 131070
 * leaves every argument but the text at its default.
 */
@Suppress("UNUSED_PARAMETER")
private object TextComposables {
    /**
     * The output is built from text alone and composed into c through emit. The remaining
     * parameters keep the call shape that the branches use.
     */
    fun text(text: String, modifier: Any?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
             fontFamily: Any?, letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int,
             softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, style: Any?, c: UiComposer, changed: Int,
             changed1: Int, default: Int) = c.emit { Text(text) }
}
