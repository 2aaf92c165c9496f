package app.gallery

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.CardItemBinding
import app.images.ImageLoader
import app.media.ImageItem
import com.obtarix.routemap.R
import com.zoho.livechat.android.ui.customviews.ZoomableImageView

/** Pager adapter showing either card items (kind 0) or zoomable image previews (kind 1). */
class MediaPagerAdapter : PagerAdapter {

    private val kind: Int
    private val owner: Any
    var items: List<*>

    /** Card mode's id, sent as the paywall source when a card is tapped (ClickDispatcher 5). */
    val source: String? get() = owner as? String

    /**
     * A string argument selects card mode and starts with an empty mutable list of cards.
     */
    constructor(id: String) : super() {
        kind = 0
        owner = id
        items = ArrayList<KeyCount>()
    }

    /**
     * An activity argument selects image preview mode; the activity is also the source of the
     * layout inflater.
     */
    constructor(activity: FragmentActivity) : super() {
        kind = 1
        owner = activity
        items = emptyList<ImageItem>()
    }

    override fun getCount(): Int = items.size

    /**
     * Replaces the pages and tells the pager, which may already be showing the old list.
     */
    @JvmName("replaceItems")
    fun setItems(list: List<*>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Both modes return the inflated root view from instantiateItem, so identity comparison works
     * for either.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = when (kind) {
        0 -> view === `object`
        else -> view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = when (kind) {
        // Cast must match what instantiateItem returned for this mode, or removal throws.
        0 -> container.removeView(`object` as View)
        else -> container.removeView(`object` as LinearLayout)
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun instantiateItem(container: ViewGroup, position: Int): Any = when (kind) {
        0 -> {
            val view: CardItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(container.context),
                R.layout.item_slider_pro,
                container,
                false
            )
            // Items must be KeyCount in card mode; any other element type fails this cast.
            val item = items[position] as KeyCount
            view.model = item
            container.addView(view.root)
            view.innerCard.setOnClickListener {
                // Moves on to the next card, if there is one
                container as ViewPager
                if (container.currentItem < count - 1) {
                    container.currentItem = container.currentItem + 1
                }
            }
            view.root
        }
        else -> {
            val inflater = (owner as FragmentActivity)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val layout = inflater.inflate(R.layout.imagefile_preview, container, false)
            val imageView = layout.findViewById<ZoomableImageView>(R.id.file_preview)
            imageView?.scaleType = ImageView.ScaleType.MATRIX
            imageView?.c = false
            imageView?.a()
            imageView?.invalidate()
            // Items must be ImageItem in preview mode; the list starts empty and must be replaced
            // before pages are requested.
            val proj = items[position] as ImageItem
            imageView?.let { ImageLoader.loadImage(it, proj.path) }
            container.addView(layout)
            layout
        }
    }

}
