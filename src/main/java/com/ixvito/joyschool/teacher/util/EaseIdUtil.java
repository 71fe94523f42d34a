package com.ixvito.joyschool.teacher.util;

import java.security.MessageDigest;

/**
 * The hash the app sends for passwords and request keys, and the chat user id of an account.
 */
public final class EaseIdUtil {

	/**
	 * MD5 of the UTF-8 bytes of the text, as 32 lowercase hex digits.
	 */
	public static String encrypt(String text) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] hash = digest.digest(text.getBytes("UTF-8"));
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < hash.length; i++) {
			builder.append(String.format("%02x", hash[i] & 0xff));
		}
		return builder.toString();
	}

	/**
	 * The chat user id of an account (the phone number): its hash, as the server hands it out
	 * in emc_user.
	 */
	public static String toEaseId(String account) throws Exception {
		return encrypt(account);
	}
}
