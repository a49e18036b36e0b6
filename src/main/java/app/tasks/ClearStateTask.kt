package app.tasks

import androidx.compose.runtime.MutableState
import app.util.AppUtils

/** Posted to the main thread by the QR analyzer: kind 8 shows that the scanned code is not the task's code. */
class ClearStateTask(private val kind: Int, private val state: MutableState<String?>) : Runnable {
    override fun run() {
        // kind is not read; every run writes the same translated message over any earlier one.
        state.value = AppUtils.translate("Bu görevin karekodu değil — doğru kodu okutun.")
    }
}
