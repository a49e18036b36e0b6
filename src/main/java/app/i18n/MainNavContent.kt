/*
 * Draws a bottom navigation bar as a row of four equal-width tabs with a round QR button in the
 * middle slot. Each tab is a NavItem that counts as selected when the current route string equals
 * its fixed key, and tapping it passes that key to navigator. The centre button calls onQrClick
 * instead. Each visible label goes through AppUtils.translate before it is shown.
 */
package app.i18n

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AppUtils

@Composable
fun MainNavContent(route: String, navigator: (String) -> Unit, onQrClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // Selection is a plain string comparison, so a route that matches none of the four keys
        // leaves every tab unselected.
        NavItem("🏠", AppUtils.translate("Ana Sayfa"), route == "ana", { navigator("ana") })
        NavItem("🧭", AppUtils.translate("Keşfet"), route == "kesfet", { navigator("kesfet") })

        // QR — orta, açıklamalı
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            // clip comes before background, so the blue fill is drawn as a circle rather than a
            // square.
            Box(
                Modifier.size(54.dp).clip(CircleShape).background(Color(0xFF106BE6)).clickable(onClick = onQrClick),
                contentAlignment = Alignment.Center,
            ) {
                val qrIcon = painterResource(android.R.drawable.ic_menu_camera)
                // The button shows only an icon, so this translated text is its sole description
                // for accessibility services.
                val qrLabel = AppUtils.translate("QR ile rotaya katıl")
                Icon(qrIcon, contentDescription = qrLabel, modifier = Modifier.size(26.dp), tint = Color.White)
            }
        }

        NavItem("🏆", AppUtils.translate("Sıralama"), route == "siralama", { navigator("siralama") })
        NavItem("👤", AppUtils.translate("Profil"), route == "profil", { navigator("profil") })
    }
}

/** One tab of the bottom navigation: its icon over its label, in the primary colour when selected. */
@Composable
internal fun RowScope.NavItem(icon: String, label: String, selected: Boolean, onClick: () -> Unit) {
    // Only the label takes this colour and weight; the emoji icon is drawn the same whether or not
    // the tab is selected.
    val color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    // weight needs RowScope, which is why NavItem is declared as a RowScope extension and can only
    // be called inside a Row.
    Column(Modifier.weight(1f).clickable(onClick = onClick).padding(vertical = 4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(icon, fontSize = 20.sp)
        Text(label, color = color, fontSize = 11.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
    }
}
