// Stand-in for emoji2's obfuscated FontRequestEmojiCompatConfig.FontRequestMetadataLoader
// (package-private there): context (a), clean-up (b), font lookup (c), lock (d), callback (h).
package androidx.emoji2.text

import android.content.Context
import androidx.core.provider.FontsContractCompat

abstract class m {
    abstract val a: Context
    @JvmField val d = Any()
    @JvmField var h: EmojiCompat.MetadataRepoLoaderCallback? = null

    abstract fun b()

    abstract fun c(): FontsContractCompat.FontInfo
}
