package app.i18n

import androidx.compose.foundation.layout.c_2
import app.composeutil.BoxContent
import app.composeutil.KeyHashUpdater
import app.foundation.FoundationLambda
import app.layout.BoxPolicies
import app.layout.InsetsHolders
import app.material.Palette
import app.material.SurfaceComposables
import app.material.TextComposables
import app.material.ThemeComposables
import app.node.UiNodeOps
import app.platform.Locals
import app.runtime.ComposeOps
import app.runtime.UiComposer
import app.text.Localizer
import app.theme.DefaultColors
import app.ui.Alignments
import app.ui.EmptyModifier
import app.ui.Modifiers
import app.unit.Direction

// Content blocks of the onboarding screens; each instance renders the block selected by [kind].
class OnboardingContent(@JvmField val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * There is one shared instance per kind, but the constructor accepts any Int, and every value
     * outside 0..13 renders the phone label.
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

    /**
     * Every branch casts composer to UiComposer and changed to Number, so any other argument type
     * throws ClassCastException. The result is always Unit.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                val c = composer as UiComposer
                // When the low two bits of changed equal 2 and the composer is skipping, the
                // earlier output of this group is kept instead of being emitted again. The same
                // check opens every branch.
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // Emits a layout node whose modifier applies the window insets.
                    val insets = InsetsHolders.current(c)
                    val modifier = Modifiers.composed(EmptyModifier.INSTANCE, FoundationLambda(6, insets.contentInsets))
                    val measurePolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false)
                    val keyHash = c.compositeKeyHash
                    val localMap = c.currentLocalMap()
                    val materialized = Modifiers.materialize(c, modifier)
                    val factory = UiNodeOps.nodeFactory
                    // This opens the node that c.end(true) closes below, and every update in
                    // between targets that node.
                    c.startReusableNode()
                    // A node is created only while inserting; on recomposition the existing node
                    // is reused.
                    if (c.inserting) {
                        c.createNode(factory)
                    } else {
                        c.useNode()
                    }
                    ComposeOps.update(UiNodeOps.setMeasurePolicy, c, measurePolicy)
                    ComposeOps.update(UiNodeOps.setLocalMap, c, localMap)
                    val setKeyHash = UiNodeOps.setCompositeKeyHash
                    // The key hash is written only for a new node or when it differs from the
                    // remembered value, so an unchanged hash costs no update.
                    if (c.inserting || c.rememberedValue() != keyHash) {
                        KeyHashUpdater.update(keyHash, c, keyHash, setKeyHash)
                    }
                    ComposeOps.update(UiNodeOps.setModifier, c, materialized)
                    // Child content is emitted inside the node, after its measure policy, locals,
                    // key hash and modifier are set.
                    BoxContent.content(0, c)
                    c.end(true)
                }
            }
            1 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // Text branches differ only in the string passed to Localizer.localize; every
                    // other argument, including 131070, is the same, so changing a label touches
                    // only its string.
                    TextComposables.text(Localizer.localize("Başka rotaya/teste geç"), null, 0L, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            2 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // This notice tells the user that the scan replaces the current pairing with a
                    // new route or test and that no data is deleted. Returning requires scanning
                    // the old code again.
                    TextComposables.text(Localizer.localize("Bu QR yeni bir rotaya/teste bağlar; şu anki eşleşmeniz onunla değişir. Eskiye dönmek için eski kodu/QR'ı yeniden okutun — veriniz silinmez."),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, c, 0,
                        0, 131070)
                }
            }
            3 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(Localizer.localize("Üzerinizdeki sensör bu mu?"), null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            4 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    SurfaceComposables.surface(c_2.c, null, 0L, 0L, 0.0f, 0.0f, null, OnboardingSingletons.screenContent, c,
                        12582918, 126)
                }
            }
            5 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // The surface tint reuses the primary color.
                    val palette = Palette(
                        DefaultColors.primary, DefaultColors.onPrimary, DefaultColors.primaryContainer,
                        DefaultColors.onPrimaryContainer, DefaultColors.inversePrimary, DefaultColors.secondary,
                        DefaultColors.onSecondary, DefaultColors.secondaryContainer, DefaultColors.onSecondaryContainer,
                        DefaultColors.tertiary, DefaultColors.onTertiary, DefaultColors.tertiaryContainer,
                        DefaultColors.onTertiaryContainer, DefaultColors.background, DefaultColors.onBackground,
                        DefaultColors.surface, DefaultColors.onSurface, DefaultColors.surfaceVariant,
                        DefaultColors.onSurfaceVariant, DefaultColors.primary, DefaultColors.inverseSurface,
                        DefaultColors.inverseOnSurface, DefaultColors.error, DefaultColors.onError,
                        DefaultColors.errorContainer, DefaultColors.onErrorContainer, DefaultColors.outline,
                        DefaultColors.outlineVariant, DefaultColors.scrim, DefaultColors.surfaceBright,
                        DefaultColors.surfaceDim, DefaultColors.surfaceContainer, DefaultColors.surfaceContainerHigh,
                        DefaultColors.surfaceContainerHighest, DefaultColors.surfaceContainerLow,
                        DefaultColors.surfaceContainerLowest
                    )
                    ThemeComposables.theme(palette, null, null, c, 3072)
                }
            }
            6 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // Layout direction is forced to left-to-right for the directional content,
                    // whatever direction the locale uses.
                    ComposeOps.provide(Locals.layoutDirection.provides(Direction.Ltr), OnboardingSingletons.directionalContent, c, 56)
                }
            }
            7 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    // Shows a sample of the expected code format as a hint.
                    TextComposables.text(Localizer.localize("ÖRN: A3K9ZP"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            8 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(Localizer.localize("Ücretsiz Aktivite"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            9 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(Localizer.localize("Erkek"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, c, 0, 0, 131070)
                }
            }
            10 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(Localizer.localize("Kadın"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, c, 0, 0, 131070)
                }
            }
            11 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(Localizer.localize("Kilo (kg)"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, c, 0, 0, 131070)
                }
            }
            12 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(Localizer.localize("Boy (cm)"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, c, 0, 0, 131070)
                }
            }
            13 -> {
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(Localizer.localize("E-posta (isteğe bağlı)"), null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
            else -> {
                // This branch is reached for kind 14 and for any other unmatched value, so a new
                // kind needs its own branch above this one.
                val c = composer as UiComposer
                if (((changed as Number).toInt() and 3) == 2 && c.isSkipping()) {
                    c.skipToGroupEnd()
                } else {
                    TextComposables.text(Localizer.localize("Telefon (isteğe bağlı)"), null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070)
                }
            }
        }
        return Unit
    }
}
