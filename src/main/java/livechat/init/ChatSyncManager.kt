/*
 * Holds chat conversations and received chat pushes in two tables of an SQLite database that lives
 * only in memory. It is created on first access and replaced after reset. Every public method is
 * synchronized on this object, so lazy creation and each multi-step write run one at a time, and
 * the private helpers are reached only from those methods. syncConversation turns a chat object
 * into a row and updates or inserts it. chat, chatWithAnyId, chatOfConversation and chatsOf
 * rebuild chat objects from rows through chats.
 */
package livechat.init

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import chatdata.ChatSource
import com.zoho.livechat.android.models.SalesIQChat

/**
 * The chat's local conversations table (SIQ_CONVERSATIONS). The SDK kept it behind its own content
 * provider; here it is this process's own SQLite store, so the resolvers callers pass are not
 * needed. It lives in memory: the server stays the source of conversations, and each start syncs
 * them in again.
 */
object ChatSyncManager {

    /**
     * This is also the last path segment that delete accepts, and ChatProvider.CONTENT_URI ends
     * with it.
     */
    private const val CONVERSATIONS = "SIQ_CONVERSATIONS"

    /** The chat pushes received, as the push service stores them. */
    private const val PUSH_NOTIFICATIONS = "SIQ_PUSH_NOTIFICATIONS"

    /**
     * Null before the first access and again after reset.
     */
    private var store: SQLiteDatabase? = null

    /**
     * Every read and write goes through this getter, so the first access after process start or
     * reset builds new, empty tables.
     */
    private val database: SQLiteDatabase
        get() = store ?: create().also { store = it }

    /** Empties the store: it lives as long as its process, and a new application is a new process. */
    @Synchronized
    fun reset() {
        // The next access creates a fresh database; rows written before are no longer reachable
        // from here.
        store = null
    }

    /**
     * A null path makes SQLiteDatabase.create open a database held in memory, so nothing written
     * survives the process.
     */
    private fun create(): SQLiteDatabase =
        SQLiteDatabase.create(null).apply {
            // CHATID is the primary key, so there is at most one row per chat id. A plain insert
            // of an existing id fails, which is why syncConversation updates first and inserts
            // only when no row changed.
            execSQL(
                "CREATE TABLE $CONVERSATIONS (CHATID TEXT PRIMARY KEY, VISITORID TEXT, STATUS INTEGER, " +
                    "LMTIME INTEGER, SYNC_TIME INTEGER, BOTTOM_SYNC_TIME INTEGER, TIMER_END_TIME INTEGER NOT NULL DEFAULT 0)"
            )
            // This table has no key, so the same push can be stored more than once. Callers can
            // check isNotificationStored by chat id and time first.
            execSQL(
                "CREATE TABLE $PUSH_NOTIFICATIONS (CHATID TEXT, SENDER TEXT, DNAME TEXT, SOURCE TEXT, GROUPID TEXT, " +
                    "MSGUID TEXT, MSG TEXT, TARGETLINK TEXT, IMGPATH TEXT, TIME INTEGER, ISEDITED INTEGER, ISDELETED INTEGER)"
            )
            // What the chat screen and the help button read back of a conversation (LiveChatUtil.getChat and the like).
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN CONVID TEXT")
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN QUESTION TEXT")
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN UNREAD_COUNT INTEGER NOT NULL DEFAULT 0")
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN DEPTID TEXT")
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN DEPTNAME TEXT")
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN INTIME INTEGER NOT NULL DEFAULT 0")
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN RCHATID TEXT")
            // The visitor's unsent text of the conversation (app.conversations.SaveDraftCoroutine writes this column).
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN DRAFT TEXT")
            // The operator who took the chat (an operator's info message on the socket sets it).
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN ATTENDER TEXT")
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN ATTENDER_ID TEXT")
            // Whether the portal's bot attends the chat (ChatFragment offers its hand-off then).
            execSQL("ALTER TABLE $CONVERSATIONS ADD COLUMN ISBOTATTENDER INTEGER NOT NULL DEFAULT 0")
        }

