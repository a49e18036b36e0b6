/*
 * Composable lambda that shows one string either as a section title or as a caption, chosen by
 * mode.
 */
package app.route;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.theme.Dimens;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class TextComposable implements Function2 {
    public final int mode;
    public final String text;
    public final int flags;

    /**
     * The first int is the flags and the second is the mode; mode 0 gives a section title and any
     * other value gives a caption.
     */
    public TextComposable(String str, int i, int i2) {
        this.mode = i2;
        this.text = str;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming changed value is dropped, and both branches rebuild the mask from the
        // stored flags with the lowest bit set.
        switch (mode) {
            case 0: {
                int changedFlags = this.flags;
                RouteBuilder.INSTANCE.SectionTitle(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            }
            default: {
                int changedFlags = this.flags;
                Dimens.caption(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
