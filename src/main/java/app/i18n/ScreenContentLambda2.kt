package app.i18n

import M.A2_2
import M.F1_2
import M.M1_2
import M.S1_2
import M.p0_2
import android.content.Context
import androidx.compose.runtime.MutableState
import i0.J_2
import i0.O_2
import kotlinx.coroutines.CoroutineScope
import strings.DisplayText
import ui.ClickAction

/**
 * Ekran içeriği lambdaları: 0 — gönderilmemiş antrenman kartı, diğerleri — tekli seçim düğme satırı.
 */
class ScreenContentLambda2(
    private val payload: Any?,
    private val context: Context,
    private val valueState: MutableState<*>,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p2 as P.p
                val changed = (p3 as Number).toInt()
                // 0x11 is 17, so the test holds only with bit 4 set and bit 0 clear; then, if A()
                // is true, only O() runs.
                if ((changed and 0x11) == 16 && composer.A()) {
                    composer.O()
                } else {
                    val paddedModifier = androidx.compose.foundation.layout.b_2.h(b0.l_2.a, 16f)
                    val measurePolicy = z.p.a(z.g_2(8f), b0.b_2.p, composer, 6)
                    val compoundKeyHash = composer.P_3
                    val localMap = composer.n()
                    val modifier = b0.a_2.d(composer, paddedModifier)
                    val nodeFactory = A0.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    P.d_2.R(A0.j_2.f, composer, measurePolicy)
                    P.d_2.R(A0.j_2.e, composer, localMap)
                    val setKeyHash = A0.j_2.g
                    if (composer.O || composer.J() != compoundKeyHash) {
                        s0.a_2.g(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    P.d_2.R(A0.j_2.d, composer, modifier)
                    // valueState must hold a Number here or the cast throws; e.g. 3 reads as "⚠️ 3
                    // antrenman gönderilmedi".
                    A2_2.b(
                        DisplayText.of("\u26a0\ufe0f " + (valueState.value as Number).toInt()
                                + " antrenman g\u00f6nderilmedi"), null, 0L, 0L, null, O0.k_2.i, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038
                    )
                    A2_2.b(
                        DisplayText.of("Ba\u011flant\u0131 gelince kendili\u011finden y\u00fcklenir; isterseniz \u015fimdi deneyin."),
                        null, 0L, s0.d_2.U(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 3072, 0, 131062
                    )
                    composer.U(-1412794679)
                    // For kind 0 the payload must be a CoroutineScope; other kinds expect a List
                    // of Pairs.
                    val scope = payload as CoroutineScope
                    val invalid = composer.i(scope) or composer.i(context)
                    var onClick = composer.J()
                    // Otherwise the onClick returned by J() is reused, and no new ClickAction is
                    // built.
                    if (invalid || onClick === P.l_2.a) {
                        onClick = ClickAction(scope, context, valueState, 6)
                        composer.e0(onClick)
                    }
                    composer.q(false)
                    /* …yeniden deneme düğmesi. */
                    p0_2.b(
                        onClick as Function0<*>, null, false, null, null, null, null, null, null,
                        ScreenSingletons.buttonContent, composer, 805306368, 510
                    )
                    composer.q(true)
                }
                return Unit
            }
            else -> {
                val rowScope = p1 as S1_2
                val composer = p2 as P.p
                val changed = (p3 as Number).toInt()
                // When both low bits of changed are clear, g(rowScope) adds 4 if true or 2 if
                // false; e.g. changed 0 becomes 4 or 2.
                val dirty = if ((6 and changed) == 0) changed or (if (composer.g(rowScope)) 4 else 2) else changed
                // 0x13 is 19; equality with 18 needs bits 1 and 4 set and bit 0 clear.
                if ((dirty and 0x13) == 18 && composer.A()) {
                    composer.O()
                } else {
                    val list = payload as List<*>
                    list.forEachIndexed { index, obj ->
                        val option = obj as Pair<*, *>
                        // Options are matched by equals on first, so repeated firsts would all
                        // show as selected.
                        val selected = valueState.value == option.first
                        composer.U(-441971292)
                        val invalid = composer.g(option) or composer.i(context)
                        var onClick = composer.J()
                        if (invalid || onClick === P.l_2.a) {
                            onClick = ClickAction(option, context, valueState, 7)
                            composer.e0(onClick)
                        }
                        composer.q(false)
                        val size = list.size
                        val baseShape = M1_2.a(5, composer) as E.d_2
                        // Kenar düğmelerde iç köşeler düzleştirilir, ortadakiler dikdörtgen olur.
                        var shape: O_2 = baseShape
                        // A single option keeps every base corner; with three options, indexes 0
                        // and 2 get edited corners and index 1 gets J_2.a.
                        if (size != 1) {
                            shape = if (index == 0) {
                                E.d_2.a(baseShape, null, E.b_2(0f), E.b_2(0f), null, 9)
                            } else if (index == size - 1) {
                                E.d_2.a(baseShape, E.b_2(0f), null, null, E.b_2(0f), 6)
                            } else {
                                J_2.a
                            }
                        }
                        val label = X.g_2.b(-565665717, LabelContent(1, option), composer)
                        // dirty and 0xe keeps bits 1 to 3, the rowScope part of dirty.
                        F1_2.a(
                            rowScope, selected, onClick as Function0<*>, shape, null, false, null, null, null, null,
                            label, composer, dirty and 0xe, 6
                        )
                    }
                }
                return Unit
            }
        }
    }
}
