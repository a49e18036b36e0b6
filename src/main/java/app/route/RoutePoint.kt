/*
 * An immutable point on a route, with a name, optional coordinates, a role and an untyped route
 * list.
 */
package app.route

data class RoutePoint(
    val name: String?,
    val latitude: Double?,
    val longitude: Double?,
    val role: String?,
    val route: List<Any?>,
) {
    override fun toString(): String =
        "AksGuzergahNokta(ad=$name, enlem=$latitude, boylam=$longitude, rol=$role, yol=$route)"
}