    /**
     * Writes the chat's row, adding it when the table has none for its id. A chat without an id
     * (null or not yet given by the server) has no row to write.
     */
    @Synchronized
    fun syncConversation(chat: SalesIQChat?) {
        // A null chat or a chat without chid leaves the table untouched.
        val chid = chat?.chid ?: return
        // CHATID is among the written values, so the update by CONVID rewrites the found row's
        // chat id to chid.
        val values = ContentValues().apply { put("CHATID", chid) }
        // The chat belongs to the visitor of this device unless it names another.
        values.put("VISITORID", chat.visitorid ?: com.zoho.livechat.android.utils.LiveChatUtil.getAVUID())
        values.put("CONVID", chat.convID)
        values.put("STATUS", chat.status)
        values.put("LMTIME", chat.lastmsgtime)
        values.put("QUESTION", chat.question)
        values.put("UNREAD_COUNT", chat.unreadCount)
        values.put("DEPTID", chat.deptid)
        values.put("DEPTNAME", chat.departmentName)
        values.put("INTIME", chat.time)
        values.put("RCHATID", chat.rchatid)
        // A chat object that knows its draft ("" once sent) writes it; one built without it (null) keeps the stored one.
        chat.draft?.let { values.put("DRAFT", it) }
        values.put("ATTENDER", chat.attenderName)
        values.put("ATTENDER_ID", chat.attenderid)
        values.put("ISBOTATTENDER", chat.isBotAttender)
        // When the server names a new conversation its row (found by CONVID, as the SDK's sync
        // matches it) takes the server's id in place of "temp_chid".
        if (chat.convID != null && chat(chid) == null) database.update(CONVERSATIONS, values, "CONVID=?", arrayOf(chat.convID))
        // Order matters: the CONVID update renames a row first, so this update by CHATID finds it
        // and no duplicate is inserted. Example: a row has CHATID "temp_chid" and CONVID "c1", and
        // a chat with chid "x" and convID "c1" is synced. chat("x") finds nothing, the row becomes
        // "x", this update changes one row, and the insert is skipped. The nested chat call
        // re-enters this object's lock, which synchronized methods allow.
        if (database.update(CONVERSATIONS, values, "CHATID=?", arrayOf(chid)) == 0) {
            // Reached only when no row has this chat id, after any CONVID rename.
            database.insert(CONVERSATIONS, null, values)
        }
    }

    /**
     * Keeps [draft] as the unsent text of the conversation [chid] (null or empty clears it), as
     * SaveDraftCoroutine writes the row's DRAFT column; a chat without a row keeps nothing.
     */
    @Synchronized
    fun saveDraft(chid: String?, draft: String?) {
        // Without a chat id nothing is written.
        if (chid == null) return
        // The draft is written as given, with null as SQL NULL. If no row has this id, the update
        // changes nothing and no row is added.
        database.update(CONVERSATIONS, ContentValues().apply { put("DRAFT", draft) }, "CHATID=?", arrayOf(chid))
    }

    /**
     * Removes the conversation [chid] of [visitorId] (any visitor when null). The two flags of the
     * SDK's call are taken as given and have no effect here: this table holds no messages.
     */
    @Synchronized
    fun deleteConversation(
        resolver: ContentResolver?,
        visitorId: String?,
        chid: String?,
        flag1: Boolean,
        flag2: Boolean,
    ) {
        // A null chat id deletes nothing.
        if (chid == null) return
        // An empty visitor id counts as null, so the row is removed whichever visitor it belongs
        // to.
        if (visitorId.isNullOrEmpty()) {
            database.delete(CONVERSATIONS, "CHATID=?", arrayOf(chid))
        } else {
            // Rows stored without a visitor id are removed too.
            database.delete(CONVERSATIONS, "CHATID=? AND (VISITORID IS NULL OR VISITORID=?)", arrayOf(chid, visitorId))
        }
    }

    /**
     * Deletes the rows of the table [uri] names (its last path segment) that match [where]; returns
     * how many went. A uri naming no table of this store deletes nothing.
     */
    @Synchronized
    fun delete(resolver: ContentResolver?, uri: Uri?, where: String?, selectionArgs: Array<String?>?): Int {
        // A null uri, or one ending in the push table's name or any other segment, returns 0
        // without touching the store.
        if (uri?.lastPathSegment != CONVERSATIONS) return 0
        // A null where removes every conversation row; the count comes from SQLiteDatabase.delete.
        return database.delete(CONVERSATIONS, where, selectionArgs)
    }

    /** Runs a read on the store; [selectionArgs] fill the query's "?" in order. */
    @Synchronized
    @JvmOverloads
    fun executeRawQuery(query: String, selectionArgs: Array<String?>? = null): Cursor? {
        // The cursor is returned open and the caller must close it. @JvmOverloads gives Java
        // callers a version without selection arguments.
        return database.rawQuery(query, selectionArgs)
    }

