/*
 * Renders an answer line as a composable lambda, choosing one of two layouts by mode; both layouts
 * go through AnswerTexts.text, and both skip their body when Compose reports that nothing changed.
 */
package app.route;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import app.theme.Dimens;

import app.util.AppUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class AnswerTextComposable implements Function2 {
    public final int mode;
    public final String text;

    /**
     * The string comes first but is stored second; the int picks the layout, with 0 for the
     * placeholder-aware variant and any other value for the padded one.
     */
    public AnswerTextComposable(String str, int i) {
        this.mode = i;
        this.text = str;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0: {
                Composer composerA = (Composer) composer;
                int changedFlags = ((Number) changed).intValue();
                // When the low two bits equal 2, the inputs are unchanged, so if the composer
                // allows skipping, the group is closed without emitting any text.
                if ((changedFlags & 3) == 2 && composerA.getSkipping()) {
                    composerA.skipToGroupEnd();
                } else {
                    String answerText = this.text;
                    // An empty answer falls back to a translated placeholder, so the field never
                    // renders blank.
                    if (answerText.length() == 0) {
                        answerText = AppUtils.translate("Cevabınız");
                    }
                    AnswerTexts.text(answerText, Modifier.Companion, 0L, composerA);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composerC = (Composer) composer;
                int changedFlags = ((Number) changed).intValue();
                if ((changedFlags & 3) == 2 && composerC.getSkipping()) {
                    composerC.skipToGroupEnd();
                } else {
                    Modifier padded = AnswerTexts.padded(Modifier.Companion, 10, 5);
                    long fontSize = Dimens.packedSize(12);
                    AnswerTexts.text(this.text, padded, fontSize, composerC);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
