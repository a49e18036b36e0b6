/*
 * Draws one item of a Compose lazy list. It receives the item scope, the index, the composer and
 * the change flags. When the flags and the composer allow it, the item group is skipped; otherwise
 * it emits a 170 dp ElevatedCard with cardContent built for items[index].
 */
package app.route

import androidx.compose.foundation.layout.width
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.composeutil.emit

class ItemListRenderer(
    val items: List<PopularRoute>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val itemIndex = (index as Number).toInt()
        val composerImpl = composer as Composer
        val changedFlags = (changed as Number).toInt()
        // Skip when the index is unchanged and the composer allows skipping
        val dirty = if ((changedFlags and 0x30) == 0) {
            // If the caller has not said whether the index changed, the composer is asked. A
            // changed index adds 32 and an unchanged one adds 16.
            changedFlags or (if (composerImpl.e(itemIndex)) 32 else 16)
        } else {
            changedFlags
        }
        // Flags of 0 with an unchanged index give 16, and 16 and 0x91 is 16, so the card is
        // emitted. Flags of 128 give 144, which skips the item if the composer is skipping.
        if ((dirty and 0x91) == 144 && composerImpl.A()) {
            composerImpl.O()
        } else {
            // An index outside items throws IndexOutOfBoundsException.
            val item = items[itemIndex]
            composerImpl.emit {
                ElevatedCard(Modifier.width(170.dp), content = cardContent(3, item))
            }
        }
        return Unit
    }
}

// The compiled names this item body was written with.
private fun Composer.e(value: Int) = changed(value)
private fun Composer.A() = skipping
private fun Composer.O() = skipToGroupEnd()
