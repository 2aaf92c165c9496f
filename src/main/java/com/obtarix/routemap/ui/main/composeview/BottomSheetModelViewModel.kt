/*
 * Keeps the bottom-sheet state for a selected point in a single state flow. The flow starts with
 * an empty palette, "#FF1F00" as the selected color and no route point. The init block then swaps
 * in a fixed palette of eight colors.
 */
package com.obtarix.routemap.ui.main.composeview

import androidx.lifecycle.ViewModel
import com.obtarix.routemap.model.ColorItem
import com.obtarix.routemap.model.ColorResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.ui.OnPointSelectedUIState

class BottomSheetModelViewModel : ViewModel() {
    val state = MutableStateFlow(
        OnPointSelectedUIState(
            colorResponse = ColorResponse(
                emptyList()
            ),
            selectedColor = "#FF1F00",
            routePoint = null
        )
    )
    /**
     * This is the same MutableStateFlow object as state, not a read-only view, so writes through
     * either name reach all collectors.
     */
    val publicState = state

    init {
        val colorsList = mutableListOf(
            ColorItem("#FF1F00"),
            ColorItem("#FF710A"),
            ColorItem("#FFE70A"),
            ColorItem("#00D631"),
            ColorItem("#670AFF"),
            ColorItem("#0066FF"),
            ColorItem("#ffffff"),
            ColorItem("#080808")
        )

        val colorsResponse = ColorResponse(colorsList)

        // Only the palette is replaced; copy keeps selectedColor and routePoint as they were.
        state.update { state -> state.copy(colorResponse = colorsResponse) }
    }
}
