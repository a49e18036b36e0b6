/*
 * Renders one of three small UI pieces chosen by kind, as a composable function object invoked
 * with a composer. Kind 0 is a finish button that runs PlaybackAction kind 0 on the two states.
 * Kind 1 is a note plus two single-line text fields that edit the two String states. Kind 2 is an
 * error-colored confirm button that runs ResetSessionTask through ContextAction. The public
 * constructors decide how target is filled: a second MutableState for kinds 0 and 1, or a Context
 * for kind 2.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import app.util.AppUtils.Companion.translate

@Suppress("UNCHECKED_CAST")
class ContentScreen private constructor(
    val kind: Int,
    val state: MutableState<*>,
    val target: Any?,
) : Function2<Composer, Int, Unit> {

    constructor(state: MutableState<*>, target: MutableState<*>, kind: Int) : this(kind, state, target)

    /**
     * Builds the kind 2 screen, storing the context in target, where the body reads it back with a
     * cast.
     */
    constructor(context: Context, state: MutableState<*>) : this(2, state, context)

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A composable lambda runs at runtime as (Composer, Int) -> Unit
            (body as (Composer, Int) -> Unit)(composer, 1)
        }
    }

    private val body: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                // remember has no keys, so the action keeps the state holders from the first
                // composition at this place, even if a later ContentScreen passes others.
                val a = remember { PlaybackAction(state, target as MutableState<*>, 0) }
                OutlinedButton(onClick = a, content = ScreenLambdas.buttonLabel)
            }
            1 -> {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text(translate("Kalori, adımlarınız ve mesafeniz üzerinden tahmin edilir; kilo ve boy bu hesap için gerekir. Bilgiler yalnız telefonunuzda saklanır."), fontSize = 13.sp)
                    val first = state as MutableState<String>
                    // Each field gets its own StateUpdater, numbered 0 and 1, remembered once so
                    // the same callback is passed on every recomposition.
                    val onFirstChange = remember { StateUpdater(0, first) }
                    OutlinedTextField(
                        value = first.value,
                        onValueChange = onFirstChange,
                        label = ScreenLambdas.firstFieldLabel,
                        singleLine = true,
                    )
                    val second = target as MutableState<String>
                    val onSecondChange = remember { StateUpdater(1, second) }
                    OutlinedTextField(
                        value = second.value,
                        onValueChange = onSecondChange,
                        label = ScreenLambdas.secondFieldLabel,
                        singleLine = true,
                    )
                }
            }
            else -> {
                val context = target as Context
                // Keyed on the context, so a new context builds a new task while the dialog's
                // state holder is shared with it.
                val onClick = remember(context) { ContextAction(context, state, 0) }
                OutlinedButton(onClick = onClick, content = ActionLambdas.buttonLabel)
            }
        }
    }
}

// The slots and actions this file names.

/** Withdraw from the study (ResetSessionTask mode 0); [state] is the confirm dialog's flag. */
@Suppress("UNCHECKED_CAST")
private fun ContextAction(context: Context, state: MutableState<*>, mode: Int) = ResetSessionTask(context, state as MutableState<Any?>, mode)

/**
 * The labels live in objects, so each recomposition passes the same lambda instances to the
 * buttons and fields.
 */
private object ScreenLambdas {
    val buttonLabel: @Composable RowScope.() -> Unit = { Text(translate("Bitir ve kaydet")) }
    val firstFieldLabel: @Composable () -> Unit = { Text(translate("Kilo (kg)")) }
    val secondFieldLabel: @Composable () -> Unit = { Text(translate("Boy (cm)")) }
}

private object ActionLambdas {
    val buttonLabel: @Composable RowScope.() -> Unit = { Text(translate("Evet, çekil"), color = MaterialTheme.colorScheme.error) }
}
