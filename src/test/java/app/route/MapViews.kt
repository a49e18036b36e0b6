package app.route

import android.view.View
import android.view.ViewGroup
import org.osmdroid.views.MapView

/** The first osmdroid map in this view's tree, for the screen tests that look at the map a screen shows. */
internal fun View.findMap(): MapView? = this as? MapView
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findMap() } }
