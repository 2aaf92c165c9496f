/*
 * On each call, supplies either the owner's view model store (kind 0) or its default creation
 * extras, falling back to a_2.b when the owner has no default factory.
 */
package app.knowledgebase.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import h2.a_2
import pe.f_2

internal class ViewModelOwnerProvider(
    private val owner: f_2<ViewModelStoreOwner>,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> owner.value.viewModelStore
        else -> (owner.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: a_2.b
    }
}
