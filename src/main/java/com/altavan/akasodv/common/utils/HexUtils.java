/*
 * Parses up to eight hex digits, with an optional 0x prefix, into an int, logging and returning -1
 * when the input is too long or holds a non-hex character.
 */
package com.altavan.akasodv.common.utils;

public class HexUtils {
	public static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	/**
	 * 解析十六进制字符串 返回整型int
	 *
	 * @param hexstr 十六进制字符串
	 * @return 解析结果，失败时返回-1
	 */
	public static int parseHex(String hexstr) {
		int length;

		String    tmp    = hexstr.toLowerCase();

		if (tmp.startsWith("0x")) {
			tmp = tmp.substring(2, tmp.length());
		}

		length = tmp.length();

		if (length > 8) {
			Logger2.error("too lang");
			return -1;
		}

		char[] str    = tmp.toCharArray();

		int count = length;

		int r, m;

		r = 0;

		for (int i = 0; i < count; i++) {
			char c = str[i];

			if (('0' <= c) && (c <= '9')) {
				m = c - 0x30;
			} else if (('a' <= c) && (c <= 'f')) {
				m = c - 87;
			} else if (('A' <= c) && (c <= 'F')) {
				m = c - 0x37;
			} else {
				Logger2.error(" not a integer ");
				return -1;
			}

			// Each digit is placed in its nibble from the left. "0x1A" becomes "1a", and 1<<4 plus
			// 10<<0 gives 26.
			r |= (m << (byte) ((count - i - 1) * 4));
		}

		return r;
	}
}
