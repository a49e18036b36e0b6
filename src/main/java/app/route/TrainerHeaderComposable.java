/*
 * Draws one header chip showing the second element of a Pair and a count, coloured by whether it
 * is selected, and clickable through a remembered ClickAction. It follows the Compose calling
 * convention: the second invoke argument is a changed mask, and the body can be skipped when
 * nothing changed.
 */
package app.route;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import kotlin.Pair;
import kotlin.Unit;

public final class TrainerHeaderComposable implements Function2 {
    public final Pair entry;
    public final int count;
    public final boolean selected;
    public final MutableState state;

    public TrainerHeaderComposable(Pair entry, int count, boolean selected, MutableState state) {
        this.entry = entry;
        this.count = count;
        this.selected = selected;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Low two bits equal to 2 with a skipping composer means the inputs are unchanged, so the
        // previous output is kept and nothing below runs.
        if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Pair entry = this.entry;
            // For example, a Pair whose second element is "Team" with a count of 3 gives "Team 3".
            String label = entry.getSecond() + " " + count;
            long color;
            if (selected) {
                // Each branch has its own replaceable group key, so the two paths keep separate
                // slots when selected flips.
                composer.startReplaceableGroup(1301437758);
                color = HeaderChipKt.schemeColor((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme()), true);
            } else {
                composer.startReplaceableGroup(1301439070);
                color = HeaderChipKt.schemeColor((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme()), false);
            }
            composer.endReplaceableGroup();
            int fontSize = 12;
            FontWeight weight = FontWeight.Companion.getBold();
            Modifier clipped = ClipKt.clip(Modifier.Companion, RoundedCornerShapeKt.getCircleShape());
            // The click handler is cached in composition and rebuilt only when entry changes or
            // nothing is stored yet, so recompositions with the same entry reuse one ClickAction.
            composer.startReplaceableGroup(1301446761);
            boolean changed = composer.changed(entry);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new ClickAction(entry, 5, state);
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceableGroup();
            // The chip is clipped to a circle before chipModifier attaches the click handler, and
            // its text is bold at size 12.
            HeaderChipKt.ChipText(label, HeaderChipKt.chipModifier(clipped, onClick, 9, 5), color, fontSize, weight, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
