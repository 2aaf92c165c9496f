// Stand-in for Glide's EngineJob (package-private there): a load job with the executors it runs on,
// its listeners and the pool it returns to.
package app.engine

import androidx.core.util.Pools
import com.bumptech.glide.load.engine.executor.GlideExecutor

class LoadJob(
    val sourceExecutor: GlideExecutor,
    val diskCacheExecutor: GlideExecutor,
    val sourceUnlimitedExecutor: GlideExecutor,
    val animationExecutor: GlideExecutor,
    val jobListener: JobListener,
    val resourceListener: JobListener,
    val pool: Pools.Pool<*>,
)
