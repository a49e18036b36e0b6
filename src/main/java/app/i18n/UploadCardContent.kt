// ComposeUiNode (the layout node the card's column is built on) is Compose's published internal API,
// which the compiled column calls as Compose's own inline Layout does.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(InternalComposeApi::class, ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)

package app.i18n

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeutil.emit
import kotlinx.coroutines.CoroutineScope
import ui.ClickAction

/**
 * Ekran içeriği lambdaları: 0 — gönderilmemiş antrenman kartı, diğerleri — tekli seçim düğme satırı.
 */
class UploadCardContent(
    private val payload: Any?,
    private val context: Context,
    private val valueState: MutableState<*>,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The arguments arrive in composable-lambda form. Kind 0 ignores p1 and uses p2 as the
     * Composer and p3 as the change bits. Any other kind also uses p1 as the segmented row scope.
     * Both branches return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Masking with 0x11 keeps bits 16 and 1, and the body is skipped only when bit 16
                // is set, bit 1 is clear and the composer is skipping. Example: changed = 16 may
                // skip, while changed = 17 or 0 always runs the body.
                if ((changed and 0x11) == 16 && composer.A()) {
                    composer.O()
                } else {
                    val paddedModifier = Modifier.padding(16.dp)
                    // Children are stacked with 8 dp spacing and aligned to the start. The
                    // composer and 6 passed to z.p.a are ignored.
                    val measurePolicy = z.p.a(z.g_2(8f), b0.b_2.p, composer, 6)
                    // The key hash is read before the node starts so it can later be compared with
                    // the remembered value.
                    val compoundKeyHash = composer.P_3
                    val localMap = composer.n()
                    // The padding modifier is materialized against this composer before it is set
                    // on the node.
                    val modifier = b0.a_2.d(composer, paddedModifier)
                    val nodeFactory = A0.j_2.b
                    // This opens a reusable node that must be closed by composer.q(true) at the
                    // end of the branch. While inserting, a node is created from
                    // ComposeUiNode.Constructor; otherwise the existing node is reused.
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    // Updates are applied in a fixed order: measure policy, composition locals,
                    // the key hash only when needed, then the modifier.
                    P.d_2.R(A0.j_2.f, composer, measurePolicy)
                    P.d_2.R(A0.j_2.e, composer, localMap)
                    val setKeyHash = A0.j_2.g
                    // The hash is written on insertion or when the remembered value differs.
                    // s0.a_2.g stores it as the remembered value before applying
                    // SetCompositeKeyHash.
                    if (composer.O || composer.J() != compoundKeyHash) {
                        s0.a_2.g(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    P.d_2.R(A0.j_2.d, composer, modifier)
                    // The count comes from valueState.value, which must hold a Number or the cast
                    // throws. Of the many arguments, A2_2.b uses only the text, the font size when
                    // it is a TextUnit, and the SemiBold weight.
                    A2_2.b(
                        DisplayText.of("\u26a0\ufe0f " + (valueState.value as Number).toInt()
                                + " antrenman g\u00f6nderilmedi"), null, 0L, 0L, null, O0.k_2.i, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038
                    )
                    // This text is set at 12 sp. In the first text the 0L font size is not a
                    // TextUnit, so it falls back to TextUnit.Unspecified.
                    A2_2.b(
                        DisplayText.of("Ba\u011flant\u0131 gelince kendili\u011finden y\u00fcklenir; isterseniz \u015fimdi deneyin."),
                        null, 0L, s0.d_2.U(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 3072, 0, 131062
                    )
                    // Inside this replace group the click handler is remembered. A new ClickAction
                    // is built and stored only when scope or context is a different instance, or
                    // when the slot still holds Composer.Empty.
                    composer.U(-1412794679)
                    // Kind 0 requires payload to be a CoroutineScope; any other value makes this
                    // cast throw.
                    val scope = payload as CoroutineScope
                    // Using or instead of || evaluates both changedInstance calls, so each one
                    // always consumes its slot.
                    val invalid = composer.i(scope) or composer.i(context)
                    var onClick = composer.J()
                    if (invalid || onClick === P.l_2.a) {
                        onClick = ClickAction(scope, context, valueState, 6)
                        composer.e0(onClick)
                    }
                    // This closes the replace group opened with key -1412794679 before the button
                    // is emitted.
                    composer.q(false)
                    /* …yeniden deneme düğmesi. */
                    p0_2.b(
                        onClick as Function0<*>, null, false, null, null, null, null, null, null,
                        ScreenSingletons.buttonContent, composer, 805306368, 510
                    )
                    // This ends the node started by startReusableNode, balancing the earlier Y()
                    // call.
                    composer.q(true)
                }
                return Unit
            }
            else -> {
                // For these kinds, payload must be a List of Pairs. Each pair's first element is
                // compared with valueState.value to decide which button is selected.
                val rowScope = p1 as SingleChoiceSegmentedButtonRowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When bits 6 are clear, the scope is checked here, adding 4 if it changed and 2
                // if not. Example: changed = 16 with an unchanged scope gives dirty = 18, and 18
                // and 0x13 is 18, so the body may be skipped.
                val dirty = if ((6 and changed) == 0) changed or (if (composer.g(rowScope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.A()) {
                    composer.O()
                } else {
                    val list = payload as List<*>
                    list.forEachIndexed { index, obj ->
                        val option = obj as Pair<*, *>
                        // The comparison uses equals, so several pairs sharing the same first
                        // value are all shown as selected.
                        val selected = valueState.value == option.first
                        composer.U(-441971292)
                        // changed(option) compares by equality while changedInstance(context)
                        // compares by identity. Both calls are always evaluated.
                        val invalid = composer.g(option) or composer.i(context)
                        var onClick = composer.J()
                        if (invalid || onClick === P.l_2.a) {
                            onClick = ClickAction(option, context, valueState, 7)
                            composer.e0(onClick)
                        }
                        composer.q(false)
                        val size = list.size
                        // BaseShapes.a ignores its token and composer and returns CircleShape.
                        val baseShape = BaseShapes.a(5, composer)
                        // Kenar düğmelerde iç köşeler düzleştirilir, ortadakiler dikdörtgen olur.
                        var shape: Shape = baseShape
                        // A single option keeps the full circle. With three options, index 0 gets
                        // its topEnd and bottomEnd corners set to zero, index 2 its topStart and
                        // bottomStart, and index 1 a RectangleShape. E.d_2.a does not read the
                        // mask argument.
                        if (size != 1) {
                            shape = if (index == 0) {
                                E.d_2.a(baseShape, null, E.b_2(0f), E.b_2(0f), null, 9)
                            } else if (index == size - 1) {
                                E.d_2.a(baseShape, E.b_2(0f), null, null, E.b_2(0f), 6)
                            } else {
                                J_2.a
                            }
                        }
                        // The label is a tracked composable lambda with key -565665717 that wraps
                        // LabelContent for this option.
                        val label = X.g_2.b(-565665717, LabelContent(1, option), composer)
                        // Passing dirty and 0xe forwards only the scope's change bits.
                        // SegmentedButtons.a ignores those bits and most of its other arguments.
                        SegmentedButtons.a(
                            rowScope, selected, onClick as Function0<*>, shape, null, false, null, null, null, null,
                            label, composer, dirty and 0xe, 6
                        )
                    }
                }
                return Unit
            }
        }
    }

    // The compiled names of the Compose calls above, on Compose's own API (ComposeUiNode as its inline Layout uses it).
    private object P {
        /**
         * R schedules block to run on the current node with value through Composer.apply.
         */
        object d_2 { fun <T> R(block: ComposeUiNode.(T) -> Unit, c: Composer, value: T) = c.apply(value, block) }
        /**
         * Composer.Empty is the marker for a remembered slot that has not been filled yet.
         */
        object l_2 { val a = Composer.Empty }
    }

    private object A0 {
        object j_2 {
            val b = ComposeUiNode.Constructor
            val d = ComposeUiNode.SetModifier
            val e = ComposeUiNode.SetResolvedCompositionLocals
            val f = ComposeUiNode.SetMeasurePolicy
            val g = ComposeUiNode.SetCompositeKeyHash
        }
    }

    private object b0 {
        /**
         * materialize resolves composed modifiers in the modifier chain against this composer.
         */
        object a_2 { fun d(c: Composer, modifier: Modifier) = c.materialize(modifier) }
        object b_2 { val p = Alignment.Start }
    }

    private object z {
        fun g_2(space: Float) = Arrangement.spacedBy(space.dp)
        object p {
            fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, c: Composer, changed: Int) =
                ColumnMeasurePolicy(arrangement, alignment)
        }
    }

    private object s0 {
        object a_2 {
            /**
             * The hash is stored as the remembered value so later passes can compare against it.
             * It is then applied to the node; callers pass the same hash as both hash and value.
             */
            fun g(hash: Int, c: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) {
                c.updateRememberedValue(hash)
                c.apply(value, block)
            }
        }
        object d_2 { fun U(size: Int) = size.sp }
    }

    private object O0 { object k_2 { val i = FontWeight.SemiBold } }

    /**
     * This builds a tracked composable lambda keyed by key around block.
     */
    private object X { object g_2 { fun b(key: Int, block: Any, c: Composer) = composableLambda(c, key, true, block) } }

    /**
     * The text is returned unchanged.
     */
    private object DisplayText { fun of(text: String) = text }

    private object ScreenSingletons { val buttonContent: ComposableLambda get() = ContentSingletons.sendNowLabel }

    private object A2_2 {
        fun b(text: String, modifier: Any?, color: Long, fontSize: Any, fontStyle: Any?, fontWeight: FontWeight?,
              fontFamily: Any?, letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int,
              softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, style: Any?, c: Composer, changed: Int,
              changed1: Int, default: Int) =
            c.emit { Text(text, fontSize = fontSize as? TextUnit ?: TextUnit.Unspecified, fontWeight = fontWeight) }
    }

    /**
     * Only onClick and content are used. content is invoked with the Button's receiver cast to
     * RowScope, the current composer and change bits 0.
     */
    private object p0_2 {
        fun b(onClick: Function0<*>, modifier: Any?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
              border: Any?, padding: Any?, source: Any?, content: ComposableLambda, c: Composer, changed: Int, default: Int) =
            c.emit { Button({ onClick() }) { content(this as RowScope, currentComposer, 0) } }
    }

    private object BaseShapes { fun a(token: Int, c: Composer): CornerBasedShape = CircleShape }

    private object E {
        object d_2 {
            /**
             * Each corner given is replaced and each null keeps the shape's own corner. Example:
             * non-null topEnd and bottomEnd with the others null flattens only the end side.
             */
            fun a(shape: CornerBasedShape, topStart: CornerSize?, topEnd: CornerSize?, bottomEnd: CornerSize?,
                  bottomStart: CornerSize?, mask: Int) = shape.copy(topStart ?: shape.topStart, topEnd ?: shape.topEnd,
                bottomEnd ?: shape.bottomEnd, bottomStart ?: shape.bottomStart)
        }
        fun b_2(size: Float) = CornerSize(size)
    }

    private object J_2 { val a = RectangleShape }

    private object SegmentedButtons {
        /**
         * The label is called with the current composer and 0. The modifier, enabled, colors,
         * border, source and icon arguments are dropped.
         */
        fun a(scope: SingleChoiceSegmentedButtonRowScope, selected: Boolean, onClick: Function0<*>, shape: Shape, modifier: Any?, enabled: Boolean,
              colors: Any?, border: Any?, source: Any?, icon: Any?, label: ComposableLambda, c: Composer, changed: Int,
              default: Int) =
            c.emit { with(scope) { SegmentedButton(selected, { onClick() }, shape, label = { label(currentComposer, 0) }) } }
    }
}

// The composer's compiled member names.
private fun Composer.A() = skipping
private fun Composer.O() = skipToGroupEnd()
/**
 * A function and a property are both named O: O() skips to the group end, while O reports whether
 * the composer is inserting.
 */
private val Composer.O get() = inserting
private val Composer.P_3 get() = compoundKeyHash
private fun Composer.n() = currentCompositionLocalMap
private fun Composer.Y() = startReusableNode()
private fun <T> Composer.m(factory: () -> T) = createNode(factory)
private fun Composer.h0() = useNode()
private fun Composer.J() = rememberedValue()
private fun Composer.U(key: Int) = startReplaceGroup(key)
/**
 * i compares by instance identity, while g below compares with equals.
 */
private fun Composer.i(value: Any?) = changedInstance(value)
private fun Composer.g(value: Any?) = changed(value)
private fun Composer.e0(value: Any?) = updateRememberedValue(value)
/**
 * q(true) closes a node opened by Y, and q(false) closes a group opened by U, so every opening
 * needs its matching call.
 */
private fun Composer.q(node: Boolean) = if (node) endNode() else endReplaceGroup()
