package app.composeutil

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] on this composer. The compiled lambda bodies of this app (classes that take the
 * composer as an argument) use it to call composables, whose compiled names Kotlin cannot write.
 */
@Suppress("UNCHECKED_CAST")
fun Composer.emit(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, 0)
}
