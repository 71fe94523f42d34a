package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 通知主信息: list item, detail header and saved draft. draftFlag is 1 only for the local draft.
 */
public final class NoticeEntity implements Serializable {
    public int noticeId;
    public int stat;
    public int draftFlag;
    public int noticeType;
    public String createTime;
    public String expireDate;
    public String creatorUid;
    public String creatorName;
    public int classId;
    public int noreplyFlag;
    public int confirmFlag;
    public int authFlag;
    public int textFlag;
    public int optFlag;
    public int attachFlag;
    public String attachPath;
    public String replied;
    public int order;
    public String title;
    public String subtitle;
    public int confirmReply;
    public int authReply;           // 0 未回复, 1 同意, 2 不同意
    public String textReply;
}
