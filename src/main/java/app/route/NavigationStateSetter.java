/*
 * No-argument action that writes a fixed value into one MutableState, chosen by $r8$classId. Some
 * ids write a Boolean, some a screen key String and one increments an integer, so the state passed
 * in must hold the type the id writes or later readers of it will fail. Id 6 also reads the state
 * and needs a String there; id 26 needs a Number.
 */
package app.route;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationStateSetter implements Function0 {
    /**
     * Ids 0 to 28 have their own case; any other value stores TRUE.
     */
    public final int $r8$classId;
    /**
     * The single state every case writes; its held type must match the chosen id.
     */
    public final MutableState $targetState;

    public NavigationStateSetter(int classId, MutableState mutableState) {
        this.$r8$classId = classId;
        this.$targetState = mutableState;
    }

    @Override // callbacks.VoidAction
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Ids 0, 2, 3, 4, 12, 20, 23, 24, 25, 27 and 28 all store FALSE.
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                // Ids 1, 5, 19, 21, 22 and any id outside 0 to 28 store TRUE.
                this.$targetState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3: {
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 4:
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.$targetState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                // A value starting with "detay:" becomes "aktiviteler" and any other becomes
                // "ana"; e.g. "detay:42" gives "aktiviteler" and "hesap" gives "ana". A null value
                // throws, since the cast String is dereferenced.
                this.$targetState.setValue(!((String) this.$targetState.getValue()).startsWith("detay:") ? "ana" : "aktiviteler");
                return Unit.INSTANCE;
            case 7:
                // Ids 7, 8, 16, 17 and 18 all store "ana"; ids 9 and 13 store "aktiviteler".
                this.$targetState.setValue("ana");
                return Unit.INSTANCE;
            case 8:
                this.$targetState.setValue("ana");
                return Unit.INSTANCE;
            case 9:
                this.$targetState.setValue("aktiviteler");
                return Unit.INSTANCE;
            // Ids 10, 11, 14 and 15 each store their own key: "hesap", "rotalar", "cihazlar" and
            // "ayarlar".
            case 10:
                this.$targetState.setValue("hesap");
                return Unit.INSTANCE;
            case 11:
                this.$targetState.setValue("rotalar");
                return Unit.INSTANCE;
            case 12:
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.$targetState.setValue("aktiviteler");
                return Unit.INSTANCE;
            case 14:
                this.$targetState.setValue("cihazlar");
                return Unit.INSTANCE;
            case 15:
                this.$targetState.setValue("ayarlar");
                return Unit.INSTANCE;
            case 16:
                this.$targetState.setValue("ana");
                return Unit.INSTANCE;
            case 17:
                this.$targetState.setValue("ana");
                return Unit.INSTANCE;
            case 18:
                this.$targetState.setValue("ana");
                return Unit.INSTANCE;
            case 19: {
                int usageColor = ScreensKt.usageColor;
                this.$targetState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 20: {
                int usageColor = ScreensKt.usageColor;
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 21: {
                this.$targetState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 22: {
                this.$targetState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 23: {
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 24: {
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 25:
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 26:
                // Reads the counter and stores it one higher, e.g. 4 becomes
                // 5.
                this.$targetState.setValue(((Number) this.$targetState.getValue()).intValue() + 1);
                return Unit.INSTANCE;
            case 27:
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 28:
                this.$targetState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default: {
                this.$targetState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }
}
