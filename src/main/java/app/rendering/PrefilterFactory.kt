/*
 * Builds a Filament IBL prefilter stage from the IBLPrefilterContext held lazily in source. Kind 0
 * gives an equirectangular-to-cubemap converter, and any other kind gives a specular filter.
 */
package app.rendering

import app.holders.LazyHolder
import com.google.android.filament.utils.IBLPrefilterContext

class PrefilterFactory(private val source: LazyHolder, private val kind: Int) : () -> Any {
  override fun invoke(): Any = when (kind) {
    // Reading the Lazy's value creates the context on first use, so later calls through the same
    // holder reuse it.
    0 -> IBLPrefilterContext.EquirectangularToCubemap((source.delegate as Lazy<*>).value as IBLPrefilterContext)
    else -> IBLPrefilterContext.SpecularFilter((source.delegate as Lazy<*>).value as IBLPrefilterContext)
  }
}
