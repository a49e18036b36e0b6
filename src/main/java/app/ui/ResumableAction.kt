/*
 * Runs a text input session request as a coroutine state machine that is written out by hand.
 * Invoking a ResumableAction with a scope and a completion builds a fresh copy bound to that
 * completion and runs its invokeSuspend. That call moves label from 0 to 1 and starts
 * establishTextInputSession on the node, with the copy itself as the continuation. When the
 * session ends, SuspendBlock.resumeWith feeds the result back into invokeSuspend, and the stored
 * completion then receives either the session's failure or a NothingValueError.
 */
package app.ui

import androidx.compose.ui.platform.PlatformTextInputModifierNode
import androidx.compose.ui.platform.PlatformTextInputSessionScope
import androidx.compose.ui.platform.establishTextInputSession
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.CoroutineScope
// kotlin.KotlinNothingValueException is internal to the stdlib: a session that returns fails with this instead.
import java.lang.IllegalStateException as NothingValueError

private typealias ResumeHandle = Continuation<Any?>
private typealias SessionRequest = suspend PlatformTextInputSessionScope.() -> Nothing

/**
 * Stands in for the Kotlin runtime's SuspendLambda, which source code cannot extend: resuming runs
 * invokeSuspend, and a result that is not a suspension goes on to the completion.
 */
abstract class SuspendBlock(@JvmField val arity: Int, @JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?>
    abstract fun invokeSuspend(result: Any?): Any?
    override val context: CoroutineContext get() = completion!!.context
    /**
     * A failed result throws from getOrThrow before invokeSuspend runs, so the error reaches
     * completion unchanged. COROUTINE_SUSPENDED leaves completion waiting.
     */
    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(result.getOrThrow())
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}

class ResumableAction(
    @JvmField val scope: PlatformTextInputModifierNode,
    @JvmField val request: SessionRequest,
    completion: ResumeHandle?
) : SuspendBlock(2, completion), (Any?, Any?) -> Any? {
    /**
     * 0 before the session starts and 1 while it runs; invokeSuspend rejects any other value.
     */
    @JvmField
    var label = 0

    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        val request = this.request
        return ResumableAction(scope, request, completion)
    }

    /**
     * create ignores the scope argument, so the copy reuses this object's node and request.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        (create(first as CoroutineScope, second as ResumeHandle) as ResumableAction).invokeSuspend(Unit)
        return COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // The session never completes normally.
            throw NothingValueError()
        }
        label = 1
        val request = this.request
        suspend { scope.establishTextInputSession(request) }.startCoroutine(this)
        return suspended
    }
}
