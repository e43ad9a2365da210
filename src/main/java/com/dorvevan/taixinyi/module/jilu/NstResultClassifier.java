/*
 * Maps NST measurement strings to Chinese result labels for YiShengHuiFuHandler. Each method
 * parses the string as a float, truncates it to an int, and picks a label from fixed ranges, so a
 * fraction never crosses a boundary: 109.9 counts as 109. Except in classifyReactivity, an empty
 * or non-numeric value throws NumberFormatException.
 */
package com.dorvevan.taixinyi.module.jilu;

class NstResultClassifier {

	/**
	 * 基线
	 */
	public static String classifyBaseline(String value) {
		float result = Float.parseFloat(value);
		// Below 100 and above 160 are abnormal, 100–109 atypical, and 110–160 normal; e.g. 160.7
		// truncates to 160 and is normal.
		int baseNumber = (int) result;
		if (baseNumber < 100) {
			return "异常NST(+)";
		} else if (baseNumber <= 109) {
			return "不典型NST（+-）";
		} else if (baseNumber <= 160) {
			return "正常NST(-)";
		} else {
			return "异常NST(+)";
		}
	}

	/**
	 * 变异
	 */
	public static String classifyVariability(String value) {
		float result = Float.parseFloat(value);
		int resultNumber = (int) result;
		// 5 or less is unreadable, 6–24 normal, and 25 and up atypical.
		if (resultNumber <= 5) {
			return "NST无法判读";
		} else if (resultNumber < 25) {
			return "正常NST(-)";
		} else {
			return "不典型NST（+-）";
		}
	}

	/**
	 * 减速
	 */
	public static String classifyDecelerations(String value) {
		float result = Float.parseFloat(value);
		int resultNumber = (int) result;
		// Below 30 is normal, 30–60 atypical, and above 60 abnormal.
		if (resultNumber < 30) {
			return "正常NST(-)";
		} else if (resultNumber <= 60) {
			return "不典型NST（+-）";
		} else {
			return "异常NST(+)";
		}
	}

	/**
	 * 加速
	 */
	public static String classifyAccelerations(String value) {
		float result = Float.parseFloat(value);
		int resultNumber = (int) result;
		// Fewer than 2 is unreadable; any higher count is normal.
		if (resultNumber < 2) {
			return "NST无法判读";
		} else {
			return "正常NST(-)";
		}
	}

	/**
	 * 评分
	 */
	public static String classifyReactivity(String value) {
		int resultNumber = 0;
		// An empty string is treated as 0 and so as non-reactive. Otherwise 0–4 is non-reactive,
		// 5–7 suspicious, and 8 and up reactive.
		if (value.length() > 0) {
			float result = Float.parseFloat(value);
			resultNumber = (int) result;
		}

		if (resultNumber <= 4) {
			return "NST无反应型";
		} else if (resultNumber <= 7) {
			return "NST可疑型";
		} else {
			return "NST反应型";
		}
	}
}
