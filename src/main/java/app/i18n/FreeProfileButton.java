/*
 * Composable content for a Material3 Button whose click action is a FreeProfileAction over the
 * captured context, completion callback and seven MutableState holders. The action is kept in the
 * composer's remembered slot inside a replace group. It is rebuilt only when the context instance
 * or onDone changes, or when nothing is stored yet. The label comes from
 * ProfileFormSingletons.startLabel.
 */
package app.i18n;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.material3.ButtonKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import android.content.Context;

import kotlin.Unit;

public final class FreeProfileButton implements Function2<Object, Object, Object>
{
    public final Context context;
    public final Function1 onDone;
    public final MutableState sessionState;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState userState;
    public final MutableState dialogState;
    public final MutableState selectedState;
    public final MutableState enabledState;

    public FreeProfileButton(Context context, Function1 onDone,
                               MutableState sessionState, MutableState loadingState,
                               MutableState errorState, MutableState userState,
                               MutableState dialogState, MutableState selectedState,
                               MutableState enabledState)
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
        Composer composer = (Composer) object1;
        int changed = ((Number) object2).intValue();
        // The body is skipped through skipToGroupEnd only when the low two bits of changed equal 2
        // and the composer allows skipping; otherwise the button is composed again.
        if ((changed & 3) != 2 || !composer.getSkipping())
        {
            composer.startReplaceGroup(-1311947734);
            boolean invalid;
            invalid = composer.changedInstance(context);
            // The seven states are not compared, so replacing one of them without changing context
            // or onDone keeps the earlier action in use.
            invalid = invalid | composer.changed(onDone);
            Object remembered;
            remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty())
            {
                remembered = new FreeProfileAction(context, onDone, sessionState,
                        loadingState, errorState, userState,
                        dialogState, selectedState, enabledState);
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            // The replace group is closed before Button is called, so the button's own groups sit
            // outside it.
            composer.endReplaceGroup();
            // The content comes from ProfileFormSingletons.startLabel.
            ButtonKt.Button(onClick, null, false, null, null, null, null,
                    null, null, (Function3) ProfileFormSingletons.startLabel, composer, 805306368, 510);
        }
        else
            composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
