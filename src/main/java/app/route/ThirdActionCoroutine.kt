package app.route

/**
 * Verilen eylemi [ActionRunner] ile (tür 2) sarar ve `x.Y0_2.d`'ye geçirir.
 */
suspend fun runThirdAction(
    scope: u0.D_2,
    action: () -> Unit,
) {
    // Kind 2. Otherwise this is identical to the kind 0 and kind 1 wrappers.
    val runner = ActionRunner(action, 2)
    x.Y0_2.d(scope, q = runner)
}
