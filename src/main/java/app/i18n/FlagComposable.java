/*
 * Composable callback that emits a Dimens.Spacer with the given composer, passing the stored
 * flags, with the low bit set, through RuntimeFunctions.updateChangedFlags.
 */
package app.i18n;

import functions.TwoArgCallback;

import runtime.ComposerHandle;
import runtime.RuntimeFunctions;

import uikit.Dimens;

import basics.UnitValue;

public final class FlagComposable implements TwoArgCallback
{
    public final int flags;

    public FlagComposable(int flags)
    {
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object1, Object object2)
    {
        ComposerHandle composer = (ComposerHandle) object1;
        int i = (Integer) object2;
        Dimens.Spacer(RuntimeFunctions.updateChangedFlags(flags | 1), composer);
        return UnitValue.INSTANCE;
    }
}
