package app.route;

import D2.SuspendFunction2;
import D2.VoidAction;
import P.Composer;
import P.MutableState;
import M.ButtonKt;
import M.ColorScheme;
import M.ColorSchemeLocal;
import O0.FontWeight;
import s0.Dimens;
import b0.ComposeModifier;
import b0.Modifier;
import Z0.InsetsKt;
import E.WindowInsetsHolder;
import P.ComposerEmpty;
import kotlin.Pair;
import kotlin.Unit;

/**
 * Header chip composable. The label is the entry's second value, a space and the count, so "A"
 * with 3 gives "A 3". The colour depends on selected.
 */
public final class TrainerHeaderComposable implements SuspendFunction2 {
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
        // The whole body is skipped only when the low two flag bits are exactly 2 and the composer
        // allows skipping.
        if ((((Number) changedObj).intValue() & 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Pair entry = this.entry;
            String label = entry.getSecond() + " " + count;
            long color;
            if (selected) {
                // The two branches open groups with different keys. Flipping selection then
                // replaces the group rather than reusing its slots. The group must close right
                // after the colour is read.
                composer.startReplaceableGroup(1301437758);
                color = ((ColorScheme) composer.consume(ColorSchemeLocal.LOCAL_COLOR_SCHEME)).onPrimary;
            } else {
                composer.startReplaceableGroup(1301439070);
                color = ((ColorScheme) composer.consume(ColorSchemeLocal.LOCAL_COLOR_SCHEME)).onSurface;
            }
            composer.end(false);
            long fontSize = Dimens.sp(12);
            FontWeight weight = FontWeight.BOLD;
            Modifier clipped = InsetsKt.clip(ComposeModifier.INSTANCE, WindowInsetsHolder.shape());
            composer.startReplaceableGroup(1301446761);
            // The click action is recreated only when entry changes or nothing is remembered yet.
            // A different state instance alone keeps the old action.
            boolean changed = composer.changed(entry);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == ComposerEmpty.EMPTY) {
                remembered = new ClickAction(entry, 5, state);
                composer.updateRememberedValue(remembered);
            }
            VoidAction onClick = (VoidAction) remembered;
            composer.end(false);
            ButtonKt.Text(label,
                    androidx.compose.foundation.layout.b_2.i(androidx.compose.foundation.a_2.d(clipped, false, null, onClick, 7),
                    9, 5), color, fontSize, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131024);
        }
        return Unit.INSTANCE;
    }
}
