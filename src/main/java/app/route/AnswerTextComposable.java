package app.route;

import androidx.compose.foundation.layout.b_2;

import app.modifier.ComposeModifier;

import app.modifier.Modifier;

import app.runtime.Composer;

import app.theme.Dimens;

import app.util.AppUtils;

import app.widgets.ButtonKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Text content for answers, in two styles chosen by mode.
 */
public final class AnswerTextComposable implements Function2 {
    public final int mode;
    public final String text;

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
                // Composition is skipped only when the low two bits of changed equal 2 and the
                // composer permits skipping.
                if ((changedFlags & 3) == 2 && composerA.skipping()) {
                    composerA.skipToGroupEnd();
                } else {
                    String answerText = this.text;
                    // An empty answer shows a translated placeholder instead. A null text throws
                    // on length().
                    if (answerText.length() == 0) {
                        answerText = AppUtils.translate("Cevabınız");
                    }
                    ButtonKt.Text(answerText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerA, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composerC = (Composer) composer;
                int changedFlags = ((Number) changed).intValue();
                if ((changedFlags & 3) == 2 && composerC.skipping()) {
                    composerC.skipToGroupEnd();
                } else {
                    // The other mode pads the text and uses a font size built by
                    // Dimens.packedSize(12).
                    ComposeModifier padded = b_2.i(Modifier.INSTANCE, 10, 5);
                    long fontSize = Dimens.packedSize(12);
                    ButtonKt.Text(this.text, padded, 0L, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerC, 3120, 0, 131060);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
