/*
 * Builds Compose content lambdas for the sensor panel: a bottom-sheet plan, a study-withdrawal
 * card, and labels for the download, pair and empty-list slots. Each builder takes `State` holders
 * rather than plain values and reads `.value` only inside the returned lambda. That read
 * subscribes the lambda's own composition scope, so a change recomposes that slot without the
 * caller rebuilding the lambda. Every user-facing string goes through `AppUtils.translate` before
 * display.
 */
package app.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AppUtils
import app.telemetry.LiveParticipant

/**
 * The builders are stateless: each call returns a fresh lambda that captures only its parameters.
 */
object SensorPanelLambda {
    // Bottom sheet body: the plan of the selected response followed by a spacer.
    fun sheetContent(selected: State<TaskResponse>): @Composable ColumnScope.() -> Unit = {
        AppUtils.WeekPlan(selected.value, currentComposer, 0)
        Spacer(Modifier.height(24.dp))
    }

    // Card offering to withdraw from the study.
    fun withdrawCardContent(withdrawDialogVisible: MutableState<Boolean>): @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title uses the same translated text as the button below, set in the error colour
            // to mark the action as destructive.
            Text(
                AppUtils.translate("Çalışmadan çekil"),
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.Bold,
            )
            // Explanatory text in the smaller, muted 12sp style, the same as the empty-list
            // message.
            Text(
                AppUtils.translate("Telefonunuzdaki kayıtlar, indirilen içerik ve eşleştirmeniz silinir. Daha önce gönderilmiş verilerin silinmesi için araştırmacınıza başvurun."),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
            )
            // The callback only flips the flag to true; whatever observes `withdrawDialogVisible`
            // decides what happens next. `remember` hands the button the same lambda instance on
            // each recomposition.
            val onWithdraw: () -> Unit = remember { { withdrawDialogVisible.value = true } }
            // The error content colour overrides only the text colour; the outlined style is
            // otherwise the default.
            OutlinedButton(
                onClick = onWithdraw,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
            ) {
                // Same translated text as the title above.
                Text(AppUtils.translate("Çalışmadan çekil"))
            }
        }
    }

    /**
     * Reading `downloading.value` here, not in the caller, keeps the label switch local to the
     * button content.
     */
    fun downloadButtonContent(downloading: State<Boolean>): @Composable RowScope.() -> Unit = {
        Text(if (downloading.value) AppUtils.translate("İndiriliyor…") else AppUtils.translate("Şimdi indir"))
    }

    /**
     * Picks one of two messages: the first when `entries` itself is empty, the second when
     * `entries` has items. For example, a list of three participants yields the second text.
     */
    fun emptyListMessage(entries: State<List<LiveParticipant>>): @Composable LazyItemScope.() -> Unit = {
        Text(
            text = if (entries.value.isEmpty()) AppUtils.translate("Henüz kimse yok.") else AppUtils.translate("Bu süzgeçte kimse yok."),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
        )
    }

    // Shows a spinner while pairing is in progress.
    fun pairButtonContent(pairing: State<Boolean>): @Composable RowScope.() -> Unit = {
        if (pairing.value) {
            // The 18dp size and 2dp stroke keep the spinner small enough to sit in the button row
            // in place of the label.
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        } else {
            // Shown whenever `pairing.value` is false, including before any pairing attempt.
            Text(AppUtils.translate("Eşleştir"))
        }
    }
}
