package com.ixvito.joyschool.teacher.app;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChat;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Lesson;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Application: holds the one PreferenceStore, the code-to-name tables read from the
 * string arrays, and the static state handed between screens (push target, notice draft).
 */
public class HmApplication extends Application {

	private static HmApplication instance;

	private PreferenceStore preferenceStore;

	/** Set by the push receiver when a notification was opened; the target screen clears both. */
	public static boolean openedFromPush = false;
	/** Id carried by the opened notification (notice, leave, report, item type or rate id). */
	public static String pushTargetId = "";

	/** Other-language parts of a notice being composed, kept between the compose screens. */
	public static StudentDetail bodyEntity;
	public static Lesson freeEntity;
	public static List optionEntities;

	/** The compose screen was opened with a saved draft. */
	public static boolean isDraftEdit = false;

	/** A loaded evaluation detail is also saved locally. */
	public static boolean saveLocal = false;

	public static HmApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preferenceStore = new PreferenceStore(this, "HmSettings");

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(this)))
				.build();
		ImageLoader.getInstance().init(config);

		JPushInterface.init(this);
		EMChat.getInstance().init(this);
	}

	public PreferenceStore getPreferenceStore() {
		return preferenceStore;
	}

	/** Subject code to subject name. */
	public static Map<Integer, String> getSubjectMap(Context context) {
		return buildMap(context, R.array.subject_type_code, R.array.subject_type);
	}

	/** School (org) type code to name. */
	public static Map<Integer, String> getCategoryMap(Context context) {
		return buildMap(context, R.array.school_type_code, R.array.school_type);
	}

	/** Parent relation code to name. */
	public static Map<Integer, String> getRoleMap(Context context) {
		return buildMap(context, R.array.parent_type_code, R.array.parent_type);
	}

	/** Feedback type code to name. */
	public static Map<Integer, String> getRoleCodeMap(Context context) {
		return buildMap(context, R.array.feedback_type_code, R.array.feedback_type);
	}

	/** Grade code to Chinese grade name. */
	public static Map<Integer, String> getChineseLocationMap(Context context) {
		return buildMap(context, R.array.grade_type_code, R.array.grade_type);
	}

	/** Grade code to English grade name. */
	public static Map<Integer, String> getEnglishLocationMap(Context context) {
		return buildMap(context, R.array.grade_type_code, R.array.grade_type_en);
	}

	/** Pairs the two arrays by position, keeping their order. */
	private static Map<Integer, String> buildMap(Context context, int codesId, int namesId) {
		String[] codes = context.getResources().getStringArray(codesId);
		String[] names = context.getResources().getStringArray(namesId);
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		for (int i = 0; i < codes.length && i < names.length; i++) {
			map.put(Integer.valueOf(codes[i].trim()), names[i]);
		}
		return map;
	}
}
