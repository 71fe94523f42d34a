// Stand-in for the pinyin library (pinyin4j, seen under the obfuscated names net.a.a.*): the pinyin of a
// Chinese character, handed on to the served pinyin4j 2.5.1 PinyinHelper.
package net.a.a;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class f_2 {
	private f_2() {
	}

	/** Every pinyin reading of the character in the given format, or null for a non-Chinese character. */
	public static String[] a(char ch, net.a.a.a.b_2 format) throws net.a.a.a.a.a_2 {
		HanyuPinyinOutputFormat real = new HanyuPinyinOutputFormat();
		if (format.b != null)
			real.setCaseType(format.b);
		if (format.c != null)
			real.setToneType(format.c);
		try {
			return PinyinHelper.toHanyuPinyinStringArray(ch, real);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			throw new net.a.a.a.a.a_2(e);
		}
	}
}
