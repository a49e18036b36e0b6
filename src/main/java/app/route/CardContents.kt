/*
 * Builds the bodies of cards as composable lambdas with a ColumnScope receiver, so nothing is
 * drawn until the caller invokes the lambda inside its own card. cardContent picks a builder by an
 * integer kind: 0, 1 and 2 each have their own builder, and every other kind, including negative
 * ones, shows a popular route. It casts the untyped item to the type that builder expects, so the
 * kind and the item must match or the cast throws. Two private Task extensions feed the task list,
 * and InfoChip draws the chips of the training summary.
 */
package app.route

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AppUtils.Companion.translate

// ── Cihaz bağlı değil kartı ────────────────────────────────
internal fun wearableHintContent(deviceName: String): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The device name follows a fixed symbol on the first, bold line.
        Text("\uD83E\uDD0D $deviceName", fontWeight = FontWeight.SemiBold)
        Text(
            translate("takılı değil — takınca kendiliğinden bağlanır"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )
    }
}

// ── Antrenman içeriği (ikili satırlar halinde) ─────────────
internal fun trainingSummaryContent(items: List<Pair<String, Int>>): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(translate("Antrenmanda ne var?"), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // Items are laid out two per row, so 5 items give rows of 2, 2 and 1. An empty list leaves
        // only the heading.
        for (row in items.chunked(2)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for ((name, count) in row) {
                    // The count comes before the name, so ("x", 3) reads "3 x".
                    InfoChip("$count $name")
                }
            }
        }
    }
}

// ── Görev listesi ──────────────────────────────────────────
internal fun taskListContent(program: AksProgram): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(translate("Görevler"), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // The index starts at 0 but is shown from 1. With no tasks, only the heading is drawn.
        program.gorevler.forEachIndexed { index, task ->
            Row {
                // The fixed 24dp width keeps every title starting at the same x. Tasks that have a
                // location get a fixed highlight color.
                Text(
                    "${index + 1}.",
                    modifier = Modifier.width(24.dp),
                    color = if (task.isHighlighted) Color(0xFF2196F3) else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp
                )
                // A task with a null title shows a dash.
                val title = task.title ?: "—"
                // Points are appended only when positive, so 15 gives " · 15p", while 0 or a
                // negative value adds nothing.
                val points = if (task.pointsAsInt > 0) " · ${task.pointsAsInt}p" else ""
                // Only the number of steps is shown, so 3 steps add " · 3" followed by the
                // translated label.
                val subtasks = if (task.subtasks.isNotEmpty()) " · ${task.subtasks.size} ${translate("alt görev")}" else ""
                Text(title + points + subtasks, fontSize = 13.sp)
            }
        }
    }
}

// ── Rota kartı ─────────────────────────────────────────────
internal fun popularRouteContent(route: PopularRoute): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // An empty name falls back to a translated default. maxLines = 1 keeps the card one line
        // tall here.
        Text(
            if (route.name.isEmpty()) translate("Rota") else route.name,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
        // The nickname line is left out entirely when empty, so the card shrinks.
        if (route.nickname.isNotEmpty()) {
            Text(
                route.nickname,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp,
                maxLines = 1
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("\uD83C\uDFC1 ${route.routeTaskCount}", fontSize = 11.sp)
            Text("\uD83D\uDC4D ${route.likes}", fontSize = 11.sp)
        }
    }
}

/** The card contents by kind: 0 wearable hint, 1 training summary, 2 task list, else a popular route. */
@Suppress("UNCHECKED_CAST")
fun cardContent(kind: Int, item: Any?): @Composable ColumnScope.() -> Unit = when (kind) {
    0 -> wearableHintContent(item as String)
    // Only the List type is checked here, so wrong element types fail later, when the loop
    // destructures the pairs.
    1 -> trainingSummaryContent(item as List<Pair<String, Int>>)
    2 -> taskListContent(item as AksProgram)
    else -> popularRouteContent(item as PopularRoute)
}

/** Tasks with a map point are the highlighted ones; a task's steps are its sub-tasks. */
private val Task.isHighlighted: Boolean get() = hasLocation
/**
 * Exposes a task's steps as its sub-tasks. Only their count is read, in taskListContent.
 */
private val Task.subtasks: List<Any?> get() = steps

/** A small rounded label. */
@Composable
private fun InfoChip(text: String) {
    // The background comes before the padding, so the rounded fill also covers the padded space
    // around the text.
    Text(
        text,
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(10.dp)).padding(horizontal = 8.dp, vertical = 3.dp),
        fontSize = 12.sp,
    )
}
