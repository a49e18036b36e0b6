package app.route

import app.route.AksCeza as Penalty

/** Puanlama ayarları: açık mı, hız bonusu ve ceza. */
data class ScoringConfig(
    val enabled: Boolean?,
    val speedBonus: Boolean?,
    val penalty: Penalty?) {
    /**
     * Labels are Turkish; any of the three nullable fields may print as "null".
     */
    override fun toString(): String =
        "AksPuanlama(acik=$enabled, hizBonusu=$speedBonus, ceza=$penalty)"
}
