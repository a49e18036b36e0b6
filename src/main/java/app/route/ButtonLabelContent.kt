package app.route

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.composeutil.emit
import app.util.AppUtils

class ButtonLabelContent(private val showContinue: Boolean, private val running: Boolean) :
    (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // Skip recomposition when the composer reports nothing changed
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            A2_2.b(
                if (showContinue) {
                    AppUtils.translate("DEVAM ET")
                } else {
                    if (running) AppUtils.translate(
                        "Sürüyor"
                    ) else AppUtils.translate("BAŞLAT")
                },
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131070
            )
        }
        return Unit
    }

    /**
     * material3 Text as the compiled label calls it: the default mask 131070 leaves every argument
     * but the text at its default.
     */
    @Suppress("UNUSED_PARAMETER")
    private object A2_2 {
        fun b(text: String, modifier: Any?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
              fontFamily: Any?, letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int,
              softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, style: Any?, c: Composer, changed: Int,
              changed1: Int, default: Int) = c.emit { Text(text) }
    }
}
