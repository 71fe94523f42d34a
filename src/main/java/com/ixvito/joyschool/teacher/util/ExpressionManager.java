/*
 * Turns bracketed emoticon codes in text into inline images. The lazily created singleton's init
 * reads the code list from resources once and fills shared tables: code to drawable name, the flat
 * Emoticon list, and pages for a picker. parseExpressions scans text for bracketed tokens, and
 * replaceExpressions puts an ImageSpan over each token found in the table. init must run first,
 * since an empty table leaves text unchanged.
 */
package com.ixvito.joyschool.teacher.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Emoticon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* 表情管理类 
*/
public final class ExpressionManager {

	/**
	 * Emoticons per picker page before the delete key; changing it changes the page count and the
	 * padding.
	 */
	public int maxCount = 20;
	private static ExpressionManager instance;

	// 定义一个map用来存放一个表情编号对应的表情图片
	public HashMap expressionResources = new HashMap();

	// 用来存放表情列表
	public List emojiList = new ArrayList();

	public List emojiHistory = new ArrayList();

	// 表情分页：每页maxCount个表情，不足补空白，最后一格是删除键
	public List expressionGroups = new ArrayList();

	// 单例模式
	public static ExpressionManager getInstance() {
		if (instance == null) {
			instance = new ExpressionManager();
		}
		return instance;
	}

	private ExpressionManager() {
	}

	/**
	 * 读取表情表：expression_codes的第i项（如"[微笑]"）对应图片expression_(i+1)。只读一次。
	 */
	public void init(Context context) {
		// A non-empty list means init already ran, so repeated calls add no duplicate entries.
		if (!emojiList.isEmpty()) {
			return;
		}
		Resources res = context.getResources();
		String[] codes = res.getStringArray(R.array.expression_codes);
		for (int i = 0; i < codes.length; i++) {
			String name = "expression_" + (i + 1);
			expressionResources.put(codes[i], name);
			Emoticon emoticon = new Emoticon();
			emoticon.text = codes[i];
			emoticon.path = name;
			// getIdentifier returns 0 when the drawable is absent; the entry is still added.
			emoticon.resId = res.getIdentifier(name, "drawable", context.getPackageName());
			emojiList.add(emoticon);
		}
		// With 45 codes and maxCount 20, the pages hold 20, 20 and 5 real entries; the last page
		// gets 15 blanks, and each page ends with a delete key, giving 21 cells per page.
		for (int start = 0; start < emojiList.size(); start += maxCount) {
			List page = new ArrayList(emojiList.subList(start, Math.min(start + maxCount, emojiList.size())));
			while (page.size() < maxCount) {
				Emoticon blank = new Emoticon();
				blank.text = "";
				page.add(blank);
			}
			Emoticon delete = new Emoticon();
			delete.text = "";
			delete.resId = R.drawable.face_del_icon;
			page.add(delete);
			expressionGroups.add(page);
		}
	}

	/**
	 * 将文本中从start起的表情标记替换为表情图片
	 */
	private void replaceExpressions(Context context,
			SpannableString spannable, Pattern pattern, int start) {
		while (true) {

			new DisplayMetrics();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			Bitmap bitmap;
			// Each pass builds a fresh matcher from the start of the text and skips matches before
			// start, so earlier spans are not touched again.
			Matcher matcher = pattern.matcher(spannable);
			String key = null;
			Resources res = context.getResources();

			while (true) {
				if (!matcher.find()) {
					return;
				}
				key = matcher.group();
				if (matcher.start() < start) {
					continue;
				}
				String strExpressionId = (String) this.expressionResources.get(key);
				// A bracketed token not in the table stays plain text.
				if (TextUtils.isEmpty(strExpressionId)) {
					continue;
				}

				// 取得表情id
				int expressionResourceId = res.getIdentifier(strExpressionId,
						"drawable", context.getPackageName());

				if (expressionResourceId == 0) {
					continue;
				}

				bitmap = BitmapFactory.decodeResource(context.getResources(),
						expressionResourceId);
				// Below density 2 the image is scaled to 40 dp square, such as 60×60 px at density
				// 1.5; at 2 or above it keeps its natural pixel size.
				if (dm.density < 2) {
					bitmap = Bitmap
							.createScaledBitmap(bitmap, (int) (dm.density * 40),
									(int) (dm.density * 40), true);
				} else {
					bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
							bitmap.getHeight(), true);
				}

				ImageSpan imageSpan = new ImageSpan(bitmap);
				spannable.setSpan(imageSpan, matcher.start(),
						matcher.start() + key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				// Moving start past the replaced token and breaking restarts the outer loop;
				// reaching the end of the text stops early.
				start = matcher.start() + key.length();
				if (start >= spannable.length()) {
					return;
				}
				// 从替换后的位置重新匹配
				break;
			}

		}
	}

	/**
	 * 解析字符串中的表情，转换成图片
	 */
	public final SpannableString parseExpressions(Context context, String text) {
		SpannableString spannableString = new SpannableString(text);
		// Matches '[' then one or more non-']' characters then ']', so an empty [] is not a token.
		Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		try {
			replaceExpressions(context, spannableString, patten, 0);
		} catch (Exception ex) {
			Log.e("dealExpression", ex.getMessage());
		}
		return spannableString;
	}
}
