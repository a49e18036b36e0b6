package app.route

/**
 * Plan, katılımcılar, antrenörler ve yayın zamanını birlikte taşıyan paket.
 */
data class AksPlanPaketi(val plan: List<Any?>, val katilimcilar: List<Any?>, val antrenorler: List<Any?>, val yayinMs: Long?)
