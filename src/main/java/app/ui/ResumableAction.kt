package app.ui

import app.coroutines.TaskScope
import app.errors.NothingValueError
import app.functions.Callable2
import app.lambda.SuspendBlock
import app.lang.UnitValue
import app.ops.ResultChecks
import app.platform.SessionRunner
import app.resume.ResumeHandle
import app.suspend.Suspension

/**
 * This suspend block starts a session run. Label 0 means not yet started, and 1 means handed off
 * to SessionRunner.
 */
class ResumableAction(
    @JvmField val scope: SessionHost,
    @JvmField val request: SessionRequest,
    completion: ResumeHandle?
) : SuspendBlock(2, completion), Callable2 {
    @JvmField
    var label = 0

    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        val request = this.request
        return ResumableAction(scope, request, completion)
    }

    /**
     * A fresh copy bound to the given completion is started, and the caller is always told it
     * suspended.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        (create(first as TaskScope, second as ResumeHandle) as ResumableAction).invokeSuspend(UnitValue.instance)
        return Suspension.COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = Suspension.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // A failed result is rethrown before anything else.
            ResultChecks.throwOnFailure(result)
            // The session never completes normally.
            throw NothingValueError()
        }
        ResultChecks.throwOnFailure(result)
        // The label is set before handing off, so the resume comes back in state 1.
        label = 1
        val request = this.request
        SessionRunner.run(scope, request, this)
        return suspended
    }
}
