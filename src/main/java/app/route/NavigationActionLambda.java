/*
 * Turns one Function1 into several no-argument callbacks, each passing a fixed value picked by
 * selector.
 */
package app.route;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigationActionLambda implements Function0 {
    public final int selector;
    /**
     * Receives a Boolean for selector 0 and 1 and a String for any other selector, so the function
     * given must accept the type its selector sends.
     */
    public final Function1 onSelect;

    public NavigationActionLambda(int selector, Function1 onSelect) {
        this.selector = selector;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                Boolean falseValue = Boolean.FALSE;
                this.onSelect.invoke(falseValue);
                break;
            case 1:
                Boolean trueValue = Boolean.TRUE;
                this.onSelect.invoke(trueValue);
                break;
            case 2:
                this.onSelect.invoke("ana");
                break;
            case 3:
                this.onSelect.invoke("kesfet");
                break;
            case 4:
                this.onSelect.invoke("siralama");
                break;
            // Any selector other than 0 to 4, negatives included, sends this value.
            default:
                this.onSelect.invoke("profil");
                break;
        }
        return Unit.INSTANCE;
    }
}
