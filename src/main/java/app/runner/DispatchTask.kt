/*
 * A Runnable that carries an index, a kind, an owner and a value, and whose run method casts owner
 * and value according to kind. Kind 1 forwards a sample list to a device's callbacks. Kind 2 and
 * every other unlisted kind deliver a result to an ActivityResultRegistry, using index as the
 * request code.
 */
package app.runner

import androidx.activity.result.ActivityResultRegistry
import androidx.profileinstaller.DeviceProfileWriter
import android.content.Intent
import android.content.IntentSender
import app.profile.MultiHandler
import app.recording.DeviceInfo
import java.io.Serializable
import java.util.ArrayList

// Runs one of several deferred actions, selected by kind.
class DispatchTask(val index: Int, val kind: Int, val owner: Any?, val value: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val writer = owner as DeviceProfileWriter
                val v = value as Serializable
            }

            1 -> {
                val device = owner as DeviceInfo
                val samples = value as ArrayList<*>
                // Both callbacks are nullable and are skipped when unset, and the samples are
                // delivered before the state-change notice.
                device.onSamples?.invoke(index, samples)
                device.onStateChanged?.invoke()
            }

            2 -> {
                val registry = owner as ActivityResultRegistry
                val flavor = value as MultiHandler
                // What gets dispatched is the handler's target, not the handler itself.
                val mapVal = flavor.target as Serializable
                registry.dispatchResult(index, mapVal)
            }

            else -> {
                val registry = owner as ActivityResultRegistry
                val ex = value as IntentSender.SendIntentException
                // A failed IntentSender launch is reported as result code 0, with an intent that
                // carries the exception under the androidx intent-sender action and extra keys.
                val intent = Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", ex)
                registry.dispatchResult(index, 0, intent)
            }
        }
    }
}
