/*
 * Wraps a callback as a no-argument function: kind 0 calls it only while resultState equals
 * "sonuc", and any other kind hands it to RouteScreens.runOnce.
 */
package app.route

import androidx.compose.runtime.MutableState
import app.route.RouteScreensCalls as RouteScreens

private class ResultAction(private val callback: () -> Unit, private val resultState: MutableState<String>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> if (resultState.value == "sonuc") callback.invoke()
            else -> RouteScreens.runOnce(callback, resultState)
        }
    }
}
