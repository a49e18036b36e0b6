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

/** The name the Keşfet files use for a popular route. */
typealias PopularRoute = PopulerRota

val PopularRoute.name: String get() = ad
val PopularRoute.nickname: String get() = rumuz
/** The route's task count, shown after 🏁. */
val PopularRoute.routeTaskCount: Int get() = gorev
val PopularRoute.likes: Int get() = begeni
