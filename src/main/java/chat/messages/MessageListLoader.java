/*
 * Runs one prepared query against the database held by a MessageDao and turns every result row
 * into a MessageEntity, returning them as a list in cursor order. The call opens a cursor and
 * looks up each column's index once by name. It then walks the rows, reading nullable columns
 * through an isNull check and required ones directly, and turning integer flags into booleans. Six
 * time-related columns are bundled into a nested MessageEntity.Time before each entity is built.
 * The cursor is closed and the statement released in a finally block, whether mapping succeeds or
 * throws.
 */
package chat.messages;

import app.task.QueryStatement;

import android.database.Cursor;

import androidx.activity.QueryRunner;

import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase_Impl;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import db.util.CursorColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements Callable; call hands back the raw-typed list of MessageEntity as an Object.
 */
public final class MessageListLoader implements Callable {
    /**
     * Source of the database object the query runs against; only its roomDatabase field is read.
     */
    public final MessageDao database;
    /**
     * Prepared statement that call executes and then releases in its finally block.
     */
    public final QueryStatement statement;

    public MessageListLoader(MessageDao messageDao, QueryStatement roomSQLiteQuery){
        database = messageDao;
        statement = roomSQLiteQuery;
    }
    /**
     * Builds the list with index lookups first and then a single pass over the rows. The early
     * null assignment to messageEntityList is always replaced before the return, so a completed
     * call yields a list, empty when no rows match, and never null.
     */
    @Override
    public Object call() {
        List<MessageEntity> messageEntityList = null;
        MobilistenDatabase_Impl mobilistenDatabase_Impl = this.database.roomDatabase;
        QueryStatement roomSQLiteQuery = this.statement;
        // The cursor opened here is owned by this method and must be closed by the finally below;
        // everything after this line runs inside the try.
        Cursor query = QueryRunner.query(mobilistenDatabase_Impl, roomSQLiteQuery);
        try {

                // Indices are resolved once by column name before the loop, so the row loop does
                // no name lookups.
                int column_AcknowledgementKey2 = CursorColumns.columnIndex(query,"acknowledgement_key");
                int column_ConversationId2 = CursorColumns.columnIndex(query,"conversation_id");
                int column_ChatId2 = CursorColumns.columnIndex(query,"chat_id");
                int column_RChatId2 = CursorColumns.columnIndex(query,"r_chat_id");
                int column_SequenceId2 = CursorColumns.columnIndex(query,"sequence_id");
                int column_MessageType2 = CursorColumns.columnIndex(query,"message_type");
                int column_Status2 = CursorColumns.columnIndex(query,"status");
                int column_MessageId2 = CursorColumns.columnIndex(query,"message_id");
                int column_MessageUid2 = CursorColumns.columnIndex(query,"message_uid");
                int column_Message2 = CursorColumns.columnIndex(query,"message");
                int column_FormattedMessage2 = CursorColumns.columnIndex(query,"formatted_message");
                int column_Markdowns2 = CursorColumns.columnIndex(query,"markdowns");
                int column_Sender2 = CursorColumns.columnIndex(query,"sender");
                int column_DisplayName2 = CursorColumns.columnIndex(query,"display_name");
                int column_Attachment2 = CursorColumns.columnIndex(query,"attachment");
                int column_Meta2 = CursorColumns.columnIndex(query,"meta");
                int column_RespondedMessage2 = CursorColumns.columnIndex(query,"responded_message");
                int column_IsBot2 = CursorColumns.columnIndex(query,"is_bot");
                int column_ReadStatus2 = CursorColumns.columnIndex(query,"read_status");
                int column_IsTyping2 = CursorColumns.columnIndex(query,"is_typing");
                int column_IsEdited2 = CursorColumns.columnIndex(query,"is_edited");
                int column_IsDeleted2 = CursorColumns.columnIndex(query,"is_deleted");
                int column_ReplyTo2 = CursorColumns.columnIndex(query,"reply_to");
                int column_TimeDifferenceContent2 = CursorColumns.columnIndex(query,"time_difference_content");
                int column_IsRightAligned2 = CursorColumns.columnIndex(query,"is_right_aligned");
                int column_Extras2 = CursorColumns.columnIndex(query,"extras");
                int column_ServerTime2 = CursorColumns.columnIndex(query,"server_time");
                int column_ClientTime2 = CursorColumns.columnIndex(query,"client_time");
                int column_PreviousMessageTime2 = CursorColumns.columnIndex(query,"previous_message_time");
                int column_EditedTime2 = CursorColumns.columnIndex(query,"edited_time");
                int column_DeletedTime2 = CursorColumns.columnIndex(query,"deleted_time");
                int column_FormattedClientTime2 = CursorColumns.columnIndex(query,"formatted_client_time");
                // Presized to the row count so adding every row needs no regrowth; a count of zero
                // gives an empty list.
                ArrayList arrayList2 = new ArrayList(query.getCount());
                // moveToNext starts before the first row and returns false after the last, so each
                // row is mapped exactly once and an empty result skips the loop entirely.
                while (query.moveToNext()) {
                    String acknowledgement_key2;
                    // Nullable text column pattern: isNull is checked first so a SQL NULL stays a
                    // Java null instead of being read as text. The same shape repeats for every
                    // nullable string below.
                    if (query.isNull(column_AcknowledgementKey2)) {
                        acknowledgement_key2 = null;
                    } else {
                        acknowledgement_key2 = query.getString(column_AcknowledgementKey2);
                    }
                    String conversation_id2;
                    if (query.isNull(column_ConversationId2)) {
                        conversation_id2 = null;
                    } else {
                        conversation_id2 = query.getString(column_ConversationId2);
                    }

                    // chat_id is read with no null check, as are message_id and message_uid below;
                    // these columns are treated as always holding text.
                    String chat_id2 = query.getString(column_ChatId2);

                    String r_chat_id2;
                    if (query.isNull(column_RChatId2)) {
                        r_chat_id2 = null;
                    } else {
                        r_chat_id2 = query.getString(column_RChatId2);
                    }
                    // Nullable numeric columns are boxed, a Long here and an Integer for status,
                    // so a NULL can be kept as null rather than collapsing to a default number.
                    Long sequence_id2;
                    if (query.isNull(column_SequenceId2)) {
                        sequence_id2 = null;
                    } else {
                        sequence_id2 = Long.valueOf(query.getLong(column_SequenceId2));
                    }
                    String message_type2;
                    if (query.isNull(column_MessageType2)) {
                        message_type2 = null;
                    } else {
                        message_type2 = query.getString(column_MessageType2);
                    }
                    Integer status2;
                    if (query.isNull(column_Status2)) {
                        status2 = null;
                    } else {
                        status2 = Integer.valueOf(query.getInt(column_Status2));
                    }

                    String message_id2 = query.getString(column_MessageId2);

                    String message_uid2 = query.getString(column_MessageUid2);

                    String message2;
                    if (query.isNull(column_Message2)) {
                        message2 = null;
                    } else {
                        message2 = query.getString(column_Message2);
                    }
                    String formatted_message2;
                    if (query.isNull(column_FormattedMessage2)) {
                        formatted_message2 = null;
                    } else {
                        formatted_message2 = query.getString(column_FormattedMessage2);
                    }
                    String markdowns2;
                    if (query.isNull(column_Markdowns2)) {
                        markdowns2 = null;
                    } else {
                        markdowns2 = query.getString(column_Markdowns2);
                    }
                    String sender2;
                    if (query.isNull(column_Sender2)) {
                        sender2 = null;
                    } else {
                        sender2 = query.getString(column_Sender2);
                    }
                    String display_name2;
                    if (query.isNull(column_DisplayName2)) {
                        display_name2 = null;
                    } else {
                        display_name2 = query.getString(column_DisplayName2);
                    }
                    String attachment2;
                    if (query.isNull(column_Attachment2)) {
                        attachment2 = null;
                    } else {
                        attachment2 = query.getString(column_Attachment2);
                    }
                    String meta2;
                    if (query.isNull(column_Meta2)) {
                        meta2 = null;
                    } else {
                        meta2 = query.getString(column_Meta2);
                    }
                    String responded_message2;
                    if (query.isNull(column_RespondedMessage2)) {
                        responded_message2 = null;
                    } else {
                        responded_message2 = query.getString(column_RespondedMessage2);
                    }
                    // is_bot is a required flag stored as an integer: any non-zero value, such as
                    // 1 or 2, becomes true, 0 becomes false, and there is no null case.
                    boolean is_bot2 = query.getInt(column_IsBot2) != 0;
                    // read_status is three-state: NULL stays null, otherwise the integer is read
                    // and then turned into a Boolean. is_typing, is_edited and is_deleted follow
                    // the same two-step conversion.
                    Integer read_status_value;
                    if (query.isNull(column_ReadStatus2)) {
                        read_status_value = null;
                    } else {
                        read_status_value = Integer.valueOf(query.getInt(column_ReadStatus2));
                    }
                    // Example: a stored 0 gives Boolean false, a stored 1 gives true, and NULL
                    // gives null rather than false.
                    Boolean read_status;
                    if (read_status_value == null) {
                        read_status = null;
                    } else {
                        read_status = read_status_value.intValue() != 0;
                    }
                    Integer is_typing_value;
                    if (query.isNull(column_IsTyping2)) {
                        is_typing_value = null;
                    } else {
                        is_typing_value = Integer.valueOf(query.getInt(column_IsTyping2));
                    }
                    Boolean is_typing;
                    if (is_typing_value == null) {
                        is_typing = null;
                    } else {
                        is_typing = is_typing_value.intValue() != 0;
                    }
                    Integer is_edited_value;
                    if (query.isNull(column_IsEdited2)) {
                        is_edited_value = null;
                    } else {
                        is_edited_value = Integer.valueOf(query.getInt(column_IsEdited2));
                    }
                    Boolean is_edited;
                    if (is_edited_value == null) {
                        is_edited = null;
                    } else {
                        is_edited = is_edited_value.intValue() != 0;
                    }
                    Integer is_deleted_value;
                    if (query.isNull(column_IsDeleted2)) {
                        is_deleted_value = null;
                    } else {
                        is_deleted_value = Integer.valueOf(query.getInt(column_IsDeleted2));
                    }
                    Boolean is_deleted;
                    if (is_deleted_value == null) {
                        is_deleted = null;
                    } else {
                        is_deleted = is_deleted_value.intValue() != 0;
                    }
                    String reply_to;
                    if (query.isNull(column_ReplyTo2)) {
                        reply_to = null;
                    } else {
                        reply_to = query.getString(column_ReplyTo2);
                    }
                    String time_difference_content;
                    if (query.isNull(column_TimeDifferenceContent2)) {
                        time_difference_content = null;
                    } else {
                        time_difference_content = query.getString(column_TimeDifferenceContent2);
                    }

                    // Like is_bot, is_right_aligned is read straight into a primitive flag, so a
                    // row never has an unknown alignment state.
                    boolean is_right_aligned2 = query.getInt(column_IsRightAligned2) != 0;

                    String extras2;
                    if (query.isNull(column_Extras2)) {
                        extras2 = null;
                    } else {
                        extras2 = query.getString(column_Extras2);
                    }
                    // The five timestamps are read as primitive longs with no null check. They
                    // feed only the Time object below, together with the formatted client time.
                    long server_time2 = query.getLong(column_ServerTime2);
                    long client_time2 = query.getLong(column_ClientTime2);
                    long previous_message_time2 = query.getLong(column_PreviousMessageTime2);
                    long edited_time2 = query.getLong(column_EditedTime2);
                    long deleted_time2 = query.getLong(column_DeletedTime2);
                    String formatted_client_time2;
                    if (query.isNull(column_FormattedClientTime2)) {
                        formatted_client_time2 = null;
                    } else {
                        formatted_client_time2 = query.getString(column_FormattedClientTime2);
                    }
                    // Time takes its six values in the order server, client, previous message,
                    // edited, deleted, then formatted client time. Swapping two long arguments
                    // would still compile but would store times in the wrong slots.
                    MessageEntity.Time time = new MessageEntity.Time(
                            server_time2,client_time2,previous_message_time2,
                            edited_time2, deleted_time2, formatted_client_time2);
                    // Arguments are positional and must follow MessageEntity's constructor order
                    // exactly: 26 column values and then the Time object, 27 in all. Many
                    // neighbours share a type, so a misordering would still compile.
                    MessageEntity result = new MessageEntity(acknowledgement_key2,conversation_id2,chat_id2,r_chat_id2,sequence_id2,message_type2,status2,message_id2,
                            message_uid2,message2,formatted_message2,markdowns2,sender2,display_name2,
                            attachment2,meta2,responded_message2,is_bot2,
                            read_status,is_typing,is_edited,is_deleted,reply_to,
                            time_difference_content,is_right_aligned2,extras2,time);
                    // Rows are appended in the order the cursor yields them, so the list keeps the
                    // query's ordering.
                    arrayList2.add(result);
                }
                messageEntityList = arrayList2;
            // The return value is computed before finally runs, so the cursor is closed only after
            // every row has been copied into entities.
            return messageEntityList;
        } finally {
            // Closing here also covers exceptions thrown while mapping a row, so a failed load
            // does not leave the cursor open.
            query.close();
            // Released after the cursor is closed, on both the success and the failure path.
            roomSQLiteQuery.release();
        }
    }
}
