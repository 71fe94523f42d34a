// Stand-in for the pinyin library (pinyin4j, obfuscated net.a.a.*): the tone type the app picks, as the
// served pinyin4j 2.5.1 value.
package net.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public final class c_2 {
	public static final HanyuPinyinToneType b = HanyuPinyinToneType.WITHOUT_TONE;

	private c_2() {
	}
}
