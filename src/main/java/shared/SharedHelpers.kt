/*
 * Turns one stored summary JSON object into a SessionSummary. Only "id" is required: getString
 * throws when it is missing. The other non-null fields take the opt* defaults (0, false or an
 * empty string). The nullable fields become null when the key is absent or holds JSON null.
 */
package shared

import org.json.JSONObject
import session.SessionSummary

object SharedHelpers {
    /** Reads one ozet.json entry, the reverse of AppUtils.saveSummaries; absent optional keys give null. */
    @JvmStatic
    fun parseSummary(json: JSONObject): SessionSummary {
        // isNull is true both for a missing key and for an explicit null, so these helpers never
        // throw on either case.
        fun double(key: String) = if (json.isNull(key)) null else json.getDouble(key)
        fun int(key: String) = if (json.isNull(key)) null else json.getInt(key)
        return SessionSummary(
            json.getString("id"),
            json.optString("katilimci"),
            json.optLong("baslangic_ms"),
            json.optLong("bitis_ms"),
            json.optLong("sure_ms"),
            json.optLong("aktif_ms"),
            json.optInt("ivme"),
            json.optInt("nabiz"),
            json.optInt("konum"),
            json.optBoolean("gonderildi"),
            double("kcal"),
            double("kcal_tahmini"),
            int("adim"),
            double("mesafe_m"),
            int("ort_nabiz"),
            int("rpe"),
            int("eglence"),
            if (json.isNull("rota_ad")) null else json.getString("rota_ad"),
            int("puan"),
            json.optBoolean("bant_farkli"),
        )
    }
}
