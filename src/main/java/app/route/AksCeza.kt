/*
 * Three nullable values, acik, taban and artis, held as plain data.
 */
package app.route

data class AksCeza(val acik: Boolean?, val taban: Double?, val artis: Double?)
