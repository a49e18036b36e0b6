package app.route

/**
 * Verilen eylemi [ActionRunner] ile (tür 0) sarar ve `x.Y0_2.d`'ye geçirir.
 */
suspend fun runFirstAction(
    scope: u0.D_2,
    action: () -> Unit,
) {
    // Kind 0 sets this wrapper apart from the ones passing 1 and 2.
    val runner = ActionRunner(action, 0)
    x.Y0_2.d(scope, q = runner)
}
