/*
 * JoinResult success case holding code and role, printed in short form.
 */
package app.telemetry

data class SuccessResult(val code: String, val role: String) : JoinResult() {
    override fun toString(): String = "Tamam(kod=$code, rol=$role)"
}
