/*
 * Serves as a one-argument callback whose behaviour is fixed by which public constructor built it:
 * the liveShareState-first one wraps a DisposableEffectScope in a DisposeAction, and the
 * context-first one takes a Boolean toggle value.
 */
package app.route

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.effects.DisposeAction

class LiveShareCallback private constructor(
    private val branchIndex: Int,
    private val liveShareState: MutableState<Boolean>,
    private val context: Context,
) : Function1<Any?, Any> {
    constructor(liveShareState: MutableState<Boolean>, context: Context) : this(0, liveShareState, context)

    constructor(context: Context, liveShareState: MutableState<Boolean>) : this(1, liveShareState, context)

    override operator fun invoke(arg: Any?): Any {
        if (branchIndex == 0) {
            val scope = arg as DisposableEffectScope
            return DisposeAction(scope, liveShareState, context, 5)
        }
        // A non-Boolean argument throws ClassCastException here; the new value reaches the state
        // before it is written to preferences.
        val enabled = arg as Boolean
        liveShareState.value = enabled
        // Remember the choice across app restarts
        val sharedPreferences = context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean("canliPaylas", enabled).apply()
        return Unit
    }
}
