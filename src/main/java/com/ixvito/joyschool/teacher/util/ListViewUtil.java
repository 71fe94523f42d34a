/*
 * Sets a ListView's layout height to the summed measured height of every adapter item plus the
 * dividers between them.
 */
package com.ixvito.joyschool.teacher.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView扩展类
 *
 */
public final class ListViewUtil {
	
	public static void setListViewHeightByChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();  
        // Without an adapter the height is left unchanged.
        if (listAdapter == null) {  
            return;  
        }  

        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
        	View listItem = listAdapter.getView(i, null, listView);  
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its own natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  

        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Dividers sit only between items: e.g. 3 items of 50 px with 2 px dividers give 150 + 4 =
        // 154, and an empty adapter gives 0.
        params.height =+ totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));  
        listView.setLayoutParams(params); 
	}

}
