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
        // Detaches every tracked view from this activity's decor view and drops those views from the
        // list afterwards.
        val decor = activity.window.decorView as ViewGroup
        val detached = views.filter { it.parent === decor }
        detached.forEach { decor.removeView(it) }
        views.removeAll(detached)
    }
}
