/*
 * Builds values lazily by kind. Kind 0 makes a ViewModelFactory from the fragment and its
 * arguments, and kind 2 returns the fragment itself. Kind 1 gives a tinted ColorStateList, and so
 * does 3 or any other kind.
 */
package app.knowledgebase.ui

import android.content.res.ColorStateList
import app.graphics.ColorTools
import app.knowledgebase.common.ViewModelFactory

class LazyTabValue(private val owner: ArticleListFragment, private val kind: Int) : () -> Any {
    // Kinds 1 and 3: a theme colour at about 15% alpha
    override fun invoke(): Any = when (kind) {
        0 -> ViewModelFactory(owner, owner.arguments, 0)
        1 -> ColorStateList.valueOf(ColorTools.withAlpha(com.zoho.livechat.android.utils.m.g(owner.context, 2130969883), 38))
        2 -> owner
        else -> ColorStateList.valueOf(ColorTools.withAlpha(com.zoho.livechat.android.utils.m.g(owner.context, 2130969889), 38))
    }
}
