/*
 * Builds the item content for one leaderboard row in a lazy list, showing one of two layouts
 * depending on the podium flag. The returned lambda reads the participant at the given index, so
 * the index must be valid for items. In podium mode the row shows a place, the target and the time
 * since start. Otherwise it shows a colour dot from colorFor, a trainer label or group, the status
 * and the seconds since the last update.
 */
package app.route

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.telemetry.LiveParticipant
import app.util.AppUtils

/** Sıralama listesinin bir satırı. Podyum modunda madalya/sıra, hedef ve geçen süre;
 *  değilse renk noktası, rol ya da grup, durum ve son güncellemeden beri geçen süre. */
fun LeaderboardRowItem(
    items: List<LiveParticipant>,
    podium: Boolean,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val p = items[index]
    Row(Modifier.padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
        if (podium) {
            // The first three places get medals and later places get a number, so index 3 becomes
            // "4.".
            val medal = if (index < 3) arrayOf("🥇", "🥈", "🥉")[index] else "${index + 1}."
            Text(medal, modifier = Modifier.width(26.dp), fontSize = 13.sp, fontWeight = FontWeight.Bold)
        } else {
            // The dot colour comes from colorFor(p), and the following spacer keeps the code
            // aligned after it.
            Box(Modifier.size(9.dp).clip(CircleShape).background(colorFor(p)))
            Spacer(Modifier.width(8.dp))
        }
        Text(p.code, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        if (podium) {
            Spacer(Modifier.width(6.dp))
            Text("🎯 ${p.route}/${p.task}", fontSize = 12.sp)
            Spacer(Modifier.width(6.dp))
            // Geçen süre dakika:saniye olarak.
            val seconds = p.secondsSinceStart()
            // Elapsed seconds are split into minutes and zero-padded seconds, so 125 becomes
            // "2:05".
            Text(String.format("%d:%02d", seconds / 60, seconds % 60),
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        } else {
            // The trainer label takes precedence, so a trainer's group is never shown.
            if (p.isTrainer) {
                Spacer(Modifier.width(6.dp))
                Text(AppUtils.translate("öğretmen"), color = Color(0xFFFF9500), fontSize = 11.sp)
            } else if (!p.group.isNullOrEmpty()) {
                Spacer(Modifier.width(6.dp))
                Text(p.group, fontSize = 11.sp)
            }
            val status = p.status
            if (!status.isNullOrEmpty()) {
                Spacer(Modifier.width(6.dp))
                Text("🎯 $status", color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp, maxLines = 1)
            }
        }
        // This weighted spacer takes up the leftover width, which pushes the pulse and the update
        // age to the row's end.
        Spacer(Modifier.weight(1f))
        // The pulse text appears only when a value exists.
        p.pulse?.let { Text("♥ $it", color = Color(0xFFE0483B), fontSize = 12.sp) }
        if (!podium) {
            Spacer(Modifier.width(8.dp))
            // This shows the age of the participant's latest data, in whole seconds.
            Text("${p.secondsSinceUpdate()} sn", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        }
    }
}
