/*
 * Static string helpers: weekday lookup from a yyyy-MM-dd date, input length limiting, blank and
 * format checks, full-width to half-width conversion, XML entity unescaping and pinyin initials.
 * countChars is the shared measure behind the length limit: setMaxLength installs a
 * LengthLimitFilter whose filter applies countChars to the kept text plus the new input. isBlank
 * backs toZeroIfBlank and PreferenceStore.isLoggedIn.
 */
package com.ixvito.joyschool.teacher.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixvito.joyschool.teacher.R;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串扩展类
 *
 */
public final class StringUtil {

    /**
     * 得到星期
     *
     * @param date
     * @return
     */
    public static String getWeekdayName(Context context, String date) {
        String week = null;

        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If the text does not parse, the exception is only printed and c keeps the current
            // time, so today's weekday is returned.
            c.setTime(formater.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calendar numbers days from 1 for Sunday to 7 for Saturday, so exactly one branch
        // matches.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            week = context.getString(R.string.sunday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            week = context.getString(R.string.monday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            week = context.getString(R.string.tuesday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            week = context.getString(R.string.wednesday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            week = context.getString(R.string.thursday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            week = context.getString(R.string.friday);
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            week = context.getString(R.string.saturday);
        }
        return week;
    }

    /**
     * 构造字节顺序标记的去除
     *
     * @param x
     * @return
     */
    public static final String stripBom(String x) {
        // Null and empty input are returned unchanged; only a single leading U+FEFF byte order
        // mark is removed.
        if (!TextUtils.isEmpty(x)
                && x.startsWith("\uFEFF")) {
            return x.substring(1);
        }
        return x;
    }

    public static void setMaxLength(Context mContext, EditText editText,
                                    int maxLen, String toastMessage) {
        int max;
        max = maxLen;
        // setFilters replaces every filter already on the EditText with this single one.
        // LengthLimitFilter overrides filter without calling super, so its countChars-based max,
        // not the plain char count, limits input.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new LengthLimitFilter(max, max, mContext, toastMessage);
        editText.setFilters(filters);
    }

    public static boolean isBlank(String str) {
        // Blank means null, empty, the literal text "null", or only spaces, tabs, CR and LF. For
        // example, " \t" is blank and " a" is not; other whitespace such as U+3000 counts as
        // content.
        if (str == null || "".equals(str) || str.equals("null"))
            return true;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ' ' && str.charAt(i) != '\t'
                    && str.charAt(i) != '\r' && str.charAt(i) != '\n') {
                return false;
            }
        }
        return true;
    }

    public static boolean isMobileNumber(String mobiles) {
        // matches() requires the whole input to be exactly 11 digits: "12345678901" passes, while
        // "+8612345678901" fails.
        Pattern p = Pattern.compile("\\d{11}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static String toZeroIfBlank(String str) {
        return isBlank(str) ? "0" : str;
    }


    /**
     * 系统内利用charAt取得的中文或中文转中文字符字符串长度始终是1,但数据库长度却是2，一个中文或一些特殊字符就是2
     *
     * @param sequence
     * @return
     */
    public static int countChars(String sequence) {
        // Each char counts 1 if narrowing it to a byte and widening it back gives the same value
        // (0x00–0x7F and, by sign extension, 0xFF80–0xFFFF), otherwise 2. For example, "中文ab" is 4
        // chars plus 2 extra, giving 6, and a surrogate pair counts 4.
        int length;
        if (sequence == null || "".equals(sequence)) {
            length = 0;
        } else {
            length = sequence.length();
            char[] chars = sequence.toCharArray();
            int count = 0;
            for (int x = 0; x < chars.length; x++) {
                byte b = (byte) chars[x];
                if ((char) b != chars[x]){ // 全角字符是两个字节
                    count++;
                }
            }
            length = length + count;
        }
        return length;
    }

    public static boolean containsChinese(String in) {
        // find() is true as soon as any one char lies in U+4E00–U+9FA5; null input throws
        // NullPointerException.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(in);
        return m.find();
    }

    /**
     * XML转换为普通字符串
     *
     * @param xmlstring
     * @return
     */
    public static String unescapeXml(String xmlstring) {
        // &amp; is replaced first, so "&amp;lt;" ends as "<". &#92; becomes two backslashes and
        // &#34; becomes a backslash followed by a quote, not a bare character.
        xmlstring = xmlstring.replace("&amp;", "&");
        xmlstring = xmlstring.replace("&lt;", "<");
        xmlstring = xmlstring.replace("&gt;", ">");
        xmlstring = xmlstring.replace("&apos;", "\'");
        xmlstring = xmlstring.replace("&#92;", "\\\\");
        xmlstring = xmlstring.replace("&#34;", "\\\"");
        return xmlstring;
    }

    public static String toHalfWidth(String full) {
        char[] charArray = full.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // 12288 is the ideographic space and maps to an ASCII space. 65281–65374 are the
            // full-width forms of ASCII 33–126 and are shifted down by 65248; for example,
            // full-width '１' 65297 becomes '1' 49.
            if (charArray[i] == 12288) {
                charArray[i] = (char) 32;
            } else if (charArray[i] > 65280 && charArray[i] < 65375) {
                charArray[i] = (char) (charArray[i] - 65248);
            }
        }
        return new String(charArray);
    }

    public static String getPinyinAbbr(String s) {
        // <p>定义<tt>StringBuffer</tt>用于保存结果字符</p>
        final StringBuffer buffer = new StringBuffer();
        // <p>toCharArray()方法将字符串转换为字符数组</p>
        final char[] srcChar = s.toCharArray();
        // Lowercase, toneless output makes each reading start with a plain ASCII letter.
        final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // <p>遍历字符数组</p>
        for (int i = 0, len = srcChar.length; i < len; i++) {
            // <p>非ASCII字符转换为拼音首字母，其余字符直接存入buffer中</p>
            if (srcChar[i] > '\u0080') {
                try {
                    // <p>get the <tt>String</tt> represents the Chinese Pinyin
                    // code. </p>
                    final String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(srcChar[i], format);
                    // null means the char has no pinyin, so it is dropped. For a char with several
                    // readings, only the first reading's initial is used.
                    if (pinyins != null) {
                        // <p>将获得的拼音的第一个字母存入buffer</p>
                        buffer.append(pinyins[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                // <p>append回<tt>StringBuffer</tt>中</p>
                buffer.append(srcChar[i]);
            }
        }
        // \W removes everything but ASCII letters, digits and underscore. For example, "中国 A1"
        // first builds "zg A1" and then becomes "zgA1".
        return buffer.toString().replaceAll("\\W", "").trim();
    }

}
