package app.util
// TEMPORARY, not committed
class AppUtils { companion object { @JvmStatic fun translate(metin: String): String = metin } }
