package app.route

/** Aks adımında gömülü anket. */
data class AksAnket(
    val id: String?,
    val ad: String?,
    val olcek: Int?,
    val sol: String?,
    val sag: String?,
    val maddeler: List<String>,
    val coklu: Boolean?,
    val ipuclari: List<String>,
)
