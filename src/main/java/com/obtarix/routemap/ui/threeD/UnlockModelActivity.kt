/*
 * Reads the model catalogue from a bundled JSON asset, keeps only the paid entries and shows them
 * two per row. The adapter gets this activity, so its clicks can record picks in items. Both the
 * close icon and the list container just finish the screen.
 */
package com.obtarix.routemap.ui.threeD

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.AbstractListBinding
import app.model.ui.ModelAdapter
import app.prefs.LocaleActivity
import app.support.common.AddressFormatter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtarix.routemap.R
import com.obtarix.routemap.model.ModelItem

/**
 * Opened after sign-in for users without premium who have not unlocked a model yet: a grid of the
 * paid models, of which one can be picked to unlock for free. The pick is stored by
 * ItemClickListener kind 2 when it is made, so leaving the screen keeps it.
 */
class UnlockModelActivity : LocaleActivity() {

    // Ids of the picked models, set by ItemClickListener kind 2.
    var items = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<AbstractListBinding>(this, R.layout.activity_unlock_model)
        val json = AddressFormatter.readAssetText(applicationContext, "3d/data.json")
        // The TypeToken subclass keeps the List<ModelItem> element type at runtime, which Gson
        // needs to build ModelItem objects rather than maps.
        val models: List<ModelItem> = Gson().fromJson(json, object : TypeToken<List<ModelItem>>() {}.type)
        binding.listView.layoutManager = GridLayoutManager(this, 2)
        // filterTo copies the paid entries into a new ArrayList, so the adapter never holds the
        // full catalogue.
        binding.listView.adapter = ModelAdapter(models.filterTo(ArrayList()) { it.paid }, applicationContext, this)
        // Close and continue both leave; the pick is already stored.
        binding.iconView.setOnClickListener { finish() }
        binding.listContainer.setOnClickListener { finish() }
    }
}
