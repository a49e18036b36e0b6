package app.route

import androidx.compose.runtime.Composable

/** The route step helpers the task cards call. */
object AppPreferences {
    /** A sub-task (step) by the label of its type. */
    fun subtaskTitle(step: AksAdim): String = stepLabel(step)

    /** The task's description, with its `{{medya:id}}` markers shown as the media they name. */
    @Composable
    fun TaskDescription(text: String, media: List<MediaItem>) {
        MediaTextBlock(text, media)
    }
}
