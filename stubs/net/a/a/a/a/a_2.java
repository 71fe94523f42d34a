// Stand-in for the pinyin library (pinyin4j, obfuscated net.a.a.*): the checked exception for a format
// combination pinyin4j refuses.
package net.a.a.a.a;

public class a_2 extends Exception {
	public a_2(Throwable cause) {
		super(cause);
	}
}
