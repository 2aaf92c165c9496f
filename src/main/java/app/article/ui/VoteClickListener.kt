/*
 * Click listener for the article's vote buttons, where kind 0 means like and any other kind means
 * dislike. A click is ignored while the fragment's voteInProgress flag is set; otherwise it sets
 * the flag, submits the vote when an article id exists, and refreshes the vote UI optimistically.
 */
package app.article.ui

import android.view.View
import app.util.JsonUtil
import vote.VoteType

class VoteClickListener(
    private val fragment: ArticleFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The flag is never cleared here, so repeated taps submit at most one vote until
                // other code resets it.
                if (fragment.voteInProgress) return
                fragment.voteInProgress = true
                // Without an article id no vote is sent, but the UI below still updates.
                fragment.articleId?.let {
                    fragment.articleViewModel.submitVote(it, fragment.articleData()?.language?.code, VoteType.Liked)
                }
                val likeIcon_ = fragment.likeIcon
                val likeIconSelected_ = fragment.likeIconSelected
                fragment.updateVoteUi(
                    likeIcon_,
                    likeIconSelected_,
                    false,
                    JsonUtil.toIntOrZero(fragment.articleData()?.stats?.liked) + 1
                )
            }
            else -> {
                if (fragment.voteInProgress) return
                fragment.voteInProgress = true
                fragment.articleId?.let {
                    fragment.articleViewModel.submitVote(it, fragment.articleData()?.language?.code, VoteType.Disliked)
                }
                val dislikeIcon_ = fragment.dislikeIcon
                val dislikeIconSelected_ = fragment.dislikeIconSelected
                fragment.updateVoteUi(
                    dislikeIcon_,
                    dislikeIconSelected_,
                    true,
                    JsonUtil.toIntOrZero(fragment.articleData()?.stats?.disliked) + 1
                )
            }
        }
    }
}
