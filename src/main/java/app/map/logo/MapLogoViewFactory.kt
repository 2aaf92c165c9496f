/*
 * Builds a MapLogoView for a given Context. It loads a stroke logo drawable if one is found, gives
 * the view FrameLayout layout params and a gravity, and then sets equal margins on every side. The
 * shared INSTANCE lets callers pass the factory as a one-argument function.
 */
package app.map.logo

import android.content.Context
import android.widget.FrameLayout
import com.obtarix.routemap.R
import kotlin.jvm.internal.Lambda

class MapLogoViewFactory(arity: Int) : Lambda<MapLogoView>(arity), Function1<Context, MapLogoView> {
	override fun invoke(context: Context): MapLogoView {
		val mapLogoView = MapLogoView(context, null)
		val drawable = mapLogoView.getResources().getDrawable(R.drawable.logo_mapbox_maps_stroke, null)

		if (drawable != null) {
			mapLogoView.setImageDrawable(drawable)
		}

		val density = mapLogoView.context.resources.displayMetrics.density
		mapLogoView.setLayoutParams(FrameLayout.LayoutParams(-2, -2))
		mapLogoView.setLogoGravity(8388691)

		// Four density-independent pixels are converted to pixels and truncated, so a density of
		// 2.625 gives 10.5, stored as 10.
		val logoMargins = (4 * density).toInt()
		// This cast holds only because FrameLayout params were set just above.
		val logoParams = mapLogoView.layoutParams as FrameLayout.LayoutParams
		logoParams.setMargins(logoMargins, logoMargins, logoMargins, logoMargins)
		logoParams.marginStart = logoMargins
		logoParams.marginEnd = logoMargins

		return mapLogoView
	}

	companion object {
		@JvmField
		val INSTANCE = MapLogoViewFactory(1)
	}
}
