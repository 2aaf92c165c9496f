/*
 * Handles clicks on the video screen, with actionId choosing one of many actions on the shared
 * VideoActivity. Branches change activity state such as overlayVisible, resolution, mapMode or
 * mapStyleType, then call refreshMap or refreshPreview so the view catches up. Dialog branches
 * reuse the single dialog from activity.dialog(), swapping its content and attaching new listeners
 * of this class, so ids 3 and 4 come from the sheet built by id 13, and ids 8 and 9 from the view
 * built by id 4. Paid features send non-premium users to CustomSubscription with placement and
 * source extras.
 */
package app.video

import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.CardPairBinding
import app.binding.TitleItemBinding
import androidx.core.content.ContextCompat
import mode.MapMode
import app.prefs.AppPrefs
import app.prefs.MapStyleType
import app.prefs.Resolution
import com.obtarix.routemap.R
import com.obtarix.routemap.adapty.CustomSubscription
import com.obtarix.routemap.model.SavedPreview
import com.obtarix.routemap.ui.style.StyleActivity
import com.obtarix.routemap.ui.video.VideoActivity

class VideoActivityClickListener(val activity: VideoActivity, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // The flag is flipped first so that the animator and the icon both read the new
                // value; a visible overlay shows the pause icon.
                activity.overlayVisible = !activity.overlayVisible
                activity.animator.setOverlayVisible(activity.overlayVisible)
                activity.binding.playButton.setImageResource(if (activity.overlayVisible) R.drawable.pause else R.drawable.play)
                activity.refreshMap()
            }
            1 -> {
                // applyCountChange runs before refreshMap so the redraw sees the new count.
                activity.changeCount++
                activity.applyCountChange()
                activity.refreshMap()
            }
            2 -> {
                // Premium users lose the header at once and the watermark preference is stored.
                // Others open the paywall without a request code, so nothing here reacts when they
                // return.
                if (AppPrefs.isPremium()) {
                    activity.binding.headerLayout.visibility = View.GONE
                    AppPrefs.setWaterMark(true)
                    activity.analyticsManager.logEvent("watermark_removed")
                }
                else {
                    val intent = Intent(activity, CustomSubscription::class.java)
                    intent.putExtra("placementID", "com.obtarix.watermark")
                    intent.putExtra("source", "remove_watermark")
                    activity.startActivity(intent)
                }
            }
            3 -> {
                // Reached from the second card of the resolution sheet; the dialog is dismissed
                // only after the preview refresh.
                activity.resolution = Resolution.HD
                activity.binding.speedText.setText(activity.getText(R.string.hd))
                activity.refreshPreview()
                activity.dialog().dismiss()
            }
            4 -> {
                // The dialog is dismissed first. For non-premium users the same dialog object is
                // then refilled with title_item and shown again.
                activity.dialog().dismiss()
                if (!AppPrefs.isPremium()) {
                    val inflate = DataBindingUtil.inflate<TitleItemBinding>(
                        activity.getLayoutInflater(),
                        R.layout.title_item,
                        null,
                        false
                    )
                    activity.dialog().setContentView(inflate.getRoot())
                    activity.dialog().show()

                    inflate.listLayout.setOnClickListener(VideoActivityClickListener(activity, 8))
                    inflate.label.setOnClickListener(VideoActivityClickListener(activity, 9))

                }
                else {
                    // Premium users get FHD straight away, with no dialog.
                    activity.resolution = Resolution.FHD
                    activity.binding.speedText.setText(activity.getText(R.string.fhd))
                    activity.refreshPreview()
                }
            }
            5 -> {
                val intent = Intent(activity, CustomSubscription::class.java)
                intent.putExtra("placementID", "com.obtarix.main1")
                intent.putExtra("source", "after_exporting_get_pro")
                // Request code 300 is shared by ids 5, 6 and 8, so the activity cannot tell these
                // launches apart by code alone.
                activity.startActivityForResult(intent, 300)
            }
            6 -> {
                activity.dialog().dismiss()
                val intent = Intent(activity, CustomSubscription::class.java)
                intent.putExtra("placementID", "com.obtarix.watermark")
                intent.putExtra("source", "remove_watermark")
                activity.startActivityForResult(intent, 300)
                activity.analyticsManager.logEvent("remove_watermark")
            }
            7 -> {
                activity.dialog().dismiss()
                activity.exportVideo()
                activity.analyticsManager.logEvent("export_watermark")
            }
            8 -> {
                activity.dialog().dismiss()
                val intent = Intent(activity, CustomSubscription::class.java)
                intent.putExtra("placementID", "com.obtarix.main1")
                intent.putExtra("source", "resolution_4k")
                activity.startActivityForResult(intent, 300)
            }
            9 -> {
                activity.dialog().dismiss()
            }
            10 -> {
                // Progress 0 goes with 2D and 1 with 3D, matching the index passed to
                // StyleLoadCallback. The preview snapshot is saved after mapMode changes, so it
                // records TWO_D.
                activity.viewModel.mutableProgress.value = 0
                activity.mapMode = MapMode.TWO_D
                activity.binding.mapView.mapboxMap.getStyle(StyleLoadCallback(activity, 0))
                AppPrefs.setPreview(
                    SavedPreview(
                        activity.styleString, activity.mapStyleType,
                        activity.overlayVisible, activity.changeCount, activity.speed, activity.duration, activity.mapMode, activity.styleName
                    )
                )
                activity.analyticsManager.logEvent("twoD_toggled")
            }
            11 -> {
                // Non-default styles need a subscription for 3D
                if (AppPrefs.isPremium() || activity.styleName == "Default") {
                    // Unlike the 2D branch, progress is set after the style request here. The
                    // saved snapshot again captures the new mode.
                    activity.mapMode = MapMode.THREE_D
                    activity.binding.mapView.mapboxMap.getStyle(StyleLoadCallback(activity, 1))
                    activity.viewModel.mutableProgress.value = 1
                    AppPrefs.setPreview(
                        SavedPreview(
                            activity.styleString, activity.mapStyleType,
                            activity.overlayVisible, activity.changeCount, activity.speed, activity.duration, activity.mapMode, activity.styleName
                        )
                    )
                }
                else {
                    val intent2 = Intent(activity, CustomSubscription::class.java)
                    intent2.putExtra("placementID", "com.obtarix.map")
                    intent2.putExtra("source", "3d_toggle")
                    activity.startActivity(intent2)
                }
                // Logged whether or not the switch happened, including when the user is sent to
                // the paywall.
                activity.analyticsManager.logEvent("threeD_toggled")
            }
            12 -> {
                val intent3 = Intent(activity, StyleActivity::class.java)
                intent3.putExtra("styleString", activity.styleString)
                activity.analyticsManager.logEvent("clicked_map_button")
                // Request code 200 keeps the style result apart from the subscription results on
                // 300.
                activity.startActivityForResult(intent3, 200)
            }
            13 -> {
                val cardPairBinding = DataBindingUtil.inflate<CardPairBinding>(
                    activity.getLayoutInflater(),
                    R.layout.bottom_sheet_resolution,
                    null,
                    false
                )
                // The icon is shown only to non-premium users.
                cardPairBinding.iconView.visibility = if (AppPrefs.isPremium()) View.GONE else View.VISIBLE
                val valueOf = ColorStateList.valueOf(ContextCompat.getColor(activity.getApplicationContext(), R.color.stroke_color))
                // The current resolution gets a 3-pixel stroke: HD highlights the second card, and
                // anything else the first. Only the highlighted card's stroke color is set, and
                // the other card's width is cleared to 0.
                if (activity.resolution === Resolution.HD) {
                    cardPairBinding.secondCard.setStrokeColor(valueOf)
                    cardPairBinding.secondCard.setStrokeWidth(3)
                    cardPairBinding.firstCard.setStrokeWidth(0)
                }
                else {
                    cardPairBinding.firstCard.setStrokeColor(valueOf)
                    cardPairBinding.secondCard.setStrokeWidth(0)
                    cardPairBinding.firstCard.setStrokeWidth(3)
                }
                activity.dialog().setContentView(cardPairBinding.getRoot())
                activity.dialog().show()
                // The second card selects HD through id 3. The first card goes to id 4, which
                // gives FHD or the paywall.
                cardPairBinding.secondCard.setOnClickListener(VideoActivityClickListener(activity, 3))
                cardPairBinding.firstCard.setOnClickListener(VideoActivityClickListener(activity, 4))
            }
            14 -> {
                activity.shareVideo()
            }
            else -> {
                // Cycles to the next map style
                val values = MapStyleType.entries
                // The index wraps around: with three entries, ordinal 2 gives (2+1)%3 = 0, back to
                // the first style. Any id not matched above, such as 15, lands here.
                activity.mapStyleType = values[(activity.mapStyleType.ordinal + 1) % values.size]
                activity.refreshPreview()
            }
        }
    }
}
