/*
 * Composable text content with two variants chosen by kind. Kind 0 renders a device description
 * followed by a translated fixed notice, and any other kind renders the string held in a
 * NullableValue payload. Both pass the text to TextComposables.DisplayText with the same fixed
 * arguments. Both skip the whole body when the low two bits of changed equal 2 and the composer
 * allows skipping.
 */
package app.i18n;

import functions.TwoArgCallback;

import widgets.TextComposables;

import runtime.ComposerHandle;

import app.recording.DeviceInfo;

import app.util.AppUtils;

import basics.NullableValue;
import basics.UnitValue;

public final class TextLambda implements TwoArgCallback
{
    public final int kind;
    public final Object payload;

    public TextLambda(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object invoke(Object arg0, Object arg1)
    {
        ComposerHandle composer;
        int changed;

        switch(kind)
        {
            case 0:
            {
                composer = (ComposerHandle) arg0;
                changed = ((Number) arg1).intValue();

                if((changed & 3) != 2 || !composer.getSkipping())
                {
                    DeviceInfo device = (DeviceInfo) payload;
                    // Missing parts are dropped rather than failing: name "A" with detail "B"
                    // gives "A · B" before the blank line and the notice, while a null name and
                    // detail give just two newlines and the notice.
                    String name = device.name != null ? device.name : "";
                    String hw = device.detail != null ? " \u00b7 " + device.detail : "";
                    String notice = AppUtils.translate(
                            "Sens\u00f6rler elle da\u011f\u0131t\u0131ld\u0131\u011f\u0131 i\u00e7in cihazlar kar\u0131\u015fabilir. Bu soru g\u00fcnde yaln\u0131z bir kez sorulur.");
                    String text = new StringBuilder().append(name).append(hw).append("\n\n").append(notice).toString();

                    TextComposables.DisplayText(text, null, 0L, 0L,
                            null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 0, 0, 131070);
                } else
                {
                    composer.skipToGroupEnd();
                }

                return UnitValue.INSTANCE;
            }

            default:
            {
                composer = (ComposerHandle) arg0;
                changed = ((Number) arg1).intValue();

                if((changed & 3) != 2 || !composer.getSkipping())
                {
                    // The payload's value is cast to String, so any other non-null type stored
                    // there throws ClassCastException.
                    String text = (String) ((NullableValue) payload).value;
                    TextComposables.DisplayText(text, null, 0L, 0L,
                            null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 0, 0, 131070);
                } else
                {
                    composer.skipToGroupEnd();
                }

                return UnitValue.INSTANCE;
            }
        }
    }
}
