/*
 * Zero-argument callback that writes a fixed value into one MutableState, with the value chosen by
 * a kind number given at construction.
 */
package app.route;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class StateUpdateAction implements Function0 {
    public final int kind;
    public final MutableState target;

    public StateUpdateAction(int n, MutableState mutableState) {
        this.kind = n;
        this.target = mutableState;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.target;
        switch (this.kind) {
            // Kinds 0, 6, 8, 12 and 17 set true; kinds 3, 4, 11, 13 and 18 set false; kinds 5, 7,
            // 9, 10, 15 and 16 set null.
            case 0: {
                state.setValue(true);
                break;
            }
            // Kinds 1 and 2 write true and false through RouteScreens.writeBoolean instead of
            // calling setValue.
            case 1:
                RouteScreens.writeBoolean(state, true);
                break;
            case 2:
                RouteScreens.writeBoolean(state, false);
                break;
            case 3:
                state.setValue(false);
                break;
            case 4:
                state.setValue(false);
                break;
            case 5:
                state.setValue(null);
                break;
            case 6:
                state.setValue(true);
                break;
            case 7:
                state.setValue(null);
                break;
            case 8:
                state.setValue(true);
                break;
            case 9:
                state.setValue(null);
                break;
            case 10:
                state.setValue(null);
                break;
            case 11:
                state.setValue(false);
                break;
            case 12:
                state.setValue(true);
                break;
            case 13:
                state.setValue(false);
                break;
            case 14:
                // Kind 14 needs a Number in the state, so a value of 3 becomes 4, while a null or
                // a non-number fails at this line.
                state.setValue(((Number) state.getValue()).intValue() + 1);
                break;
            case 15:
                state.setValue(null);
                break;
            case 16:
                state.setValue(null);
                break;
            case 17:
                state.setValue(true);
                break;
            case 18:
                state.setValue(false);
                break;
            // Any kind outside 0 to 18 sets true.
            default:
                state.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
