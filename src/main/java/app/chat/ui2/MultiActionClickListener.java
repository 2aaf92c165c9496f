/*
 * One click listener that chooses its action by kind, with its inputs held in four Object fields
 * whose meaning changes with kind. Kind 0 swaps an audio row's play/pause icon and starts a b_2
 * with the row's file, first saving the position of any other media id recorded as playing. Kind 1
 * starts an audio attachment download and redraws the row. Kind 2 ignores a client action already
 * recorded for the source message. Every other kind applies a media3 track selection. onClick
 * casts the fields to the types its kind expects, so a constructor call with mismatched objects
 * throws ClassCastException at click time.
 */
package app.chat.ui2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import downloads.FileDownloader;
import app.notify.ClientActionNames;
import app.notify.ClientActionRecord;
import store.ClientActionStore;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object owner;
    public final Object extra;
    public final Object message;
    public final Object chatOrFile;

    /**
     * Shortcut for kind 1: extra is the media id that onClick passes to the downloader, and
     * chatOrFile is the chat used to rebind the holder.
     */
    public MultiActionClickListener(AudioAttachmentViewHolder holder, Message message, String mediaId, SalesIQChat chat) {
        kind = 1;
        this.owner = holder;
        this.message = message;
        this.extra = mediaId;
        this.chatOrFile = chat;
    }

    /**
     * General form. For kind 0, owner is an AudioAttachmentViewHolder, extra is a media id and
     * chatOrFile is a File. For kind 2, owner is a ClientActionHolder, and extra, message and
     * chatOrFile are the action name, key and value strings. Other kinds expect a y3.e_2 owner, a
     * Player, a TrackGroup and a y3.l.
     */
    public MultiActionClickListener(final Object owner, final Object extra, final Object message, final Object chatOrFile, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.message = message;
        this.chatOrFile = chatOrFile;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {

            case 0 -> {
                AudioAttachmentViewHolder holder = (AudioAttachmentViewHolder) owner;
                String playingId = com.zoho.livechat.android.utils.d_2.a;
                String mediaId = (String) extra;
                // When a different media id is recorded as playing, its ProgressUpdater is told it
                // completed at its current position, which puts the play icon on that row if it is
                // live. The same position is then stored under that id.
                if (playingId != null && !playingId.equals(mediaId)) {
                    ProgressUpdater updater = (ProgressUpdater) com.zoho.livechat.android.utils.e_2.a.get(playingId);
                    if (updater != null) {
                        updater.updateProgress(com.zoho.livechat.android.utils.e_2.a(playingId), true);
                        int position = com.zoho.livechat.android.utils.e_2.a(playingId);
                        com.zoho.livechat.android.utils.e_2.b.put(playingId, position);
                    }
                }
                boolean isPlaying = com.zoho.livechat.android.utils.d_2.c(mediaId);
                File file = (File) chatOrFile;
                ImageView playPauseIcon = holder.playPauseIcon;
                Message msg = (Message) message;
                // The icon set is the opposite of the state d_2.c reports. The first branch passes
                // -1 in place of a position, while the second starts from the seek bar's current
                // progress.
                if (isPlaying) {
                    playPauseIcon.setImageDrawable(holder.getPlayDrawable(holder.isLeftAligned(), msg.getHasComment()));
                    String id = msg.getId();
                    Uri uri = Uri.fromFile(file);
                    new com.zoho.livechat.android.utils.b_2(mediaId, -1, uri, id).start();
                } else {
                    playPauseIcon.setImageDrawable(holder.getPauseDrawable(holder.isLeftAligned(), msg.getHasComment()));
                    String id = msg.getId();
                    Uri uri = Uri.fromFile(file);
                    int progress = holder.seekBar.getProgress();
                    new com.zoho.livechat.android.utils.b_2(mediaId, progress, uri, id).start();
                }
            }

            case 1 -> {
                AudioAttachmentViewHolder outer = (AudioAttachmentViewHolder) owner;
                FileDownloader downloader = FileDownloader.getInstance();
                Message msg = (Message) message;
                String chatId = msg.getChatId();
                String id = msg.getId();
                // The stored file name is built from the attachment name and the message id read
                // as a long. The row switches to the download container with a white downloading
                // icon before bindMessage redraws it, using the chat in chatOrFile.
                String fileName = com.zoho.livechat.android.utils.q_2.INSTANCE.getFileName(msg.getAttachment().getFileName(), LiveChatUtil.getLong(msg.getId()));
                long size = msg.getAttachment().getSize();
                downloader.download(chatId, id, (String) extra, fileName, size);
                outer.downloadContainer.setVisibility(View.VISIBLE);
                outer.playContainer.setVisibility(View.GONE);
                Drawable drawable = LiveChatUtil.changeDrawableColor(outer.getContext(), R.drawable.chat_ic_downloading, Color.WHITE);
                outer.statusIcon.setImageDrawable(drawable);
                outer.progressView.setVisibility(View.VISIBLE);
                outer.bindMessage((SalesIQChat) chatOrFile, msg);
            }
            case 2 -> {
                ClientActionHolder screen = (ClientActionHolder) owner;

                ArrayList<Hashtable<String, ClientActionRecord>> previousClickedActions = ClientActionStore.clickedActions;

                // A click is dropped when any recorded table holds an entry for the source message
                // id whose name, key and value all equal this listener's, so a repeated action is
                // not processed again.
                if (previousClickedActions != null && previousClickedActions.size() > 0) {
                    for (int i3 = 0; i3 < previousClickedActions.size(); i3++) {
                        Hashtable<String, ClientActionRecord> ht = previousClickedActions.get(i3);
                        if (ht != null) {
                            ClientActionRecord backActionRecord = ht.get(screen.sourceMessage.getId());
                            if (backActionRecord != null) {
                                if (backActionRecord.actionName.equals((String) extra)) {
                                    if (backActionRecord.actionKey.equals((String) message)) {
                                        if (backActionRecord.actionValue.equals((String) chatOrFile)) {
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ArrayList names = ClientActionNames.names;
            }

            default -> {
                y3.e_2 outer = (y3.e_2) owner;

                Player player = (Player) extra;

                // Nothing happens when the player does not allow changing track selection
                // parameters.
                if (player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    Player exoPlayer = player;
                    TrackSelectionParameters parameters = exoPlayer.getTrackSelectionParameters();
                    TrackSelectionParameters.Builder builder = parameters.buildUpon();
                    y3.l track = (y3.l) chatOrFile;
                    // The override keeps exactly one track, index track.b in the group; for
                    // example, 2 keeps only track 2. Overrides of the same track type are cleared
                    // first so only this one applies, and that type is re-enabled in case it was
                    // turned off.
                    ImmutableList<Integer> indices = ImmutableList.of(track.b);
                    TrackGroup group = (TrackGroup) message;
                    TrackSelectionOverride override = new TrackSelectionOverride(group, indices);
                    TrackGroup overrideGroup = override.mediaTrackGroup;
                    builder.clearOverridesOfType(overrideGroup.type);
                    builder.addOverride(override);
                    builder.setTrackTypeDisabled(track.a.getMediaTrackGroup().type, false);
                    exoPlayer.setTrackSelectionParameters(builder.build());
                    String trackName = track.c;
                    switch (outer.f) {
                        case 0:
                            ((String[]) outer.g.f.getContext())[1] = trackName;
                            break;
                        default:
                            break;
                    }
                    outer.e.k.dismiss();
                }
            }
        }
    }
}
