@file:JvmName("AnswerTexts")

package app.route

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.composeutil.emit

/** material3 Text with a modifier and a font size, in the plain form Java calls (AnswerTextComposable). */
@JvmName("text")
fun answerText(text: String, modifier: Modifier, fontSize: TextUnit, c: Composer) = c.emit {
    // The Text is emitted into the given Composer; apart from the modifier and font size it keeps
    // its defaults.
    Text(text, modifier, fontSize = fontSize)
}

/** [Modifier.padding] with horizontal and vertical dp. */
fun padded(modifier: Modifier, horizontal: Int, vertical: Int): Modifier = modifier.padding(horizontal.dp, vertical.dp)
