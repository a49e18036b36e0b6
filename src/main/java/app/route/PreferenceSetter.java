/*
 * Handles a switch toggle. It writes the new Boolean into a MutableState so the UI can follow it,
 * then stores the value in SharedPreferences under a key chosen by variant. Variant 0 stores the
 * inverse of the value, and any other variant stores it unchanged.
 */
package app.route;

import androidx.compose.runtime.MutableState;
import android.content.SharedPreferences;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class PreferenceSetter implements Function1 {
    public final int variant;

    public final SharedPreferences preferences;

    public final MutableState state;

    public PreferenceSetter(SharedPreferences preferences, MutableState state, int variant) {
        this.variant = variant;
        this.preferences = preferences;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        SharedPreferences preferences = this.preferences;
        MutableState state = this.state;
        int variant = this.variant;
        // The argument must be a Boolean; unboxing a null one throws before any state changes.
        Boolean checked = (Boolean) value;
        switch (variant) {
            case 0:
                {
                    boolean booleanValue = checked;
                    int stable = SettingsScreenKt.stableFlag;
                    // The state is set before the preference write so the screen reflects the
                    // change at once. apply writes to disk asynchronously.
                    state.setValue(checked);
                    // the stored flag means "disabled", so it is the inverse of the switch
                    preferences.edit().putBoolean("gunlukKapali", !booleanValue).apply();
                    return unit;
                }
            default:
                {
                    boolean booleanValue = checked;
                    int stable = SettingsScreenKt.stableFlag;
                    state.setValue(checked);
                    // Stored as given, so switching on writes true.
                    preferences.edit().putBoolean("antrenorKonumPaylas", booleanValue).apply();
                    return unit;
                }
        }
    }
}
