package app.i18n;

import functions.ResultCallback;
import functions.TwoArgCallback;
import functions.VoidAction;

import widgets.ButtonComposables;

import runtime.ComposerEmpty;
import runtime.ComposerHandle;
import runtime.ValueState;

import tasks.TaskScope;

import app.route.Program;
import app.route.SessionTask;

import content.ContentSource;

import android.content.Context;

import basics.UnitValue;

/**
 * Button content in two modes. Which type each Object field holds depends on mode, and invoke
 * casts to match.
 */
public final class ContentLambda implements TwoArgCallback
{
    public final int mode;

    public final ValueState state;
    public final Context context;
    public final Object text;
    public final Object owner;
    public final Object callback;

    public ContentLambda(ResultCallback callback, TaskScope owner, ValueState state,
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
     * In mode 1 the field names do not match their contents: text holds a Program, owner a
     * ContentSource, and callback a ValueState.
     */
    public ContentLambda(Context context, Program text, ContentSource owner,
                         ValueState state, ValueState callback)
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
        ComposerHandle composer;
        int changed;

        boolean invalid;
        Object remembered;

        switch(mode)
        {
            case 0:
                composer = (ComposerHandle) arg0;
                changed = ((Number) arg1).intValue();

                // When the low two bits equal 2 and the composer is skipping, the inputs are
                // unchanged and the body is skipped.
                if((changed & 3) != 2 || !composer.getSkipping())
                {
                    composer.startRestartGroup(-1329972392);

                    // Keys the remembered task on text, owner, context and callback. A new state
                    // alone reuses the old task.
                    invalid = composer.changed((String) text);
                    invalid = invalid | composer.changedInstance((TaskScope) owner);
                    invalid = invalid | composer.changedInstance(context);
                    invalid = invalid | composer.changed((ResultCallback) callback);
                    remembered = composer.rememberedValue();

                    if(invalid || remembered == ComposerEmpty.EMPTY)
                    {
                        remembered = new SessionTask((ResultCallback) callback, (TaskScope) owner,
                                state, context, (String) text);

                        composer.updateRememberedValue(remembered);
                    }

                    VoidAction onClick = (VoidAction) remembered;

                    composer.endGroup(false);

                    // The content comes from ColorTokens.headlineMedium.
                    ButtonComposables.ActionButton(onClick, null, false, null, null, null, null, null,
                            null, ColorTokens.headlineMedium, composer, 805306368, 510);
                } else
                {
                    composer.skipToGroupEnd();
                }

                return UnitValue.INSTANCE;

            case 1:
                composer = (ComposerHandle) arg0;
                changed = ((Number) arg1).intValue();

                if((changed & 3) != 2 || !composer.getSkipping())
                {
                    composer.startRestartGroup(-1412919244);

                    // Keys on context, program and source only. A change in state or callback
                    // alone reuses the old task.
                    invalid = composer.changedInstance(context);
                    invalid = invalid | composer.changedInstance((Program) text);
                    invalid = invalid | composer.changedInstance((ContentSource) owner);
                    remembered = composer.rememberedValue();

                    // EMPTY means nothing has been remembered yet.
                    if(invalid || remembered == ComposerEmpty.EMPTY)
                    {
                        remembered = new SessionTask(context, (Program) text,
                                (ContentSource) owner, state, (ValueState) callback);

                        composer.updateRememberedValue(remembered);
                    }

                    VoidAction onClick = (VoidAction) remembered;

                    composer.endGroup(false);

                    // The content comes from ColorTokens.titleLargeEmphasis.
                    ButtonComposables.ActionButton(onClick, null, false, null, null, null, null, null,
                            null, ColorTokens.titleLargeEmphasis, composer, 805306368, 510);
                } else
                {
                    composer.skipToGroupEnd();
                }

                return UnitValue.INSTANCE;
        }

        // Any mode other than 0 or 1 composes nothing.
        return UnitValue.INSTANCE;
    }
}
