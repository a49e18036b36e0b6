/*
 * Converts a Compose locale list into a platform LocaleList, which is then either wrapped in a
 * LocaleSpan or set directly on a TextPaint.
 */
package text.locale;

import android.text.TextPaint;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class LocaleSpans {
    /**
     * Shared singleton instance; the class holds no state.
     */
    public static final LocaleSpans INSTANCE = new LocaleSpans();

    public final Object toLocaleSpan(androidx.compose.ui.text.intl.LocaleList localeCollection) {
        // Each Compose locale maps to its platform Locale in list order, so the first preference
        // stays first.
        List arrayList = new ArrayList(localeCollection.size());
        for (androidx.compose.ui.text.intl.Locale tag : localeCollection.getLocaleList()) {
            arrayList.add(tag.getPlatformLocale());
        }
        Locale[] localeArr = (Locale[]) arrayList.toArray(new Locale[0]);
        return new LocaleSpan(new LocaleList((Locale[]) Arrays.copyOf(localeArr, localeArr.length)));
    }

    public final void applyTextLocales(TextPaint styledTextPaint, androidx.compose.ui.text.intl.LocaleList localeCollection) {
        List arrayList = new ArrayList(localeCollection.size());
        for (androidx.compose.ui.text.intl.Locale tag : localeCollection.getLocaleList()) {
            arrayList.add(tag.getPlatformLocale());
        }
        Locale[] localeArr = (Locale[]) arrayList.toArray(new Locale[0]);
        // Uses the same conversion as toLocaleSpan, but applies the result to the paint instead of
        // returning it.
        styledTextPaint.setTextLocales(new LocaleList((Locale[]) Arrays.copyOf(localeArr, localeArr.length)));
    }
}
