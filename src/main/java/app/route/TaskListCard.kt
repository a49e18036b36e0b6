/*
 * Renders the body of a task card in one of two layouts chosen by branchIndex, with data cast to
 * match. Branch 0 lists subtasks with a progress marker on each; any other value shows a single
 * Task's title, its optional description with media, and its points. currentIndex marks the active
 * subtask in the first layout and numbers the fallback title in the second.
 */
package app.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AppUtils
import app.route.AksAdim as Subtask

class TaskListCard(
    private val currentIndex: Int,
    private val branchIndex: Int,
    private val data: Any?,
) {
    @Composable
    operator fun invoke(elevatedCardScope: ColumnScope) {
        // data must be a List of Subtask here and a Task otherwise; a mismatch fails with
        // ClassCastException during composition.
        if (this.branchIndex == 0) {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = AppUtils.translate("Alt görevler"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                )
                (this@TaskListCard.data as List<*>).forEachIndexed { i, it ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Subtasks before currentIndex count as done: with currentIndex 1 and
                        // three subtasks the markers read ✅, 🔵, ⚪.
                        Text(
                            text = if (i < this@TaskListCard.currentIndex) "✅" else if (i == this@TaskListCard.currentIndex) "🔵" else "⚪",
                            fontSize = 13.sp,
                        )
                        Spacer(Modifier.width(8.dp))
                        // Numbering starts at 1, and only the current row gets the stronger colour
                        // and SemiBold weight.
                        Text(
                            text = "${i + 1}. ${AppPreferences.subtaskTitle(it as Subtask)}",
                            color = if (i == this@TaskListCard.currentIndex) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp,
                            fontWeight = if (i == this@TaskListCard.currentIndex) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                }
            }
        } else {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                val task = this@TaskListCard.data as Task
                Text(
                    text = task.title ?: AppUtils.translate("Görev ${this@TaskListCard.currentIndex + 1}"),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                val text = task.text
                // Null, empty and whitespace-only descriptions are skipped.
                if (!text.isNullOrBlank()) {
                    AppPreferences.TaskDescription(text, task.choices)
                }
                // Zero or negative points show no line.
                if (task.points() > 0) {
                    Text(
                        text = "${task.points()} ${AppUtils.translate("puan")}",
                        color = Color(0xFFFF9800),
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}

/** The task's text media: what its description's `{{medya:id}}` markers show. */
private val Task.choices get() = MediaItem.listFrom(mediaText)

private fun Task.points() = pointsAsInt
