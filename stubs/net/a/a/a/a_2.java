// Stand-in for the pinyin library (pinyin4j, obfuscated net.a.a.*): the case type the app picks, as the
// served pinyin4j 2.5.1 value.
package net.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;

public final class a_2 {
	public static final HanyuPinyinCaseType b = HanyuPinyinCaseType.LOWERCASE;

	private a_2() {
	}
}
