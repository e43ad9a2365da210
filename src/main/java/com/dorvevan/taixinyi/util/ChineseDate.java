/*
 * Holds a date as three strings taken from text in which 年, 月 and 日 follow the year, month and
 * day; parse splits such text, and the getters return the parts unchanged.
 */
package com.dorvevan.taixinyi.util;

/**
 * 以“年”“月”“日”分隔的日期
 */
public class ChineseDate {
	private String year;// 年
	private String month;// 月
	private String day;// 日

	/**
	 * 构造方法
	 */
	public ChineseDate(String year, String month, String day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * 根据字符串内容生成日期对象，解析失败时返回null
	 */
	public static ChineseDate parse(String strDate) {
		// Each part is the text before its marker, so "A年B月C日" gives "A", "B" and "C"; a missing
		// or out-of-order marker, or null input, throws inside the try and null is returned.
		ChineseDate chineseDate = null;
		try {
			int y = strDate.indexOf("年");
			int m = strDate.indexOf("月");
			int d = strDate.indexOf("日");

			String year = strDate.substring(0, y);
			String month = strDate.substring(y + 1, m);
			String day = strDate.substring(m + 1, d);

			chineseDate = new ChineseDate(year, month, day);

		} catch (Exception e) {

		}
		return chineseDate;
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getDay() {
		return day;
	}

}
