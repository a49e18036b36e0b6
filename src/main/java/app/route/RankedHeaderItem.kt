/*
 * Builds a clickable group header for a lazy list, showing an icon, the title, the member count
 * and a sort hint. Clicking it toggles the shared sort selection in onSortClick. A ranked header
 * clears the selection to null, and an unranked one stores its own title, so at most one group is
 * ranked at a time.
 */
package app.route

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AppUtils

/** Grup başlığı: simge, grup adı, kişi sayısı ve sıralama etiketi; tıklanabilir. */
fun RankedHeaderItem(
    ranked: Boolean,
    title: String,
    onSortClick: MutableState<String?>,
    groups: LinkedHashMap<String, out List<*>>,
): @Composable LazyItemScope.() -> Unit = {
    val onClick = remember(ranked, title) { { onSortClick.value = if (ranked) null else title } }
    Row(
        modifier = Modifier.padding(top = 4.dp).clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title must be a key of groups, or the !! throws. The count is the size of that
        // group's list, so "A" with 5 entries reads "A · 5".
        Text((if (ranked) "🏆 " else "🗺 ") + title + " · " + groups[title]!!.size + AppUtils.translate(if (ranked) " · canlı sıralama" else " · sırala"),
            color = Color(if (ranked) 0xFFFF9500 else 0xFF2E7BF6),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold)
    }
}
