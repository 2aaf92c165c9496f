/*
 * A RecyclerView adapter that serves four unrelated lists. The constructor that runs picks the
 * list and fixes it in mode. The untyped items, context, host and extra fields hold different data
 * for each mode, and the methods cast them back by mode, so a field set with the wrong type fails
 * at the cast. Mode 0 and mode 1 rows load thumbnails from assets and attach ItemClickListener
 * with kind 1 or 2. Mode 2 rows show location suggestions, dimmed when beyond a distance limit.
 * Mode 3 rows show text, an optional subtitle and an icon, and collapse when isItemEnabled is
 * false.
 */
package app.model.ui

import app.chat.launcher.ClickAction
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardImagesBinding
import chat.ui.ResourceViewHolder
import com.google.android.gms.maps.model.LatLng
import com.obtarix.routemap.R
import com.obtarix.routemap.model.ModelItem
import com.obtarix.routemap.model.ObjectsItem
import com.obtarix.routemap.ui.threeD.ModelActivity
import com.obtarix.routemap.ui.threeD.UnlockModelActivity
import com.zoho.livechat.android.utils.m
import location.LocationSuggestion

class ModelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row data: List<ObjectsItem> in mode 0, ArrayList<ModelItem> in mode 1,
     * ArrayList<LocationSuggestion> in mode 2 (assigned from outside after the no-argument
     * constructor), and Array<String> in mode 3.
     */
    var items : Any? = null
    /**
     * A Context in modes 0 and 1. In mode 3 it holds the per-row subtitle array instead, one
     * String? per item.
     */
    var context : Any? = null
    /**
     * ModelActivity in mode 0, UnlockModelActivity in mode 1, the reference LatLng for distance
     * checks in mode 2, and the per-row Drawable? icons in mode 3.
     */
    var host : Any? = null
    /**
     * Parent ModelItem in mode 0, the set of selected positions in mode 1, the maximum distance as
     * a Double in mode 2, and the y3.n_2 owner in mode 3.
     */
    var extra : Any? = null
    /**
     * Set once by the constructor. Mode 3 is the else branch everywhere except getItemId.
     */
    val mode : Int

    /**
     * Mode 2 starts empty: items is null, so getItemCount returns 0 until a suggestion list is
     * assigned.
     */
    constructor() : super() {
        mode = 2
    }

    /**
     * Mode 0 is a grid of one ModelItem's objects, opened from ItemClickListener kind 0. extra
     * keeps that parent so a tap can change its img.
     */
    constructor( objects : List<ObjectsItem>, context : Context?, locaInterface: ModelActivity, obj: ModelItem?  ) : super() {
        mode = 0
        this.items = objects
        this.context = context
        this.host = locaInterface
        this.extra = obj
    }

    /**
     * Mode 1 shows selectable model cards. The new empty set in extra is shared with
     * ItemClickListener kind 2, which changes it and then asks for a rebind.
     */
    constructor(items: ArrayList<ModelItem>?, context: Context?, activity: UnlockModelActivity?) : super(
    ) {
        mode = 1
        this.items = items

        this.context = context

        this.host = activity
        var selected = mutableSetOf<Int>()
        this.extra = selected
    }


    /**
     * Mode 3 reads itemsP and iconsP by the same position, so iconsP must be at least as long as
     * itemsP. The subtitle array starts with every entry null, so no subtitle shows until entries
     * are filled.
     */
    constructor(owner: y3.n_2, itemsP: Array<String>, iconsP: Array<Drawable?>) : super() {
        mode = 3
        extra = owner
        items = itemsP
        context = arrayOfNulls<String>(itemsP.size)
        host = iconsP
    }

    /**
     * Modes 0, 1 and 3 assume items is set and non-null. Only mode 2 treats a missing list as zero
     * rows.
     */
    override fun getItemCount(): Int {
        when (mode) {
            0 -> return (items as List<ObjectsItem>).size
            1 -> return (items as ArrayList<ModelItem>).size
            2 -> return (items as ArrayList<LocationSuggestion>?)?.size ?: 0
            else -> return (items as Array<String>).size
        }    }

    /**
     * Builds the holder type that matches the mode. onBindViewHolder casts back to that same type,
     * so both methods must change together.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.image_item_11,parent,false)
                return ImageViewHolder(view)
            }
            1 -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val bindingFlags = CardImagesBinding.DEFAULT_VALUE
                val cbinding = DataBindingUtil.inflate<CardImagesBinding>(layoutInflater, R.layout.card_images, parent, false)
                // The holder gets this adapter, and binding reads context and extra through
                // holder.adapter.
                return ChatStartHelper(this, cbinding)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.resources_content, parent, false)
                // The title, subtitle, icon, content and root views are stored on the
                // ResourceViewHolder here, so binding only sets values and colors.
                val viewHolder = ResourceViewHolder(view)
                viewHolder.rootLayout = view.findViewById(R.id.rootLayout)
                val rateUsLabel = view.findViewById<TextView>(R.id.rateUsLabel)
                rateUsLabel.typeface = ue.h_2.g
                viewHolder.contentLayout = view.findViewById(R.id.contentLayout)
                viewHolder.iconView = view.findViewById(R.id.iconView)
                val headerLayout = view.findViewById<RelativeLayout>(R.id.headerLayout)
                headerLayout.background.setColorFilter(
                    m.g(
                        headerLayout.context,
                        R.attr.cliqzColorButtonBg
                    ), PorterDuff.Mode.SRC_ATOP
                )
                viewHolder.titleView = view.findViewById(R.id.titleView)
                viewHolder.titleView.setTypeface(ue.h_2.f)
                viewHolder.subtitleView = view.findViewById(R.id.subtitleView)
                viewHolder.subtitleView.setTypeface(ue.h_2.f)
                return viewHolder
            }

            else -> {
                // Mode 3 inflates from the owner's context rather than the parent's.
                val owner: y3.n_2 = extra as y3.n_2
                return y3.j_2(
                    owner,
                    LayoutInflater.from(owner.context).inflate(R.layout.miniplayer_item_text_view, parent, false)
                )
            }
        }
    }



    override fun onBindViewHolder( holder: RecyclerView.ViewHolder, position: Int) {
       when(mode){
           0 -> {
               val vH = holder as ImageViewHolder
               val item = (items as List<ObjectsItem>)[position]
               // The asset at item.thump is decoded on every bind, and the stream is closed right
               // after decoding.
               val inputStream = (context as Context).assets.open(item.thump)
               val bitmap = BitmapFactory.decodeStream(inputStream)
               inputStream.close()
               vH.thumbnail.setImageBitmap(bitmap)

               // The listener captures this bind's position, and kind 1 later reads the same
               // position from items.
               vH.itemView.setOnClickListener(ItemClickListener(this,position,1))
               // The scale-in animation restarts each time a row is bound, including when a holder
               // is recycled.
               val animation : Animation = AnimationUtils.loadAnimation(vH.itemView.context, R.anim.anim_scale_appear)
               vH.itemView.startAnimation(animation)
           }
           1 -> {
               holder as ChatStartHelper
               val item = (items as  ArrayList<ModelItem>)[position]
               var parentAdapter = holder.adapter
               val inputStream = (parentAdapter.context as Context).assets.open(item.img)
               val bitmap = BitmapFactory.decodeStream(inputStream)
               inputStream.close()

               holder.binding.startIcon.setImageBitmap(bitmap)

               var selected = parentAdapter.extra as MutableSet<*>
               // Selection is keyed by adapter position, not item id, so it matches only while the
               // list order stays the same.
               val isSelected = selected.contains(position)
               val imagelay = holder.binding.endIcon
               val card = holder.binding.cardView
               // Selected cards get the cazard_stroke color at width 6 and show endIcon. Both
               // branches set all three properties because recycled holders keep their old values.
               if(isSelected) {
                   card.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(parentAdapter.context as Context,R.color.cazard_stroke)))
                   card.strokeWidth = 6
                   imagelay.visibility = View.VISIBLE
               }
               else{
                   card.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(parentAdapter.context as Context,R.color.cazard_stroke_unselected)))
                   card.strokeWidth = 2
                   imagelay.visibility = View.GONE
               }


               // Kind 2 toggles this position in extra and calls notifyItemChanged, which brings
               // the row back here to redraw its stroke.
               val clickAction = ItemClickListener(parentAdapter, position, 2)
               holder.binding.root.setOnClickListener(clickAction)

           }
           2 -> {
               holder as ResourceViewHolder
               val suggestion = (items as ArrayList<LocationSuggestion>)[position]
               // Only the first suggestion shows rootLayout, and every later row hides it.
               if (position == 0) {
                   holder.rootLayout.visibility = View.VISIBLE
               } else {
                   holder.rootLayout.visibility =
                       View.GONE
               }
               var place = ""
               // The title takes the first non-empty value of primaryName, secondaryName,
               // tertiaryName and fallbackName. When all are empty or null the title is not
               // written.
               if (suggestion.primaryName != null && (suggestion.primaryName?.length) as Int > 0) {
                   holder.titleView.text = suggestion.primaryName
               } else if (suggestion.secondaryName != null && (suggestion.secondaryName?.length) as Int > 0) {
                   place = suggestion.secondaryName as String
                   holder.titleView.text = place
               } else if (suggestion.tertiaryName != null && (suggestion.tertiaryName?.length) as Int > 0) {
                   place = suggestion.tertiaryName as String
                   holder.titleView.text = place
               } else {
                   if (suggestion.fallbackName != null && (suggestion.fallbackName?.length) as Int > 0) {
                       place = suggestion.fallbackName as String
                       holder.titleView.text = place
                   }
               }
               holder.subtitleView.text = suggestion.subtitle
               // With no LatLng in host, both locations keep their default coordinates and the
               // distance is 0, so no row is disabled.
               val locationA = Location("point A")
               val locationB = Location("point B")
               val latLng = host as LatLng?
               if (latLng != null) {
                   locationA.latitude = latLng.latitude
                   locationA.longitude = latLng.longitude
                   locationB.latitude = suggestion.latitude.toDouble()
                   locationB.longitude = suggestion.longitude.toDouble()
               }

               // distanceTo returns meters, so distlet is in kilometers. The limit in extra is
               // divided by 1000 the same way, so a limit of 5000.0 becomes 5.0 and a suggestion
               // 7.2 km away is disabled.
               val distlet = locationA.distanceTo(locationB) / 1000
               val maxBdistance = extra as Double?
               val iconView = holder.iconView
               val subtitleView = holder.subtitleView
               val titleView = holder.titleView
               val contentLayout = holder.contentLayout
               // A null, zero or negative limit disables nothing. Rows beyond the limit lose their
               // click listener and get disabled colors. Rows within it get normal colors and a
               // ClickAction with code 3 that carries the suggestion.
               if (maxBdistance != null && maxBdistance > 0 && distlet > (maxBdistance / 1000)) {
                   contentLayout.setOnClickListener(null)
                   titleView.setTextColor(
                       m.g(
                           titleView.context,
                           R.attr.cliqzColorBgDisabled
                       )
                   )
                   subtitleView.setTextColor(
                       m.g(
                           subtitleView.context,
                           R.attr.cliqzColorFontSecondaryDisabled
                       )
                   )
                   iconView.setColorFilter(
                       m.g(
                           iconView.context,
                           R.attr.cliqzColorBorderDisabled
                       )
                   )
               } else {
                   titleView.setTextColor(
                       m.g(
                           titleView.context,
                           R.attr.cliqzFont
                       )
                   )
                   subtitleView.setTextColor(
                       m.g(
                           subtitleView.context,
                           R.attr.cliqzColorFontSecondary
                       )
                   )
                   iconView.setColorFilter(
                       m.g(
                           iconView.context,
                           R.attr.cliqzColorBorder
                       )
                   )
                   contentLayout.setOnClickListener(ClickAction(3,this, suggestion))
               }
           }
           else -> {
               val textViewHolder:y3.j_2 = holder as y3.j_2
               // Disabled rows stay in the list but are sized 0 by 0, so they take no space.
               // Enabled rows get full width and wrapped height back.
               val enabled = isItemEnabled(position)
               val itemView = textViewHolder.itemView
               if (enabled) {
                   itemView.layoutParams = RecyclerView.LayoutParams(
                       ViewGroup.LayoutParams.MATCH_PARENT,
                       ViewGroup.LayoutParams.WRAP_CONTENT
                   )
               } else {
                   itemView.layoutParams = RecyclerView.LayoutParams(
                       0,
                       0
                   )
               }
               val textView: TextView = textViewHolder.u
               val text = (items as Array<String>)[position]
               textView.text = text
               val subtitleText = (context as Array<String?>)[position]
               val subtitleTextView = textViewHolder.v
               if (subtitleText == null) {
                   // Hidden when absent and shown again otherwise, since holders are recycled.
                   subtitleTextView.visibility = View.GONE
               } else {
                   subtitleTextView.visibility = View.VISIBLE
                   subtitleTextView.text = subtitleText
               }
               // A null icon hides the image view.
               val drawable = (host as Array<Drawable?>)[position]
               val imageView = textViewHolder.w
               if (drawable == null) {
                   imageView.visibility = View.GONE
               } else {
                   imageView.setImageDrawable(drawable)
               }
           }
       }
    }

    /**
     * Only mode 3 uses the position as the id. Other modes return the RecyclerView default.
     */
    override fun getItemId(position: Int): Long {
        when (mode) {
            3 -> return position.toLong()
            else -> return super.getItemId(position)
        }
    }

    /**
     * Usable only when extra holds a y3.n_2. The owner's F0 is read as a media3 Player, and with
     * no player every row is disabled. Row 0 needs one command available, row 1 needs two, and any
     * later row is always enabled.
     */
    fun isItemEnabled(position: Int): Boolean {
        val owner: y3.n_2 = extra as y3.n_2
        val player = owner.F0 ?: return false
        if(position==0) return (player as Player).isCommandAvailable(13)

        else if(position==1){
            return (player as Player).isCommandAvailable(30) && (owner.F0 as Player).isCommandAvailable(29)
        }
        else{
            return true
        }
    }
}
