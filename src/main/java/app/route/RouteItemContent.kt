/*
 * Draws one clickable history row inside a lazy list: the index picks a summary, its title comes
 * from RouteFormat, and a second line joins the start time with distance and calories when they
 * are present. Trailing markers show effort, a check mark for completed summaries and a chevron;
 * tapping the row passes the whole summary to onClick.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import session.SessionSummary as RouteDetails

class RouteItemContent(
    private val routes: List<RouteDetails>,
    private val onClick: (RouteDetails) -> Unit,
    private val context: Context,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must lie within routes, or the lookup throws.
        val route = this.routes[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(14.dp))
                .clickable { onClick(route) }
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text column take the width left over after the trailing markers,
            // which pushes them to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    text = RouteFormat.routeTitle(context, route),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                val parts = buildList {
                    add(RouteFormat.formatTime(route.startTime))
                    val distance = route.distanceMeters
                    if (distance != null) {
                        // Metres become kilometres with two decimals, e.g. 5234.0 gives "5.23 km";
                        // String.format uses the default locale, so some devices show a comma as
                        // the decimal separator.
                        add(String.format("%.2f km", distance.toDouble() / 1000))
                    }
                    // Fall back to the second calorie value when the first is missing
                    val calories = route.calories ?: route.caloriesEstimate
                    if (calories != null) {
                        add("${calories.toDouble().toInt()} kcal")
                    }
                }
                Text(
                    text = parts.joinToString(" · "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                )
            }
            val effort = route.effort
            if (effort != null) {
                Text(
                    text = "💪${effort.toInt()} ",
                    fontSize = 12.sp,
                )
            }
            if (route.completed) {
                Text(
                    text = "✅",
                    fontSize = 14.sp,
                )
            }
            Text(
                text = " ›",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
            )
        }
    }
}

// A history summary under the names this row reads.
private val RouteDetails.startTime: Long get() = baslangicMs
private val RouteDetails.distanceMeters: Double? get() = mesafeM
private val RouteDetails.calories: Double? get() = kcal
private val RouteDetails.caloriesEstimate: Double? get() = kcalTahmini
/** The rated effort (RPE, 0–10). */
private val RouteDetails.effort: Int? get() = rpe
/** Sent to the researcher. */
private val RouteDetails.completed: Boolean get() = gonderildi
