/*
 * Serializable holder for one notice attachment, carrying its server path, its local save path and
 * a download flag, with no methods.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 通知附件 (ixvito_Notice_attach row)
 */
public final class AttachmentEntity implements Serializable {
    public int noticeId;
    public int attachOrder;
    public String filename;
    public String fileUrl;          // 服务器路径
    public String fileType;
    public String fileSize;
    public String savePath;         // 本地保存路径
    public int isDownload;          // 1 = 已下载
}
