// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat model (not served).
package com.zoho.livechat.android.models;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Map;

/**
 * A conversation as the SDK stores it: a plain holder of the fields the app reads and writes. Java, so
 * that Kotlin callers can use both the property form (chat.status) and the getter form (chat.getStatus()).
 */
public class SalesIQChat {
    /** The conversation's id; null until the server gave one. */
    private String chid;
    private String convID;
    private String visitorid;
    private String visitid;
    private String rchatid;
    private String pkid;
    /** Chat state code: 1 waiting, 2 connected, 3/4 ended, 5/6 missed or pending, 7 proactive. */
    private int status;
    private String deptid;
    private String departmentName;
    /** The visitor's first message, which started the chat. */
    private String question;
    private String draft;
    private String attenderid;
    private String attenderName;
    private String attenderEmail;
    private String attenderImgkey;
    private String botName;
    private boolean botAttender;
    private boolean triggeredChat;
    private boolean topSyncCompleted;
    private boolean showContinueChat;
    /** Time of the chat's creation and of its newest message, in milliseconds. */
    private long time;
    private long lastmsgtime;
    private int unreadCount;
    private Message lastMessage;
    /** Place in the operators' queue; 0 when not queued. */
    private int queuePosition;
    private long queueStartTime;
    private long queueEndTime;
    private long waitingTimerStartTime;
    private long timerStartTime;
    private long timerEndTime;
    private long chatEndTime;
    private long remainingTime;

    public SalesIQChat() {
    }

    public SalesIQChat(String chid, String visitorid, long intime, int status) {
        this(null, chid, visitorid, intime, status);
    }

    public SalesIQChat(String convID, String chid, String visitorid, long intime, int status) {
        this.convID = convID;
        this.chid = chid;
        this.visitorid = visitorid;
        this.time = intime;
        this.status = status;
    }

    public String getChid() { return chid; }
    public void setChid(String chid) { this.chid = chid; }
    public String getConvID() { return convID; }
    public void setConvID(String convID) { this.convID = convID; }
    public String getVisitorid() { return visitorid; }
    public void setVisitorid(String visitorid) { this.visitorid = visitorid; }
    public String getVisitid() { return visitid; }
    public void setVisitid(String visitid) { this.visitid = visitid; }
    public String getRchatid() { return rchatid; }
    public void setRchatid(String rchatid) { this.rchatid = rchatid; }
    public String getPkid() { return pkid; }
    public void setPkid(String pkid) { this.pkid = pkid; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getDeptid() { return deptid; }
    public void setDeptid(String deptid) { this.deptid = deptid; }
    public String getDepartmentName() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getDraft() { return draft; }
    public void setDraft(String draft) { this.draft = draft; }
    public String getAttenderid() { return attenderid; }
    public void setAttenderid(String attenderid) { this.attenderid = attenderid; }
    public String getAttenderName() { return attenderName; }
    public void setAttenderName(String attenderName) { this.attenderName = attenderName; }
    public String getAttenderEmail() { return attenderEmail; }
    public void setAttenderEmail(String attenderEmail) { this.attenderEmail = attenderEmail; }
    public String getAttenderImgkey() { return attenderImgkey; }
    public void setAttenderImgkey(String attenderImgkey) { this.attenderImgkey = attenderImgkey; }
    public String getBotName() { return botName; }
    public void setBotName(String botName) { this.botName = botName; }
    public boolean isBotAttender() { return botAttender; }
    public void setBotAttender(boolean botAttender) { this.botAttender = botAttender; }
    public boolean isTriggeredChat() { return triggeredChat; }
    public void setTriggeredChat(boolean triggeredChat) { this.triggeredChat = triggeredChat; }
    public boolean isTopSyncCompleted() { return topSyncCompleted; }
    public void setTopSyncCompleted(boolean topSyncCompleted) { this.topSyncCompleted = topSyncCompleted; }
    public boolean isShowContinueChat() { return showContinueChat; }
    public void showContinueChat(boolean show) { this.showContinueChat = show; }
    public long getTime() { return time; }
    public void setIntime(long intime) { this.time = intime; }
    public long getLastmsgtime() { return lastmsgtime; }
    public void setLastmsgtime(long lastmsgtime) { this.lastmsgtime = lastmsgtime; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public Message getLastMessage() { return lastMessage; }
    public void setLastMessage(Message lastMessage) { this.lastMessage = lastMessage; }
    public int getQueuePosition() { return queuePosition; }
    public void setQueuePosition(int queuePosition) { this.queuePosition = queuePosition; }
    public long getQueueStartTime() { return queueStartTime; }
    public void setQueueStartTime(long queueStartTime) { this.queueStartTime = queueStartTime; }
    public long getQueueEndTime() { return queueEndTime; }
    public void setQueueEndTime(long queueEndTime) { this.queueEndTime = queueEndTime; }
    public long getWaitingTimerStartTime() { return waitingTimerStartTime; }
    public void setWaitingTimerStartTime(long time) { this.waitingTimerStartTime = time; }
    public long getTimerStartTime() { return timerStartTime; }
    public void setTimerStartTime(long timerStartTime) { this.timerStartTime = timerStartTime; }
    public long getTimerEndTime() { return timerEndTime; }
    public void setTimerEndTime(long timerEndTime) { this.timerEndTime = timerEndTime; }
    public long getChatEndTime() { return chatEndTime; }
    public void setChatEndTime(long chatEndTime) { this.chatEndTime = chatEndTime; }
    public long getRemainingTime() { return remainingTime; }
    public void setRemainingTime(long remainingTime) { this.remainingTime = remainingTime; }

    /** Whether the chat waits in the operators' queue with a known place. */
    public boolean canShowQueue() {
        return status == 1 && queuePosition > 0;
    }

    /** The queue banner shows while the chat waits with a known place. */
    public boolean canShowQueueLayout() {
        return canShowQueue();
    }

    /** Takes the queue place from a "chat_queue" server message; an unparsable place counts as 0. */
    public void setQueueData(Map<?, ?> data) {
        Object position = data == null ? null : data.get("current_position");
        try {
            queuePosition = position == null ? 0 : Integer.parseInt(position.toString());
        } catch (NumberFormatException e) {
            queuePosition = 0;
        }
        if (queuePosition > 0 && queueStartTime <= 0L) {
            queueStartTime = System.currentTimeMillis();
        }
    }
}
