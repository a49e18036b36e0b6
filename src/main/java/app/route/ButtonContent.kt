/*
 * Draws the label inside a Material button row, choosing a look by kind: kind 0 shows the record
 * button's symbol from a shared Boolean state, kind 1 shows a plain string, and any other kind
 * shows a QuizOption with a check mark. The caller builds it with its values and invokes it
 * directly with the row scope and a composer, and invoke either skips or runs the composable body.
 */
package app.route

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Suppress("UNCHECKED_CAST")
class ButtonContent(
    val kind: Int,
    val content: Any?,
    val checked: Boolean,
) : Function3<RowScope, Composer, Int, Unit> {

    constructor(text: String, checked: Boolean) : this(1, text, checked)

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // A caller passing 0, as the camera screen does, gets 0 and 0x11 = 0, not 16, so the body
        // always runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A composable lambda runs at runtime as (Composer, Int) -> Unit
            (body as (Composer, Int) -> Unit)(composer, 1)
        }
    }

    private val body: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                val s = if (checked) {
                    if ((content as MutableState<Boolean>).value) "\u25A0" else "\u25CF"
                } else {
                    "\uD83D\uDCF7"
                }
                Text(s, color = if ((content as MutableState<Boolean>).value) Color.White else Color.Black, fontSize = 22.sp)
            }
            1 -> Text(content as String, fontWeight = if (checked) FontWeight.Bold else FontWeight.Normal)
            else -> {
                val o = content as QuizOption
                Text((if (checked) "\u2611 " else "\u2610 ") + o.text, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}
