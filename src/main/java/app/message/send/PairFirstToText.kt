/*
 * Maps a StringPair to its second element as text.
 */
package app.message.send

import pairs.StringPair

object PairFirstToText : (StringPair) -> CharSequence {
    override fun invoke(pair: StringPair): CharSequence = pair.second
}
