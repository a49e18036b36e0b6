/*
 * A click action that performs one of five operations on two shared MutableState holders, chosen
 * by kind. The holders' value types differ by kind: a flag and a String for kind 0, two flags for
 * kind 1, a MediaPlayer and its File for kind 3 and above.
 */
package app.route

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import app.actiscope.util.SessionUtils
import java.io.File

@Suppress("UNCHECKED_CAST")
class PlaybackAction(val player: MutableState<*>, val file: MutableState<*>, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                (player as MutableState<Boolean>).value = false
                (file as MutableState<String>).value = "rpe"
            }
            1 -> {
                (player as MutableState<Boolean>).value = false
                setStateFlag(file, true)
            }
            2 -> SessionUtils.stopRecorder(player, file)
            3 -> {
                (player as MutableState<MediaPlayer?>).value?.release()
                // Cleared before the new player is built, so if building or preparing it throws,
                // the state holds null rather than the released player.
                player.value = null
                player.value = MediaPlayer().apply {
                    try {
                        // A null file makes !! throw; prepare runs synchronously before start, and
                        // any failure releases the new player and is rethrown.
                        setDataSource((file.value as File?)!!.absolutePath); prepare(); start()
                    } catch (e: Exception) {
                        release()
                        throw e
                    }
                }
            }
            else -> {
                (player as MutableState<MediaPlayer?>).value?.release()
                player.value = null
                (file as MutableState<File?>).value?.delete()
                file.value = null
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
private fun setStateFlag(state: MutableState<*>, value: Boolean) {
    (state as MutableState<Boolean>).value = value
}
