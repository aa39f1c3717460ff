/*
 * String helpers: a blank test, a test that several strings match, highlighting part of a string
 * with a colour span, and turning byte counts into short size text such as "1.5KB". Each method is
 * static and keeps no state. formatFileSize picks a unit and precision by size range, and the
 * one-argument form delegates with keepZero false.
 */
package com.lorreto.videolistenmodule.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

public class StringUtils {

	public final static String UTF_8 = "utf-8";

	/**
	 * 判断字符串是否为空或者null
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isEmpty(String string) {
		// Whitespace-only strings and the literal "null" in any case count as empty, so isEmpty("
		// NULL ") is true.
		return string == null || "".equalsIgnoreCase(string.trim()) || "null".equalsIgnoreCase(string.trim());
	}

	/**
	 * 判断多个字符串是否都非空且相同（忽略大小写）
	 * 
	 * @param args
	 * @return
	 */
	public static boolean isEquals(String... args) {
		// Each argument must be non-empty and equal to the one before it, ignoring case.
		// isEquals("a", "A") is true and isEquals("a", " ") is false. With no arguments the loop
		// does nothing, so the result is true.
		String last = null;
		for (int i = 0; i < args.length; i++) {
			String str = args[i];
			if (isEmpty(str)) {
				return false;
			}
			if (last != null && !str.equalsIgnoreCase(last)) {
				return false;
			}
			last = str;
		}
		return true;
	}

	/**
	 * 将字符串中指定区间内字符颜色进行高亮变色
	 * 
	 * @param sourceString
	 *            整个字符串
	 * @param color
	 *            要变化的颜色值
	 * @param start
	 *            起始位置
	 * @param end
	 *            结束位置
	 */
	public static CharSequence getHighLightText(String sourceString, int color, int start, int end) {
		if (TextUtils.isEmpty(sourceString)) {
			return "";
		} else {
			// start is raised to 0 and end cut to the string length before the span is applied;
			// the span covers start up to but not including end.
			if (start < 0) {
				start = 0;
			}
			int len = sourceString.length();
			if (end > len) {
				end = len;
			}
			SpannableString sp = new SpannableString(sourceString);
			sp.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return sp;
		}
	}

	/**
	 * 将字节数转换为文件大小字符串
	 * 
	 * @param len
	 * @return
	 */
	public static String formatFileSize(long len) {
		return formatFileSize(len, false);
	}

	/**
	 * 将字节数转换为文件大小字符串
	 * 
	 * @param len
	 * @param keepZero
	 * @return
	 */
	public static String formatFileSize(long len, boolean keepZero) {
		String size;
		// "#.00" and "#.0" force two or one decimal places, used for the MB ranges when keepZero
		// is set.
		DecimalFormat formatKeepTwoZero = new DecimalFormat("#.00");
		DecimalFormat formatKeepOneZero = new DecimalFormat("#.0");
		// Integer division truncates before the float step, so the decimals are cut, not rounded.
		// For example, 512 gives "512B", and 1536 gives 1536*100/1024 = 150, then 150/100f gives
		// "1.5KB".
		if (len < 1024) {
			size = String.valueOf(len + "B");
		} else if (len < 10 * 1024) {
			// 保留两位小数
			size = String.valueOf(len * 100 / 1024 / (float) 100) + "KB";
		} else if (len < 100 * 1024) {
			// 保留一位小数
			size = String.valueOf(len * 10 / 1024 / (float) 10) + "KB";
		} else if (len < 1024 * 1024) {
			// From 100 KB up to 1 MB only whole kilobytes are shown: 500000 / 1024 = 488 gives
			// "488KB".
			size = String.valueOf(len / 1024) + "KB";
		} else if (len < 10 * 1024 * 1024) {
			// 保留两位小数; keepZero 时强制保留零
			if (keepZero) {
				// For 1572864 bytes, 1572864*100/1024/1024 = 150 gives 1.5, so with keepZero it
				// prints "1.50MB" and without it "1.5MB".
				size = formatKeepTwoZero.format(len * 100 / 1024 / 1024 / (float) 100) + "MB";
			} else {
				size = String.valueOf(len * 100 / 1024 / 1024 / (float) 100) + "MB";
			}
		} else if (len < 100 * 1024 * 1024) {
			// 保留一位小数; keepZero 时强制保留零
			if (keepZero) {
				size = formatKeepOneZero.format(len * 10 / 1024 / 1024 / (float) 10) + "MB";
			} else {
				size = String.valueOf(len * 10 / 1024 / 1024 / (float) 10) + "MB";
			}
		} else if (len < 1024 * 1024 * 1024) {
			// From 100 MB up to 1 GB only whole megabytes are shown; larger sizes fall to the GB
			// branch with two decimals.
			size = String.valueOf(len / 1024 / 1024) + "MB";
		} else {
			// 保留两位小数
			size = String.valueOf(len * 100 / 1024 / 1024 / 1024 / (float) 100) + "GB";
		}
		return size;
	}
}
