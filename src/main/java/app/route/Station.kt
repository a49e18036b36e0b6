/*
 * Holds a named circle of radiusM metres around a latitude/longitude point, compared and hashed by
 * all four fields.
 */
package app.route

class Station(
    val latitude: Double,
    val longitude: Double,
    val radiusM: Double,
    val title: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Station) return false
        if (!title.equals(other.title)) return false
        // Double.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, unlike ==;
        // hashCode uses the same fields, so equal stations hash alike.
        if (java.lang.Double.compare(latitude, other.latitude) != 0) return false
        if (java.lang.Double.compare(other.longitude, longitude) != 0) return false
        return java.lang.Double.compare(radiusM, other.radiusM) == 0
    }

    override fun hashCode(): Int {
        val r = title.hashCode()
        val r2 = java.lang.Double.hashCode(latitude)
        val r3 = java.lang.Double.hashCode(longitude)
        return java.lang.Double.hashCode(radiusM) + (((r * 31) + r2) * 31 + r3) * 31
    }

    override fun toString(): String =
        "Istasyon(baslik=%s, enlem=%s, boylam=%s, yaricapM=%s)".format(
            title,
            latitude,
            longitude,
            radiusM,
        )
}
