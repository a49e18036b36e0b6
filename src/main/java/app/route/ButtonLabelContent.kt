package app.route

import M.A2_2
import P.p
import app.util.AppUtils

class ButtonLabelContent(private val showContinue: Boolean, private val running: Boolean) :
    (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as p
        val changed = (p3 as Number).toInt()
        // Skip recomposition when the composer reports nothing changed
        if ((changed and 0x11) == 16 && composer.A()) {
            composer.O()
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
}
