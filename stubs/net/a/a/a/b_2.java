// Stand-in for the pinyin library (pinyin4j, obfuscated net.a.a.*): the output format, with the public
// fields the app writes (b = case type, c = tone type; null keeps pinyin4j's default).
package net.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class b_2 {
	public HanyuPinyinCaseType b;
	public HanyuPinyinToneType c;
}
