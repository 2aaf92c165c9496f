/*
 * A plain holder of the chat screen's views: one lateinit property per view, with formHolder and
 * parentView nullable. It does no lookups itself; views are assigned to it and read back later.
 * Reading a lateinit property before it is assigned throws UninitializedPropertyAccessException,
 * so every read relies on the assignment having run first.
 */
package app.chat.holders

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Holds the views of the chat screen's layout. ChatFragment.onCreateView finds each view by id
 * once and stores it here, so the rest of the screen reads views without looking them up again.
 */
class ChatViewHolder {

    // Set in ChatFragment.onCreateView.
    lateinit var chatContainer: View
    lateinit var optionContainer: View
    lateinit var sendMessageLayout: View
    /**
     * Typed as TextView, so its text can be set without a cast; the view assigned must be a
     * TextView or a subclass of it.
     */
    lateinit var sendMesageTextview: TextView

    /** The message input box; the one text field the visitor types into. */
    lateinit var messageEditText: EditText
    lateinit var attachmentLayout: View
    /**
     * attachmentIcon is an ImageView, so its drawable or tint can be set directly, while
     * attachmentLayout is only a View.
     */
    lateinit var attachmentIcon: ImageView

    /** The message list. */
    lateinit var recyclerView: RecyclerView
    lateinit var operatorCardLayout: View
    lateinit var operatorCardImage: ImageView
    /**
     * progressBar is a ProgressBar and is separate from progressView, which is a plain View.
     */
    lateinit var progressBar: ProgressBar
    lateinit var centertext: TextView
    lateinit var non_expanded_input_layout: View
    lateinit var non_expanded_attachment_layout_count: View
    lateinit var non_expanded_attachment_timer: TextView
    lateinit var non_expanded_attachment_details_layout: View
    lateinit var non_expanded_attachment_title: TextView
    lateinit var non_expanded_attach_icon_options: View
    /**
     * previewFrame is typed FrameLayout, so child views can be added to it without a cast.
     */
    lateinit var previewFrame: FrameLayout
    lateinit var non_expanded_attach_layout_view: View
    lateinit var non_expanded_attachment_layout_cancel: TextView
    lateinit var non_expanded_attachment_preview: View
    lateinit var non_expanded_attachment_list_layout: View
    /**
     * chatattachmentShadow is typed RelativeLayout; the view assigned must be one.
     */
    lateinit var chatattachmentShadow: RelativeLayout
    lateinit var attachDescription: TextView
    lateinit var attachDescriptionGroup: View
    lateinit var mainFeedbackLayout: View
    lateinit var mainFeedbackContainer: View
    lateinit var feedbackTVLayout: View
    lateinit var titleNameTV: TextView
    lateinit var feedbackTV: TextView
    /**
     * titleLayout and channelLayout are ConstraintLayouts, so constraint changes can be applied to
     * them without a cast.
     */
    lateinit var titleLayout: ConstraintLayout
    lateinit var feedbackTitleTV: TextView
    lateinit var optionContainerDivider: View
    lateinit var chatheaderlayout: View
    lateinit var channelLayout: ConstraintLayout
    lateinit var chatheadertext: TextView
    lateinit var channelMainName: TextView
    lateinit var channelMainTxt: TextView
    lateinit var chatheaderdp: ImageView
    lateinit var chatheaderbannerdp: ImageView
    lateinit var channeldocclose: View
    /**
     * A plain View, unlike scrollIndicator, which is typed FloatingActionButton.
     */
    lateinit var floatingActionButton: View

    // Read by the screen but not yet set in onCreateView (no id assigned there yet).
    lateinit var advertiseBadge: View
    lateinit var advertiseBadgeButton: View
    lateinit var attachButton: View
    lateinit var attachIcon: ImageView
    lateinit var bottomBar: View
    lateinit var bottomLayout: View
    lateinit var chatContentView: View
    lateinit var chatLoadingView: View
    lateinit var chatPanel: View
    lateinit var closeButton: View
    lateinit var contentLayout: View
    lateinit var contentView: View
    /**
     * countDownText is a TextView, so its text can be updated directly.
     */
    lateinit var countDownText: TextView
    lateinit var emptyView: View

    /** Null until a form is shown in the chat. */
    var formHolder: View? = null
    lateinit var handOffButton: View
    lateinit var handOffContainer: View
    lateinit var handOffOptions: View
    lateinit var handOffSubtitle: TextView
    lateinit var handOffTitle: TextView
    lateinit var headerLayout: View
    lateinit var headerText: TextView
    lateinit var inputBar: View
    lateinit var inputButtons: View
    lateinit var inputContainer: View
    lateinit var inputLayout: View
    lateinit var lightThemeView: View
    lateinit var loadingLayout: View
    /**
     * micIcon is an ImageView, so its image can be swapped without a cast.
     */
    lateinit var micIcon: ImageView
    lateinit var overlayView: View

    /** Null when the layout has no parent view to read the theme from. */
    var parentView: View? = null
    lateinit var progressView: View
    lateinit var queueButton: View
    lateinit var queueContainer: View
    lateinit var queueDivider: View
    lateinit var queueLayout: View
    lateinit var queuePositionText: TextView
    lateinit var queueText: TextView
    lateinit var queueTextView: TextView
    lateinit var recordButton: View
    lateinit var recordLabel: TextView
    lateinit var recordLayout: View
    lateinit var recordOverlay: View
    lateinit var replyClose: View
    lateinit var replyIcon: ImageView
    lateinit var replyName: TextView
    lateinit var replyTitle: TextView
    lateinit var rootView: View
    lateinit var scrollFab: View
    lateinit var sendButton: View
    lateinit var sendIcon: ImageView
    lateinit var sendIconView: View
    lateinit var statusLayout: View
    lateinit var swipeTarget: View
    lateinit var swipeView: View
    lateinit var timerLayout: View
    lateinit var timerText: TextView
    lateinit var typingIndicator: View
    lateinit var actionButton: View
    lateinit var closeNowLayout: View

    /** The replied-to message's image in the reply bar, and the spinner shown while it loads. */
    lateinit var imageView: ImageView
    /**
     * A plain View, so only its visibility and layout can be changed without a cast.
     */
    lateinit var loadingView: View
    lateinit var inputView: View
    lateinit var reopenLayout: View

    /** Jumps to the latest message; shown while the list is scrolled away from it. */
    lateinit var scrollIndicator: FloatingActionButton
}
