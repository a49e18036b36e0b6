/*
 * An immutable route record holding an id, a name, a map flag and an untyped list of points.
 */
package app.route

data class Route(val id: String?, val name: String?, val hasMap: Boolean?, val points: List<Any?>) {
    override fun toString(): String = "AksGuzergah(id=$id, ad=$name, haritali=$hasMap, noktalar=$points)"
}
