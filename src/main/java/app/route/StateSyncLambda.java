/*
 * Suspend lambda that, when run, writes a captured SessionSummary and list into two shared
 * MutableState holders. create copies the captured values into a new instance per start, and
 * invoke builds that instance and runs its body straight away.
 */
package app.route;

import session.SessionSummary;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

public final class StateSyncLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionSummary $hasUsage;
    /**
     * Typed Object but set from the List constructor parameter, which create casts back.
     */
    public final Object $notifications;
    public final MutableState $notificationsEnabled;
    public final MutableState $onShowMessage;

    /**
     * The summary goes into $hasUsage and the list into $notifications, whatever the field names
     * suggest.
     */
    public StateSyncLambda(SessionSummary labeled, List list, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$hasUsage = labeled;
        this.$notifications = list;
        this.$notificationsEnabled = mutableState;
        this.$onShowMessage = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StateSyncLambda(this.$hasUsage, (List) this.$notifications, this.$notificationsEnabled, this.$onShowMessage, continuation);
    }

    @Override // callbacks.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        StateSyncLambda stateSyncLambda = (StateSyncLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so its return value is discarded and Unit is returned
        // directly.
        stateSyncLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The summary is written before the list.
        this.$notificationsEnabled.setValue(this.$hasUsage);
        this.$onShowMessage.setValue(this.$notifications);
        return Unit.INSTANCE;
    }
}
