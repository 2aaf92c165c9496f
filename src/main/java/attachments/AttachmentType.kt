package attachments

/** What kind of upload a message's file is; the server names the file by it (a voice note gets "Voice note.mp3"). */
enum class AttachmentType { Text, Attachment, VoiceNote, AppLogs }
