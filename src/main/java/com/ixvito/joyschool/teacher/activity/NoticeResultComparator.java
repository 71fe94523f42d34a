/*
 * Orders NoticeResult objects by name without regard to case. compare casts both arguments, so any
 * other type throws ClassCastException.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.model.NoticeResult;

import java.util.Comparator;

/**
 * 通知接受人名字比较器
 */
final class NoticeResultComparator implements Comparator<Object> {

    /**
     * 通知接受人Activity
     */
    final NoticeResultActivity activity;

    /**
     * 构造函数
     *
     * @param paramNoticeResultActivity 通知接受人Activity
     */
    NoticeResultComparator(NoticeResultActivity paramNoticeResultActivity) {
        activity = paramNoticeResultActivity;
    }


    /**
     * Object名字比较
     *
     * @param paramObject1 比较对象
     * @param paramObject2 比较对象
     * @return 比较结果
     */
    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        NoticeResult r1 = (NoticeResult) paramObject1;
        NoticeResult r2 = (NoticeResult) paramObject2;

        // Example: "anna" against "Bob" compares 'a' with 'b' and returns a negative number, so
        // anna sorts first.
        return r1.name.compareToIgnoreCase(r2.name);
    }
}
