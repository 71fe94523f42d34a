/*
 * Student detail that adds summary, remark, score, rank and total to BaseRecord's title and
 * subtitle.
 */
package com.ixvito.joyschool.teacher.model;

/**
 * 学生详细信息
 */
public final class StudentDetail extends BaseRecord {
    public String summary; // 总结
    public String remark;
    public int score;      // 总分
    public int rank;
    public int total;
}
