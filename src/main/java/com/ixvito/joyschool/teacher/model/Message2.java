/*
 * Serializable holder for one system message with only string fields, so status and ids must be
 * parsed before numeric use. It has no methods.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 系统消息 (ixvito_sys_msg row)
 */
public final class Message2 implements Serializable {
    public String sysMsgId;
    public String title;
    public String content;
    public String stat;
    public String clientType;
    public String platform;
    public String extVer;
    public String createTime;
    public String uids;
    public String classes;
    public String orgs;
}
