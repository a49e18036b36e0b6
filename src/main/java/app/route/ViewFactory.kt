package app.route

import android.content.Context
import androidx.camera.view.PreviewView

/** The camera preview view of the scanner and recorder screens (AndroidView factory). */
class ViewFactory(private val kind: Int) : (Context) -> PreviewView {
    /**
     * kind is not read; each call creates a new PreviewView for the given context.
     */
    override fun invoke(context: Context): PreviewView = PreviewView(context)
}
