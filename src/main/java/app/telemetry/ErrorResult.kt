package app.telemetry

/**
 * Başarısız sonuç; gösterilecek hata mesajını taşır.
 */
data class ErrorResult(val message: String) : JoinResult() {
    /**
     * Prints the message with Turkish field labels.
     */
    override fun toString(): String = "Hata(mesaj=$message)"
}
