/*
 * Handles a menu item's action view: expanding is always allowed, and collapsing resets the
 * time-zone search, for kind 1 only.
 */
package menus

import android.view.MenuItem
import app.article.ui.TimeZoneFragment

/**
 * Expand and collapse of a menu's action view. Kind 1 (the time-zone search): collapsing the
 * search shows the full list again.
 */
class MenuExpandListener(private val owner: Any, private val kind: Int) : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        when (kind) {
            // owner must be a TimeZoneFragment when kind is 1, or the cast throws.
            1 -> (owner as TimeZoneFragment).onQueryTextChange("")
        }
        return true
    }
}
