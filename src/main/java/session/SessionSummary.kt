package session

/** One finished session as stored in ozet.json (keys in AppUtils.saveSummaries). */
data class SessionSummary(
    val id: String,
    val katilimci: String,
    val baslangicMs: Long,
    val bitisMs: Long,
    val sureMs: Long,
    val aktifMs: Long,
    /** Accelerometer, heart-rate and location sample counts. */
    val ivme: Int,
    val nabiz: Int,
    val konum: Int,
    val gonderildi: Boolean,
    val kcal: Double?,
    val kcalTahmini: Double?,
    val adim: Int?,
    val mesafeM: Double?,
    val ortNabiz: Int?,
    val rpe: Int?,
    val eglence: Int?,
    val rotaAd: String?,
    val puan: Int?,
    /** The band that recorded it was not the one assigned to the participant. */
    val bantFarkli: Boolean = false,
)
