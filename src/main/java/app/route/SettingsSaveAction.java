/*
 * Collects answers from three shared states and hands them, with the questionnaire name and user
 * id, to a five-argument callback. The $onBack flag decides which maps go out: when false, the
 * current settings map is sent alongside an empty sessions map, while tasks are sent as they are
 * on both paths.
 */
package app.route;

import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SettingsSaveAction implements Function0 {
    /**
     * Receives name, user id, settings, tasks and sessions, in that order.
     */
    public final Function5 $getKeyLabel;
    public final boolean $onBack;
    public final MutableState $sessions;
    public final MutableState $settings;
    public final AksAnket $taskToolbar;
    public final MutableState $tasks;
    public final int $userId;

    public SettingsSaveAction(Function5 eventReporter, AksAnket questionnaire, int userId, boolean onBack, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.$getKeyLabel = eventReporter;
        this.$taskToolbar = questionnaire;
        this.$userId = userId;
        this.$onBack = onBack;
        this.$settings = mutableState;
        this.$tasks = mutableState2;
        this.$sessions = mutableState3;
    }

    @Override
    public final Object invoke() {
        AksAnket questionnaire = this.$taskToolbar;
        // A null questionnaire or a null name both give an empty string, so the callback never
        // receives null as the name.
        String str = questionnaire != null ? questionnaire.getAd() : null;
        if (str == null) {
            str = "";
        }
        // This one map serves as whichever of settings or sessions is left empty on the chosen
        // path.
        LinkedHashMap emptyMap = new LinkedHashMap();
        Map settings = this.$onBack ? emptyMap : (Map) this.$settings.getValue();
        Map tasks = (Map) this.$tasks.getValue();
        // When the flag is set, settings go out empty and every session value is copied to a list.
        Serializable sessions;
        if (this.$onBack) {
            Map sessionMap = (Map) this.$sessions.getValue();
            // mapCapacity sizes the copy from the entry count so it need not grow while filling.
            LinkedHashMap copy = new LinkedHashMap(MapsKt.mapCapacity(sessionMap.size()));
            for (Map.Entry entry : (Set<Map.Entry>) sessionMap.entrySet()) {
                // Each value must be Iterable or the cast throws; toList turns it into a List
                // before it is sent.
                copy.put(entry.getKey(), CollectionsKt.toList((Iterable) entry.getValue()));
            }
            sessions = copy;
        } else {
            sessions = emptyMap;
        }
        // The user id is boxed to Integer because the callback takes objects.
        this.$getKeyLabel.invoke(str, Integer.valueOf(this.$userId), settings, tasks, sessions);
        return Unit.INSTANCE;
    }
}
