/*
 * Holds an immutable map sign with its point, name, optional role and number.
 */
package app.route

import org.osmdroid.util.GeoPoint

data class SignMarker(val point: GeoPoint, val name: String, val role: String?, val number: Int) {
    override fun toString(): String = "Isaret(nokta=$point, ad=$name, rol=$role, no=$number)"
}
