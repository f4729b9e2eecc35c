package app.overlay

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object OverlayManager {
    val views = ArrayList<View>()

    fun addOverlay(view: View) {
        views.add(view)
    }

    fun removeOverlay(view: View) {
        views.remove(view)
    }

    fun removeOverlaysFrom(activity: Activity) {
        // Detaches every tracked view from this activity's decor view, but the views stay in the
        // list afterwards.
        views.forEach { (activity.window.decorView as ViewGroup).removeView(it) }
    }
}
