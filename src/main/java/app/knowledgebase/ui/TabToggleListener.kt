/*
 * Switches the article list between its two tabs when a tab button becomes checked. The checked
 * button gets the selected tint and the other button gets the unselected tint. The adapter then
 * shows subcategories, or articles with search results enabled.
 */
package app.knowledgebase.ui

import android.content.res.ColorStateList
import app.widget.OnTabToggledListener
import com.obtarix.routemap.R

class TabToggleListener(private val owner: ArticleListFragment) : OnTabToggledListener {
    override fun onTabToggled(buttonId: Int, isChecked: Boolean) {
        // Unchecked events are ignored, so the tab that just lost its check changes nothing.
        if (isChecked) {
            if (buttonId == R.id.subCategoryButton) {
                owner.subCategoryTabButton.backgroundTintList =
                    owner.selectedColor.value as ColorStateList?
                owner.articleTabButton.backgroundTintList =
                    owner.unselectedColor.value as ColorStateList?
                owner.resourcesAdapter.updateSections(viewingSubCategories = true, showSearchResults = false)
            } else if (buttonId == R.id.articlesButton) {
                owner.articleTabButton.backgroundTintList =
                    owner.selectedColor.value as ColorStateList?
                owner.subCategoryTabButton.backgroundTintList =
                    owner.unselectedColor.value as ColorStateList?
                owner.resourcesAdapter.updateSections(viewingSubCategories = false, showSearchResults = true)
            }
            // Runs for any checked id, even one matching neither button, whose tints and sections
            // stay unchanged.
            owner.updateTabState()
        }
    }
}
