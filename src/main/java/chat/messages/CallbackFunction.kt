/*
 * Dispatches on the type code to one of five actions behind a single one-argument function value,
 * with the three stored values cast to whatever that action needs. Types 0, 1 and any code outside
 * 0 to 3 run a suspend call using the argument as its continuation. Type 2 opens the URL under a
 * tapped text position, and type 3 shows an error toast before passing the exception on.
 */
package chat.messages

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.content.ContextCompat
import chat.conversations.ChatRepository
import chat.params.ChatParams
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class CallbackFunction(private val value1:Any?,private val value2:Any?,private val value3:Any?,private val type : Int) : (Any?)->Any?{

    /**
     * Context becomes value1 and the message becomes value2, which is the order branch 3 casts
     * them in.
     */
    constructor(message: String?, context: Context, onError: (Exception) -> Any?) : this(context, message, onError, 3)

    override fun invoke(p1: Any?): Any? {
        return when(type){
            // The argument must be a Continuation, and the result is either the call's value or
            // the coroutine suspension marker, just as with a direct suspend call.
            0 -> suspend {
                (value1 as MessageDao).removeMessages(value2 as String, value3 as ArrayList<String>)
            }.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
            1 -> suspend {
                (value1 as MessageDao).updateMessageEntity(
                    value2 as Pair<MessageEntity, Boolean>,
                    value3 as Pair<MessageEntity, Boolean>
                )
            }.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
            2 -> {
                // A null layout means no text has been measured yet, so the tap does nothing.
                val layout = (value1 as State<TextLayoutResult?>).value
                val pos = (p1 as Offset)
                layout?.let {
                    // The tap point becomes a character index, and the range offset..offset
                    // returns only the "URL" annotations covering that one character; the first of
                    // them is opened.
                    val offset = it.getOffsetForPosition(pos)
                    (value2 as AnnotatedString).getStringAnnotations("URL",offset, offset).firstOrNull()
                        ?.let {
                            (value3 as UriHandler).openUri(it.item)
                        }
                }
                Unit
            }
            3 ->{
                val e = p1 as Exception
                // A null message falls back to the generic error string resource.
                val msg = value2 as String? ?: ContextCompat.getString(value1 as Context, R.string.mobilisten_something_went_wrong)
                Toast.makeText(value1 as Context, msg, Toast.LENGTH_LONG).show()
                (value3 as (Exception)->Any?).invoke(e)
            }
            else -> suspend {
                (value1 as ChatRepository).loadConversation(value2 as String, value3 as ChatParams)
            }.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
        }
    }
}
