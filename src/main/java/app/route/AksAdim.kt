package app.route

/** Bir aks adımı; [tur]a göre ilgili alanlar dolu. */
data class AksAdim(
    val tur: String,
    val refId: String?,
    val kodIcerik: String?,
    val sureSn: Int?,
    val kamera: String?,
    val anket: AksAnket?,
    val medya: MediaItem?,
    val enlem: Double?,
    val boylam: Double?,
    val yaricap: Double?,
    val kip: String?,
    val soru: String?,
    val dogruMetin: String?,
    val ipucu: String?,
    val maske: Boolean?,
    val secenekler: List<String>,
    val boslukMetin: String?,
    val secenekGoster: Boolean?,
    val dogruDeger: Double?,
    val minDeger: Double?,
    val maksDeger: Double?,
    val sapmaYuzde: Double?,
    val konumGerekli: Boolean?,
)