    /**
     * Stores one chat push: a portal push ([source] SIQ, with its [groupId], [targetLink] and
     * [imagePath]) or a conversation message ([source] WMS, with its [chid] and sender). The two
     * flags are stored as the caller gives them.
     */
    @Synchronized
    @JvmOverloads
    fun insertPushNotification(
        resolver: ContentResolver?,
        chid: String?,
        sender: String?,
        senderName: String?,
        source: ChatSource,
        groupId: String?,
        messageId: String?,
        message: String?,
        targetLink: String?,
        imagePath: String?,
        time: Long,
        isEdited: Boolean = false,
        isDeleted: Boolean = false,
    ) {
        database.insert(PUSH_NOTIFICATIONS, null, ContentValues().apply {
            put("CHATID", chid)
            put("SENDER", sender)
            put("DNAME", senderName)
            // The source is kept as text, by its name.
            put("SOURCE", source.name)
            put("GROUPID", groupId)
            put("MSGUID", messageId)
            put("MSG", message)
            put("TARGETLINK", targetLink)
            put("IMGPATH", imagePath)
            // TIME is an INTEGER column. isNotificationStored binds the time as a string, and
            // SQLite converts that argument to a number to compare, so a stored 42 matches the
            // argument "42".
            put("TIME", time)
            // The flags are bound as 1 for true and 0 for false.
            put("ISEDITED", isEdited)
            put("ISDELETED", isDeleted)
        })
    }

    /** The stored conversation [chid]; null when there is none. */
    @Synchronized
    fun chat(chid: String?): SalesIQChat? =
        if (chid == null) null else chats("CHATID=?", arrayOf(chid)).firstOrNull()

    /** The stored conversation whose chat id or conversation id is [id]; null when there is none. */
    @Synchronized
    fun chatWithAnyId(id: String?): SalesIQChat? =
        if (id == null) null else chats("CHATID=? OR CONVID=?", arrayOf(id, id)).firstOrNull()

    /** The stored conversation whose conversation id is [convId]; null when there is none. */
    @Synchronized
    fun chatOfConversation(convId: String?): SalesIQChat? =
        if (convId == null) null else chats("CONVID=?", arrayOf(convId)).firstOrNull()

    /** Whether a push of the conversation [chid]'s message at [time] is stored. */
    @Synchronized
    fun isNotificationStored(chid: String?, time: Long): Boolean =
        chid != null && DatabaseUtils.queryNumEntries(database, PUSH_NOTIFICATIONS, "CHATID=? AND TIME=?", arrayOf(chid, time.toString())) > 0

    /** The conversations of [visitorId], latest message first. */
    @Synchronized
    fun chatsOf(visitorId: String?): List<SalesIQChat> =
        if (visitorId == null) emptyList() else chats("VISITORID=?", arrayOf(visitorId))

    /**
     * Shared by every lookup. Rows come ordered by LMTIME, newest first, so single-chat lookups
     * take the latest match when several rows fit. For example, one row's CHATID and another's
     * CONVID may both equal the id given to chatWithAnyId.
     */
    private fun chats(where: String, args: Array<String>): List<SalesIQChat> {
        val out = ArrayList<SalesIQChat>()
        // use closes the cursor even when reading a row throws.
        database.query(CONVERSATIONS, null, where, args, null, null, "LMTIME DESC").use { c ->
            while (c.moveToNext()) {
                // The constructor takes the conversation id, chat id, visitor id, INTIME and
                // status in this order; the other columns are set afterwards.
                val chat = SalesIQChat(
                    c.getString(c.getColumnIndexOrThrow("CONVID")), c.getString(c.getColumnIndexOrThrow("CHATID")),
                    c.getString(c.getColumnIndexOrThrow("VISITORID")), c.getLong(c.getColumnIndexOrThrow("INTIME")),
                    c.getInt(c.getColumnIndexOrThrow("STATUS")),
                )
                chat.lastmsgtime = c.getLong(c.getColumnIndexOrThrow("LMTIME"))
                chat.question = c.getString(c.getColumnIndexOrThrow("QUESTION"))
                chat.unreadCount = c.getInt(c.getColumnIndexOrThrow("UNREAD_COUNT"))
                chat.deptid = c.getString(c.getColumnIndexOrThrow("DEPTID"))
                chat.departmentName = c.getString(c.getColumnIndexOrThrow("DEPTNAME"))
                chat.rchatid = c.getString(c.getColumnIndexOrThrow("RCHATID"))
                chat.draft = c.getString(c.getColumnIndexOrThrow("DRAFT"))
                chat.attenderName = c.getString(c.getColumnIndexOrThrow("ATTENDER"))
                chat.attenderid = c.getString(c.getColumnIndexOrThrow("ATTENDER_ID"))
                // syncConversation stores 1 or 0 here; any value other than 1 reads as false.
                chat.isBotAttender = c.getInt(c.getColumnIndexOrThrow("ISBOTATTENDER")) == 1
                out.add(chat)
            }
        }
        // Empty when no row matches, so firstOrNull in the callers gives null.
        return out
    }
}
