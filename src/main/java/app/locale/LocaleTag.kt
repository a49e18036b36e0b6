/*
 * Wraps a Locale so that equality, hashing and printing all use its BCP 47 language tag.
 */
package app.locale

import java.util.Locale

/**
 * Yerel ayarı dil etiketine göre karşılaştıran sarmalayıcı.
 */
class LocaleTag(val locale: Locale) {
    /**
     * Locales producing the same language tag are equal, regardless of object identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleTag) return false
        if (this === other) return true
        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }
    /**
     * Hashes the same tag that equals compares, keeping both consistent for hash-based
     * collections.
     */
    override fun hashCode(): Int = locale.toLanguageTag().hashCode()
    override fun toString(): String = locale.toLanguageTag()
}
