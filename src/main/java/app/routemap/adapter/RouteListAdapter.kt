/*
 * Displays one of two lists in a RecyclerView: map styles (mode 0) or 3D model presets with
 * section labels (mode 1). The constructor that is called fixes the mode for the adapter's whole
 * life. getItemViewType picks a row type from the mode, the position and the AppPrefs premium,
 * user and review flags. onCreateViewHolder turns that type into a holder, and onBindViewHolder
 * fills it. selectedPosition is shared state: binding reads it to draw the highlight stroke and
 * sets it when it auto-selects a row, and it is passed to click listeners through `this`. Banner
 * rows start page-timer or polling coroutines, and the mode 0 coroutine is cancelled when the
 * adapter is detached.
 */
package app.routemap.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.clicks.AboutClickListener
import app.gallery.KeyCount
import app.gallery.MediaPagerAdapter
import app.model.ui.ItemClickListener
import app.model.ui.LabelViewHolder
import app.model.ui.ModelItemViewHolder
import app.model.ui.PageTimerCoroutine
import app.model.ui.PagerViewHolder
import app.model.ui.PreferenceStore
import app.model.ui.TitleViewHolder
import app.prefs.AppPrefs
import app.region.ui.OptionClickListener
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.obtarix.routemap.R
import com.obtarix.routemap.model.DataItem
import com.obtarix.routemap.model.ModelItem
import com.obtarix.routemap.model.SectionHeader
import com.obtarix.routemap.model.route.ModelCategory
import com.obtarix.routemap.ui.threeD.ModelActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class RouteListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0 = map styles list, 1 = 3D model list
    private val mode: Int

    /**
     * Adapter position of the highlighted row, where -1 means none. While it is -1, a mode 0 bind
     * selects the first row whose style matches the stored preview.
     */
    var selectedPosition = -1
    val items: List<Any>?
    private val context: Context
    /**
     * Non-null only in mode 0. The styles banner casts it to LifecycleOwner to get the scope for
     * its polling job.
     */
    private val dataSource: DataSource?
    private val modelActivity: ModelActivity?
    /** The screen behind the list: the model screen (mode 1) or the styles screen (mode 0). */
    val host: Any? get() = modelActivity ?: dataSource

    /**
     * View-type codes for mode 1. They share values with the mode 0 codes below, which is fine
     * because an adapter never changes mode.
     */
    private val SECTION_LABEL = 0
    private val ITEM_TYPE = 1
    private val MAPS_BANNER = 2
    /**
     * Replaced on every banner bind, so it holds the adapter of the most recently bound pager.
     * Reading it before any banner has been bound throws.
     */
    lateinit var sliderAdapter: MediaPagerAdapter
    private val TITLE = 3

    /**
     * Mode 0 view types: plain style cards and the banner pager.
     */
    private val placeholder = 0
    private val style = 1

    var lastPosition = 0

    /**
     * Holds the single styles-banner polling job, so that a rebind or detach can cancel it.
     */
    private var stylePollingJob: Job? = null

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops banner polling once the list no longer uses this adapter.
        stylePollingJob?.cancel()
        stylePollingJob = null
    }

    /**
     * Mode 0 constructor. items may be null here, but getItemCount and binding need it to be
     * non-null.
     */
    constructor(items: List<Any>?, dataSource: DataSource, context: Context) {
        mode = 0
        this.items = items
        this.dataSource = dataSource
        this.context = context
        modelActivity = null
    }

    /**
     * Mode 1 constructor: the ModelActivity is kept in modelActivity, and dataSource stays null.
     */
    constructor(items: List<Any>, context: Context, dataSource: ModelActivity) {
        mode = 1
        this.items = items
        this.dataSource = null
        this.context = context
        modelActivity = dataSource
    }

    override fun getItemViewType(position: Int): Int {
        if (mode == 0) {
            return when (position) {
                // In mode 0, only position 4 can become the banner, and only for non-premium
                // users. For example, a free user gets style (1) there and a StylePagerViewHolder,
                // while every other row is a card.
                4 -> if (AppPrefs.isPremium()) placeholder else style
                else -> placeholder
            }
        }

        return when (position) {
            // Position 5 becomes the title row when no user is stored. The underlying item still
            // counts toward getItemCount but is not shown.
            5 -> if (AppPrefs.getUser() == null) TITLE else when (val item = items!![position]) {
                is SectionHeader -> SECTION_LABEL
                is ModelItem -> ITEM_TYPE
                else -> throw IllegalArgumentException("Invalid type at position $position")
            }
            // Example: for a non-premium user with Review=false and User=true, showItem is false
            // and row 16 returns TITLE (3). Any other combination keeps the item's own type.
            16 -> {
                // Replaced by the title row only for reviewed, non-premium users
                val showItem = AppPrefs.isPremium() || AppPrefs.sharedPref.getBoolean("Review", true) || !AppPrefs.sharedPref.getBoolean("User", false)
                if (showItem) {
                    when (val item = items!![position]) {
                        is SectionHeader -> SECTION_LABEL
                        is ModelItem -> ITEM_TYPE
                        else -> throw IllegalArgumentException("Invalid type at position $position")
                    }
                } else TITLE
            }
            else -> when (val item = items!![position]) {
                is SectionHeader -> SECTION_LABEL
                is ModelItem -> ITEM_TYPE
                else -> throw IllegalArgumentException("Invalid type at position $position")
            }
        }
    }

    /**
     * The row count equals the size of items, so title and banner rows take the place of items and
     * are never added on top of them.
     */
    override fun getItemCount(): Int = items!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (mode == 0) {
            return when (viewType) {

                placeholder -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_map, parent, false)
                    StyleItemViewHolder(view)
                }

                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.list_pager, parent, false)
                    StylePagerViewHolder(view)
                }
            }
        }

        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SECTION_LABEL -> LabelViewHolder(inflater.inflate(R.layout.item_header, parent, false))
            ITEM_TYPE -> ModelItemViewHolder(inflater.inflate(R.layout.item_preset, parent, false))
            MAPS_BANNER -> PagerViewHolder(inflater.inflate(R.layout.list_pager, parent, false))
            TITLE -> TitleViewHolder(inflater.inflate(R.layout.item_title, parent, false))
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (mode == 0) {

            if (holder is StyleItemViewHolder) {

                // In mode 0, card rows must hold DataItem objects. A different type makes this
                // cast throw.
                val item = items?.get(position) as DataItem?
                if (item != null) {

                    val title = holder.titleView
                    val Context = context

                    title.text = item.name

                    val Preview = AppPrefs.getPreview()
                    val Selected = selectedPosition

                    val card = holder.cardView

                    // Auto-selection runs only while nothing is selected. Once selectedPosition is
                    // set, later binds of other matching rows do not move the highlight.
                    if (Selected == -1 && Preview?.style == item.styleURL) {

                        selectedPosition = position

                        val color = ColorStateList.valueOf(ContextCompat.getColor(Context, R.color.stroke_selected))
                        card.setStrokeColor(color)
                        card.setStrokeWidth(9)

                    }

                    // Style names are shown only when the device language is English. Otherwise
                    // only the preview image identifies the style.
                    title.isVisible = Locale.getDefault().language == "en"
                    // The check view marks paid styles for users without premium.
                    holder.checkView.isVisible = (item.paid && !AppPrefs.isPremium())
                    Glide.with(Context).load(item.imageURL).into(holder.iconView)

                    // The stroke is reset on every bind because holders are recycled. Without
                    // this, a recycled card would keep the previous row's highlight.
                    if (selectedPosition == position) {

                        val color = ColorStateList.valueOf(ContextCompat.getColor(Context, R.color.stroke_selected))
                        card.setStrokeColor(color)
                        card.setStrokeWidth(9)

                    } else {

                        val color = ColorStateList.valueOf(ContextCompat.getColor(Context, R.color.stroke_default))
                        card.setStrokeColor(color)
                        card.setStrokeWidth(0)
                    }

                    // The listener gets the adapter, the row position and the item. Positions are
                    // captured at bind time.
                    holder.itemView.setOnClickListener(OptionClickListener(this, position , item))
                }

            }

            if (holder is StylePagerViewHolder) {

                val viewPager = holder.pager
                // The page is set before the adapter below is replaced.
                viewPager.currentItem = 1

                sliderAdapter = MediaPagerAdapter("maps_banner")
                viewPager.adapter = sliderAdapter

                val Context = context

                sliderAdapter.setItems(listOf(

                    KeyCount(Context.getString(R.string.map_new_feature_1), 0),
                    KeyCount(Context.getString(R.string.new_feature_2), 1),
                    KeyCount(Context.getString(R.string.new_feature_3), 2),
                    KeyCount(Context.getString(R.string.new_feature_4), 3),
                ))

                // Cancelling first means that rebinding the banner never leaves two polling jobs
                // running.
                stylePollingJob?.cancel()
                // The job runs in the host's lifecycleScope, so it also ends with that lifecycle.
                stylePollingJob = (dataSource as LifecycleOwner).lifecycleScope.launch(block = StylePollingCoroutine(this, holder))
            }
            // Mode 0 stops here, so the holder checks below apply only to the model list.
            return
        }

        val context = context
        val itemView = holder.itemView

        if (holder is LabelViewHolder) {
            val section = items!![position] as SectionHeader
            holder.label.text = section.title

        } else if (holder is ModelItemViewHolder) {

            val presetItem = items!![position] as ModelItem
            val viewHolder = holder

            val Selected = selectedPosition
            val Context = context

            // The thumbnail is read from app assets by the item's img path and decoded
            // synchronously during the bind.
            val stream = Context.assets.open(presetItem.img)
            val bitmap = BitmapFactory.decodeStream(stream)
            stream.close()
            viewHolder.thumbnail.setImageBitmap(bitmap)

            // The badge image follows the model category: INDIAN gets the Indian flag, and every
            // other category gets the US flag.
            if (presetItem.model == ModelCategory.INDIAN) {
                viewHolder.badge.setImageResource(R.drawable.ic_flag_in)
            } else {
                viewHolder.badge.setImageResource(R.drawable.ic_flag_us)
            }

            // The label is visible only for rows with id above 43 and hidden for all others.
            if (presetItem.id > 43) {
                viewHolder.label.visibility = View.VISIBLE
            } else {
                viewHolder.label.visibility = View.GONE
            }

            // Selected rows get the selected color and a 6-pixel stroke. All other rows get the
            // model color and a 2-pixel stroke.
            val borderColor = if (Selected == position) {
                ColorStateList.valueOf(ContextCompat.getColor(Context, R.color.stroke_selected))
            } else {
                ColorStateList.valueOf(ContextCompat.getColor(Context, R.color.stroke_model))
            }

            viewHolder.card.setStrokeColor(borderColor)
            viewHolder.card.setStrokeWidth(if (Selected == position) 6 else 2)

            viewHolder.icon.visibility = if (Selected == position) View.VISIBLE else View.GONE
            // Unlocked ids hide the badge outright. Otherwise it shows only for paid models when
            // the user lacks premium.
            viewHolder.badge.visibility = if (presetItem.id in PreferenceStore.unlockedIds) View.GONE else if (presetItem.paid && !AppPrefs.isPremium()) View.VISIBLE else View.GONE

            // Model rows pass a third argument of 0 to ItemClickListener. The styles list uses
            // OptionClickListener instead.
            holder.itemView.setOnClickListener(ItemClickListener(this, position, 0))
        }

        else if (holder is PagerViewHolder){

            val viewPager = holder.pager

            // The models banner starts on page 0, while the styles banner starts on page 1.
            viewPager.currentItem = 0

            sliderAdapter = MediaPagerAdapter("models_banner")
            viewPager.adapter = sliderAdapter

            val Context = context

            sliderAdapter.setItems(listOf(

                KeyCount(Context.getString(R.string.h_new_feature_1), 0),
                KeyCount(Context.getString(R.string.new_feature_2), 1),
                KeyCount(Context.getString(R.string.new_feature_3), 2),
                KeyCount(Context.getString(R.string.new_feature_4), 3)
            ))

            // PageTimerCoroutine runs on the main thread in a new scope created on each banner
            // bind.
            CoroutineScope(Dispatchers.Main).launch {
                PageTimerCoroutine(this@RouteListAdapter, holder).run()
            }
        }

        else if (holder is TitleViewHolder) {

            val Context = context
            val itemView = itemView

            // The title row forwards clicks with the code 9.
            itemView.setOnClickListener(AboutClickListener(this, 9))

            // Premium users see the changelog label, and everyone else sees header2.
            holder.title.text = if (AppPrefs.isPremium()) Context.getString(R.string.changelog) else Context.getString(R.string.header2)

        }
    }
}
