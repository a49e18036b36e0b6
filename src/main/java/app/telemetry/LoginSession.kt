package app.telemetry

/**
 * Giriş denemesi durumu: oturum kimliği, deneme sayısı ve son deneme zamanı.
 */
data class LoginSession(
    val sessionId: String,
    var attempt: Int,
    var lastAttemptMs: Long
) {
    /**
     * attempt and lastAttemptMs are vars that take part in equals and hashCode, so changing them
     * changes the hash.
     */
    override fun toString(): String =
        "Giris(oturumId=$sessionId, deneme=$attempt, sonDenemeMs=$lastAttemptMs)"
}
