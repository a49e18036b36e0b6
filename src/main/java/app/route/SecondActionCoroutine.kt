package app.route

/**
 * Verilen eylemi [ActionRunner] ile (tür 1) sarar ve `x.Y0_2.d`'ye geçirir.
 */
suspend fun runSecondAction(
    scope: u0.D_2,
    action: () -> Unit,
) {
    // Kind 1. Otherwise this is identical to the kind 0 and kind 2 wrappers.
    val runner = ActionRunner(action, 1)
    x.Y0_2.d(scope, q = runner)
}
