/*
 * Shows whether a route's content is on the device, using a (total, resolved) pair held in
 * countState. When everything is resolved, a green ready line appears. Otherwise the card shows an
 * orange count of missing items and a retry button that calls retrySync, which hands both states,
 * the scope and the route to SessionTask and invokes it.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AppUtils
import app.route.AksProgram as RouteModel
import kotlinx.coroutines.CoroutineScope as CoroutineScopeAlias

@Composable
internal fun ColumnScope.SyncStatusCard(repository: CoroutineScopeAlias, context: Context, syncTarget: RouteModel, countState: MutableState<Pair<Int, Int>>, retryState: MutableState<Boolean>) {
    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        val (total, resolved) = countState.value
        // The check is total <= resolved, so (0, 0) also shows the ready line as "0/0", while (5,
        // 3) shows "2 içerik inmedi" with the retry button.
        if (total <= resolved) {
            Text(AppUtils.translate("✓ Sahaya hazır · ${resolved}/${total} içerik telefonda"),
                color = Color(0xFF4CAF50), fontSize = 13.sp)
        } else {
            Text(AppUtils.translate("⚠️ ${total - resolved} içerik inmedi"),
                modifier = Modifier.weight(1f),
                color = Color(0xFFFF9800), fontSize = 13.sp)
            // The button is disabled and labelled "…" while retryState is true, so a tap cannot
            // start a second run until that flag is cleared.
            TextButton(
                onClick = {
                    retrySync(
                        retryState = retryState,
                        countState = countState,
                        repository = repository,
                        syncTarget = syncTarget,
                        context = context
                    )
                },
                enabled = !retryState.value
            ) {
                Text(if (retryState.value) "…" else "Tekrar dene")
            }
        }
    }
}

/**
 * "Tekrar dene": downloads the route's missing media again (SessionTask kind 2) and then shows the
 * new count; [retryState] is true meanwhile.
 */
internal fun retrySync(
    retryState: MutableState<Boolean>,
    countState: MutableState<Pair<Int, Int>>,
    repository: CoroutineScopeAlias,
    syncTarget: RouteModel,
    context: Context,
) {
    // Both states are cast to MutableState<Any?> to fit SessionTask's parameters, and the casts
    // check nothing. Whatever is written back must therefore still be a Pair<Int, Int> and a
    // Boolean, or this card fails when it reads them.
    SessionTask(retryState as MutableState<Any?>, countState as MutableState<Any?>, repository, syncTarget, context).invoke()
}
