package app.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.binding.CardItemBinding
import app.dispatch.PagerAdapterBase
import app.images.ImageLoader
import app.media.ImageItem
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ui.customviews.ZoomableImageView

/** Pager adapter showing either card items (kind 0) or zoomable image previews (kind 1). */
class MediaPagerAdapter : PagerAdapterBase {

    private val kind: Int
    private val owner: Any
    var items: List<*>

    /**
     * A string argument selects card mode and starts with an empty mutable list of cards.
     */
    constructor(id: String) : super() {
        kind = 0
        owner = id
        items = ArrayList<CardItem>()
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
     * Both modes return the inflated root view from instantiateItem, so identity comparison works
     * for either.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = when (kind) {
        0 -> view === `object`
        else -> view === `object`
    }

    override fun destroyItem(container: ViewPager, position: Int, `object`: Any) = when (kind) {
        // Cast must match what instantiateItem returned for this mode, or removal throws.
        0 -> container.removeView(`object` as View)
        else -> container.removeView(`object` as LinearLayout)
    }

    override fun notifyItemSelected(container: ViewPager, item: Any) {}

    override fun instantiateItem(container: ViewPager, position: Int): Any = when (kind) {
        0 -> {
            val view: CardItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(container.context),
                R.layout.card_item,
                container,
                false
            )
            // Items must be CardItem in card mode; any other element type fails this cast.
            val item = items[position] as CardItem
            view.model = item
            container.addView(view.root)
            view.innerCard.setOnClickListener {
                // Moves on to the next card, if there is one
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
