/*
 * Compares Map.Entry objects whose values are ClassMemberEntity, reading rank, count and order as
 * decimal integer strings, so entries can be sorted for a NoticeResultActivity result.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.model.ClassMemberEntity;

import java.util.Comparator;
import java.util.Map;

final class NoticeResultRankComparator
  implements Comparator
{
  final NoticeResultActivity activity;
  
  NoticeResultRankComparator(NoticeResultActivity paramNoticeResultActivity)
  {
    activity = paramNoticeResultActivity;
  }
  
  // Orders entries by rank, then count, then order.
  public final int compare(Object paramObject1, Object paramObject2)
  {
    Map.Entry localEntry1 = (Map.Entry)paramObject1;
    Map.Entry localEntry2 = (Map.Entry)paramObject2;
    int i;
    // Each key is read with Integer.parseInt, so a null or non-numeric rank, count or order throws
    // NumberFormatException in the middle of a sort.
    if (Integer.parseInt(((ClassMemberEntity)localEntry1.getValue()).rank) - Integer.parseInt(((ClassMemberEntity)localEntry2.getValue()).rank) == 0) {
      if (Integer.parseInt(((ClassMemberEntity)localEntry1.getValue()).count) - Integer.parseInt(((ClassMemberEntity)localEntry2.getValue()).count) == 0) {
        // Example: ranks 2 and 2, counts 5 and 5, orders 3 and 1 give 3 - 1 = 2, so the first
        // entry sorts after the second. All three keys ascend.
        i = Integer.parseInt(((ClassMemberEntity)localEntry1.getValue()).order) - Integer.parseInt(((ClassMemberEntity)localEntry2.getValue()).order);
      } else {
        i = Integer.parseInt(((ClassMemberEntity)localEntry1.getValue()).count) - Integer.parseInt(((ClassMemberEntity)localEntry2.getValue()).count);
      }
    } else {
      i = Integer.parseInt(((ClassMemberEntity)localEntry1.getValue()).rank) - Integer.parseInt(((ClassMemberEntity)localEntry2.getValue()).rank);
    }
    return i;
  }
}
