package app.i18n;

import functions.ResultCallback;
import functions.TwoArgCallback;
import functions.VoidAction;

import widgets.ButtonComposables;

import runtime.ComposerEmpty;
import runtime.ComposerHandle;
import runtime.ValueState;

import android.content.Context;

import basics.UnitValue;

/**
 * Composable content for a button. It remembers a single FreeProfileAction as the click handler,
 * keyed on context and onDone.
 */
public final class ScreenContentLambda implements TwoArgCallback
{
    public final Context context;
    public final ResultCallback onDone;
    public final ValueState sessionState;
    public final ValueState loadingState;
    public final ValueState errorState;
    public final ValueState userState;
    public final ValueState dialogState;
    public final ValueState selectedState;
    public final ValueState enabledState;

    public ScreenContentLambda(Context context, ResultCallback onDone,
                               ValueState sessionState, ValueState loadingState,
                               ValueState errorState, ValueState userState,
                               ValueState dialogState, ValueState selectedState,
                               ValueState enabledState)
    {
        this.context = context;
        this.onDone = onDone;
        this.sessionState = sessionState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.userState = userState;
        this.dialogState = dialogState;
        this.selectedState = selectedState;
        this.enabledState = enabledState;
    }

    @Override
    public final Object invoke(Object object1, Object object2)
    {
        ComposerHandle composer = (ComposerHandle) object1;
        int changed = ((Number) object2).intValue();
        // When the low two bits equal 2 and the composer is skipping, the inputs are unchanged and
        // the body is skipped.
        if ((changed & 3) != 2 || !composer.getSkipping())
        {
            composer.startRestartGroup(-1311947734);
            boolean invalid;
            // Only context and onDone are checked. A change to any ValueState alone keeps the
            // previously remembered action.
            invalid = composer.changedInstance(context);
            invalid = invalid | composer.changed(onDone);
            Object remembered;
            remembered = composer.rememberedValue();
            // EMPTY means nothing has been remembered yet, as on first composition.
            if (invalid || remembered == ComposerEmpty.EMPTY)
            {
                remembered = new FreeProfileAction(context, onDone, sessionState,
                        loadingState, errorState, userState,
                        dialogState, selectedState, enabledState);
                composer.updateRememberedValue(remembered);
            }
            VoidAction onClick = (VoidAction) remembered;
            composer.endGroup(false);
            // The content comes from ComponentTokens.cornerSmall.
            ButtonComposables.ActionButton(onClick, null, false, null, null, null, null,
                    null, null, ComponentTokens.cornerSmall, composer, 805306368, 510);
        }
        else
            composer.skipToGroupEnd();
        return UnitValue.INSTANCE;
    }
}
