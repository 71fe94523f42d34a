package com.ixvito.joyschool.teacher.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
* A TextView InputFilter that limits text length with specified toast message.
* 注意：英文字母输入时加1(warning!!!!!)
*/
final class LengthLimitFilter extends InputFilter.LengthFilter {
	
    private final int max;
    private final String toastMessage;
    private final Context context;
	
	LengthLimitFilter(int maxwidth, int max, Context context, String toastMessage) {
		super(maxwidth);
		this.max = max;
        this.context = context;
        this.toastMessage = toastMessage;
	}

	/**
	 * filter is overridden without calling super, so the LengthFilter limit passed to the
	 * constructor is not applied here. Only max is checked.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		// Counts the existing text outside the replaced range plus the whole new text. For example, with max 10, "中文ab"
		// (6) plus "中文中" (6) gives 12, so the input is rejected.
		if (StringUtil.countChars(dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString())+ StringUtil.countChars(source.toString()) > max) {
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            // The insertion is dropped as a whole, not cut to fit.
            source = "";
        } 
        return source;  
	}
	
}
