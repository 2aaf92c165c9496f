/*
 * Handles a tap on one list row. The adapter and position are fixed when the listener is made
 * during binding, so a new listener is needed whenever a row is rebound. kind picks how target is
 * cast and what happens: 0 moves the RouteListAdapter highlight and opens a model or an
 * object-picker dialog, 1 applies a choice from that dialog, 2 keeps a single selected model and
 * stores its id in PreferenceStore, and any other value works with y3 adapters. A kind that does
 * not match the adapter's real class fails with ClassCastException at the cast.
 */
package app.model.ui

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerBinding2
import app.routemap.adapter.RouteListAdapter
import com.obtarix.routemap.R
import com.obtarix.routemap.model.ModelItem
import com.obtarix.routemap.model.ObjectsItem
import com.obtarix.routemap.ui.threeD.ModelActivity
import com.obtarix.routemap.ui.threeD.UnlockModelActivity

class ItemClickListener(
    private val target: RecyclerView.Adapter<*>,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = position
        val target = target
        when (this.kind) {
            0 -> {
                target as RouteListAdapter
                val adapter = target
                // The old row is redrawn before selectedPosition changes and the new row after it,
                // so both rows update their highlight.
                adapter.notifyItemChanged(adapter.selectedPosition)
                adapter.selectedPosition = position
                adapter.notifyItemChanged(position)
                // Expects items to be set and to hold a ModelItem at this position, and host to be
                // a ModelActivity.
                val obj: ModelItem = adapter.items!![position] as ModelItem

                //Calling Activity
                val activity: ModelActivity = adapter.host as ModelActivity

                // With several objects the user picks one in a dialog grid. The dialog is stored
                // in activity.contentDialog so that kind 1 can dismiss it after a choice.
                if(obj.objects.size>1) {
                    val items:List<ObjectsItem> = obj.objects
                    val inflater  = activity.getLayoutInflater()
                    val dBonding = RecyclerBinding2.UNSET
                    val dialogBinding = DataBindingUtil.inflate<RecyclerBinding2>(
                        inflater,
                        R.layout.recycler_binding2,
                        null,
                        false
                    )
                    var dialogBuilder = AlertDialog.Builder(activity, R.style.FullHeightDialog);
                    dialogBuilder.setView(dialogBinding.root);
                    val recyclerView= dialogBinding.recyclerView
                    recyclerView.setHasFixedSize(true)
                    val orientation = activity.getResources().getBoolean(R.bool.landscape)
                    // Column count comes from the landscape boolean resource: 5 columns when true,
                    // 4 otherwise.
                    val grid: Int = if(orientation) 5 else 4
                    recyclerView.layoutManager = GridLayoutManager(activity, grid)
                    // Each cell of this grid gets a kind-1 listener from ModelAdapter, and obj
                    // travels as extra so that tap can update it.
                    val itemsHolder = ModelAdapter(items,  activity.getApplicationContext(), activity, obj)
                    recyclerView.adapter = itemsHolder
                    activity.contentDialog = dialogBuilder.create()
                    activity.contentDialog?.show();
                    activity.contentDialog?.setCancelable(true);
                }
                else {
                    // A single object is selected directly with no dialog. An empty objects list
                    // would throw here.
                    val item = obj.objects[0]

                    activity.selectModel(obj,item)
                }

            }

            1 -> {
                target as ModelAdapter
                val adapter = target
                //Calling Activity
                val activity: ModelActivity = adapter.host as ModelActivity

                // position here indexes the dialog grid, not the route list.
                val  list = adapter.items as List<ObjectsItem>
                val object1 = list.get(position)
                val obj = adapter.extra as ModelItem
                activity.contentDialog?.dismiss();
                // Copying the chosen thumbnail onto the parent ModelItem lets the outer list show
                // it once that row is redrawn.
                obj.img = object1.thump
                activity.adapter?.notifyItemChanged(position)
                activity.selectModel(obj,object1)
            }

            2 -> {
                target as ModelAdapter
                val adapter: ModelAdapter = target
                var selectedItems = adapter.extra as MutableSet<Int>
                // Toggles only when nothing is selected or this position is already selected, so
                // the set holds at most one position. Example: with {2}, tapping 5 changes
                // nothing, tapping 2 empties the set, and tapping 5 after that gives {5}.
                if(selectedItems.isEmpty() || selectedItems.contains(position)){
                    if(selectedItems.contains(position)){
                        selectedItems.remove(position)
                    }
                    else{
                        selectedItems.add(position)
                    }
                }
                var items = adapter.items as ArrayList<ModelItem>
                // With exactly one selection, the in-memory unlockedIds and the persisted
                // unlocked_models string set are both replaced by that item's id. Emptying the
                // selection leaves both unchanged.
                if(selectedItems.size==1) {
                    PreferenceStore.unlockedIds.clear()
                    PreferenceStore.sharedPreferences.edit().remove("unlocked_models").apply()
                    val semifinal = selectedItems.map { items[it].id }
                    PreferenceStore.unlockedIds.addAll(semifinal)
                    PreferenceStore.sharedPreferences.edit().putStringSet("unlocked_models", PreferenceStore.unlockedIds.map { it.toString() }.toSet()).apply()
                }
                adapter.notifyItemChanged(position)
                // The ids of the selected models are handed to the UnlockModelActivity.
                val op = (adapter.extra as MutableSet<Int>).map { items[it].id }
                val activity = adapter.host as UnlockModelActivity
                activity.items = op as ArrayList<Int>
                val selectedCount = op.size

                if(selectedCount>1){
                    val context = adapter.context as Context
                    Toast.makeText(context,context.getString(R.string.modelText),Toast.LENGTH_SHORT).show()
                }
            }

            else->{
                // Any other kind expects a y3.h_2 target. y3.n_2.a runs only when the position
                // differs from the adapter's f, and owner.k is dismissed in every case.
                target as y3.h_2
                val adapter = target
                val oldPreferredSubtitle = adapter.f
                val owner: y3.n_2 = adapter.g
                if (position != oldPreferredSubtitle) {
                    y3.n_2.a(owner, adapter.e[position])
                }
                owner.k.dismiss()
            }
        }
    }

}
