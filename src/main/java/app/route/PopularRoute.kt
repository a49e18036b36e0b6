package app.route

/**
 * Data class, so equality, hashCode and copy cover all five fields.
 */
data class PopulerRota(
    val rotaId: String,
    val ad: String,
    val rumuz: String,
    val gorev: Int,
    val begeni: Int
)
