package app.util
// TEMPORARY until AppUtils.kt comes in
class AppUtils { companion object {
    @JvmStatic fun translate(metin: String): String = metin
    @JvmStatic fun deviceId(ctx: android.content.Context): String = "tmp"
    /** Compares dotted version names part by part as numbers: "1.10" is newer than "1.9". */
    @JvmStatic fun isNewerVersion(latest: String, installed: String): Boolean {
        val a = latest.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = installed.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }
} }
