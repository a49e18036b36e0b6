/*
 * Composable button content in two variants chosen by mode: mode 0 shows a continue button and
 * mode 1 a sensor button. Each variant keeps its click action in the composer's remembered slot
 * and builds a new SessionTask only when one of the inputs it checks has changed. That action and
 * a fixed label from ContentSingletons are then passed to the Material3 Button. A mode other than
 * 0 or 1 composes nothing, and every path returns Unit.
 */
package app.i18n;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function0;

import androidx.compose.material3.ButtonKt;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import app.route.AksProgram;
import app.route.SessionTask;


import android.content.Context;

import kotlin.Unit;

public final class ContentLambda implements Function2<Object, Object, Object>
{
    public final int mode;

    public final MutableState state;
    public final Context context;
    public final Object text;
    public final Object owner;
    public final Object callback;

    public ContentLambda(Function1 callback, CoroutineScope owner, MutableState state,
                         Context context, String text)
    {
        this.mode = 0;

        this.text = text;
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.state = state;
    }

    /**
     * In mode 1 the field names do not match their contents: text holds a program, owner the
     * permission launcher, and callback a state.
     */
    public ContentLambda(Context context, AksProgram text, ActivityResultLauncher owner,
                         MutableState state, MutableState callback)
    {
        this.mode = 1;
        this.context = context;
        this.text = text;
        this.owner = owner;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object arg0, Object arg1)
    {
        Composer composer;
        int changed;

        boolean invalid;
        Object remembered;

        switch(mode)
        {
            case 0:
                composer = (Composer) arg0;
                changed = ((Number) arg1).intValue();

                // When the low two bits of changed equal 2 and the composer allows skipping, the
                // whole body is skipped through skipToGroupEnd and no Button is emitted in this
                // pass.
                if((changed & 3) != 2 || !composer.getSkipping())
                {
                    composer.startRestartGroup(-1329972392);

                    // The checks are combined with a non-short-circuit OR, so every changed call
                    // runs on each pass. state is not among them, so a new state object alone does
                    // not rebuild the task.
                    invalid = composer.changed((String) text);
                    invalid = invalid | composer.changedInstance((CoroutineScope) owner);
                    invalid = invalid | composer.changedInstance(context);
                    invalid = invalid | composer.changed((Function1) callback);
                    remembered = composer.rememberedValue();

                    // The cached task is reused unless an input changed or nothing has been
                    // remembered yet, so Button keeps receiving the same click object across
                    // recompositions.
                    if(invalid || remembered == Composer.Companion.getEmpty())
                    {
                        remembered = new SessionTask((Function1) callback, (CoroutineScope) owner,
                                state, context, (String) text);

                        composer.updateRememberedValue(remembered);
                    }

                    Function0 onClick = (Function0) remembered;

                    composer.endRestartGroup();

                    // The content comes from ContentSingletons.routeContinueLabel.
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null,
                            null, (Function3) ContentSingletons.routeContinueLabel, composer, 805306368, 510);
                } else
                {
                    composer.skipToGroupEnd();
                }

                return Unit.INSTANCE;

            case 1:
                composer = (Composer) arg0;
                changed = ((Number) arg1).intValue();

                if((changed & 3) != 2 || !composer.getSkipping())
                {
                    composer.startRestartGroup(-1412919244);

                    // Mode 1 keys the cached task only on context, the program and the launcher;
                    // the two states are passed in but not checked.
                    invalid = composer.changedInstance(context);
                    invalid = invalid | composer.changedInstance((AksProgram) text);
                    invalid = invalid | composer.changedInstance((ActivityResultLauncher) owner);
                    remembered = composer.rememberedValue();

                    if(invalid || remembered == Composer.Companion.getEmpty())
                    {
                        remembered = new SessionTask(context, (AksProgram) text,
                                (ActivityResultLauncher) owner, state, (MutableState) callback);

                        composer.updateRememberedValue(remembered);
                    }

                    Function0 onClick = (Function0) remembered;

                    composer.endRestartGroup();

                    // The content comes from ContentSingletons.mySensorLabel.
                    ButtonKt.Button(onClick, null, false, null, null, null, null, null,
                            null, (Function3) ContentSingletons.mySensorLabel, composer, 805306368, 510);
                } else
                {
                    composer.skipToGroupEnd();
                }

                return Unit.INSTANCE;
        }

        // Reached only for a mode other than 0 or 1, which emits nothing.
        return Unit.INSTANCE;
    }
}
