// Stand-in for Glide's Engine.EngineJobFactory (package-private there): what each new load job gets.
package app.jobs

import androidx.core.util.Pools
import app.engine.JobListener
import com.bumptech.glide.load.engine.executor.GlideExecutor

class LoadJobFactory(
    val diskCacheExecutor: GlideExecutor,
    val sourceExecutor: GlideExecutor,
    val sourceUnlimitedExecutor: GlideExecutor,
    val animationExecutor: GlideExecutor,
    val jobListener: JobListener,
    val resourceListener: JobListener,
    val pool: Pools.Pool<*>,
)
