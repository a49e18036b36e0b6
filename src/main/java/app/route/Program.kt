package app.route

// ── Program tanımı ─────────────────────────────────────────
data class AksProgram(
    val surum: Int?,
    val programId: String,
    val ad: String,
    val aciklama: String?,
    val olusturan: String?,
    val puanlama: ScoringConfig?,
    val kanal: String?,
    val guzergah: Route?,
    val gorevler: List<Task>,
    val siraliKilit: Boolean,
    val sureDk: Int?,
    val sureKesin: Boolean?,
    val oyuncu: String?,
    val sonucPaylas: Boolean?,
    val haritaStili: String?,
    val gorevSirasiKip: String?
)
