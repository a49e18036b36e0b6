package app.route;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Preset writes to one state chosen by $r8$classId. The state's value type must fit the id:
 * Boolean for most, a String route for 6–11 and 13–18, a counter for 26.
 */
public final class NavigationStateSetter implements Function0 {
    public final int $r8$classId;
    public final MutableState $flashColor;

    public NavigationStateSetter(int classId, MutableState mutableState) {
        this.$r8$classId = classId;
        this.$flashColor = mutableState;
    }

    @Override // callbacks.VoidAction
    public final Object invoke() {
        // Ids 1, 5, 19, 21, 22 and unlisted ids set TRUE. Ids 0, 2–4, 12, 20, 23–25 and 28 set
        // FALSE.
        switch (this.$r8$classId) {
            case 0:
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.$flashColor.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3: {
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 4:
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.$flashColor.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                // A current value starting with "detay:" goes to "aktiviteler" and any other goes
                // to "ana". The value must be a String or the cast throws.
                this.$flashColor.setValue(!((String) this.$flashColor.getValue()).startsWith("detay:") ? "ana" : "aktiviteler");
                return Unit.INSTANCE;
            case 7:
                this.$flashColor.setValue("ana");
                return Unit.INSTANCE;
            case 8:
                this.$flashColor.setValue("ana");
                return Unit.INSTANCE;
            case 9:
                this.$flashColor.setValue("aktiviteler");
                return Unit.INSTANCE;
            case 10:
                this.$flashColor.setValue("hesap");
                return Unit.INSTANCE;
            case 11:
                this.$flashColor.setValue("rotalar");
                return Unit.INSTANCE;
            case 12:
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.$flashColor.setValue("aktiviteler");
                return Unit.INSTANCE;
            case 14:
                this.$flashColor.setValue("cihazlar");
                return Unit.INSTANCE;
            case 15:
                this.$flashColor.setValue("ayarlar");
                return Unit.INSTANCE;
            case 16:
                this.$flashColor.setValue("ana");
                return Unit.INSTANCE;
            case 17:
                this.$flashColor.setValue("ana");
                return Unit.INSTANCE;
            case 18:
                this.$flashColor.setValue("ana");
                return Unit.INSTANCE;
            case 19: {
                int usageColor = ScreensKt.usageColor;
                this.$flashColor.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 20: {
                int usageColor = ScreensKt.usageColor;
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 21: {
                this.$flashColor.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 22: {
                this.$flashColor.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 23: {
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 24: {
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 25:
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 26:
                // Reads the counter and stores it one higher, e.g. 4 becomes
                // 5.
                this.$flashColor.setValue(((Number) this.$flashColor.getValue()).intValue() + 1);
                return Unit.INSTANCE;
            case 27:
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 28:
                this.$flashColor.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Any id not listed above, including negative ones, lands here.
            default: {
                this.$flashColor.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }
}
