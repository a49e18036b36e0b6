package app.i18n

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.composeutil.emit

/** A segmented button's label (kind 1): the option's text, the [Pair.second] of [payload]. */
class LabelContent(private val kind: Int, private val payload: Any?) : Function2<Composer, Int, Unit> {
    override fun invoke(c: Composer, changed: Int) {
        // The payload must be a Pair or the cast throws. A null second shows as "null".
        c.emit { Text((payload as Pair<*, *>).second.toString()) }
    }
}
