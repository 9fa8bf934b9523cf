/*
 * Maps numeric service codes to microblog types, each carrying a code and a maximum length.
 * fromCode searches the values in order and returns null for an unknown code.
 */
package com.yr.reader.update;

public enum MicroblogType {
	/**
	 * 0 : yunyun
	 */
	YUNYUN(0, 0),
	/**
	 * 1 : sina
	 */
	SINA(1, 140),
	/**
	 * 4 : tencent
	 */
	TENCENT(4, 140),
	/**
	 * 9 : sohu
	 */
	SOHU(9, 200),
	/**
	 * 8 : netease
	 */
	NETEASE(8, 163);

	private MicroblogType(int code, int maxChar) {
		this.code = code;
		this.maxLength = maxChar;
	}

	/**
	 * Example: 4 gives TENCENT, while 2 matches nothing and gives null.
	 */
	public static MicroblogType fromCode(int code) {
		for (MicroblogType b : MicroblogType.values()) {
			if (b.code == code)
				return b;
		}
		return null;
	}

	public final int getCode() {
		return this.code;
	}

	private int code;
	private int maxLength;

}
