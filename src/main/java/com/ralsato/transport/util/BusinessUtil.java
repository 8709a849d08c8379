/*
 * Static format checks for business identifiers, each using a regular expression. Two of the
 * checks add a modulo-7 check digit, and plates must begin with a prefix from a fixed table.
 */
package com.ralsato.transport.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BusinessUtil {
	/**
	 * Only the keys are read, by checkPlate, as the allowed three-character plate prefixes.
	 */
	private static Map<String, String> city = new HashMap<String, String>();
	static {
		city.put("010", "京");
		city.put("022", "津");
		city.put("021", "沪");
		city.put("023", "渝");
		city.put("311", "冀");
		city.put("451", "黑");
		city.put("431", "吉");
		city.put("024", "辽");
		city.put("371", "豫");
		city.put("571", "浙");
		city.put("591", "闽");
		city.put("531", "鲁");
		city.put("731", "湘");
		city.put("028", "川");
		city.put("029", "陕");
		city.put("971", "青");
		city.put("931", "甘");
		city.put("351", "晋");
		city.put("025", "苏");
		city.put("551", "皖");
		city.put("791", "赣");
		city.put("027", "鄂");
		city.put("020", "粤");
		city.put("898", "琼");
		city.put("851", "贵");
		city.put("871", "云");
		city.put("891", "藏");
		city.put("951", "宁");
		city.put("771", "桂");
		city.put("471", "蒙");
		city.put("991", "新");
	}

	/**
	 * Accepts 10 or 12 digits. For 10 digits, the first nine read as a number, modulo 7, must
	 * equal the last digit: 123456789 % 7 = 1, so 1234567891 passes and 1234567890 fails.
	 */
	public static boolean checkConsignID(String ConsignID) {
		Pattern pattern = Pattern.compile("[0-9]{10}|[0-9]{12}");
		Matcher matcher = pattern.matcher(ConsignID);

		if (matcher.matches()) {
			if (ConsignID.length() == 10) {
				int num = Integer.parseInt(ConsignID.substring(0, 9));
				if (num % 7 != Integer.parseInt(ConsignID.substring(9))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static boolean checkPlate(String plate) {
		// Exactly nine characters: a prefix from the table, followed by six uppercase letters or
		// digits.
		if (plate.length() == 9) {
			Pattern pattern = Pattern.compile("([A-Z]|\\d){6}");
			Matcher matcher = pattern.matcher(plate.substring(3));
			if (city.containsKey(plate.substring(0, 3)) && matcher.matches()) {
				return true;
			} 
			
		}
		return false;
	}

	public static boolean checkQianFeng(String num) {
		// Any number of leading F, including none, then exactly seven digits, for example
		// FF1234567.
		Pattern pattern = Pattern.compile("(F*)(\\d{7})");
		Matcher matcher = pattern.matcher(num);
		return matcher.matches();
	}

	/**
	 * Accepts 13 or 15 digits, or F plus 8 digits. Only the 13-digit form is checked, using the
	 * tenth digit, so 1234567891000 passes.
	 */
	public static boolean checkSub(String ConsignID) {
		Pattern pattern = Pattern.compile("(\\d{13})|(\\d{15})|(F\\d{8})");
		Matcher matcher = pattern.matcher(ConsignID);
		if (matcher.matches()) {
			if (ConsignID.length() == 13) {
				int num = Integer.parseInt(ConsignID.substring(0, 9));
				if (num % 7 != Integer.parseInt(ConsignID.substring(9, 10))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	public static boolean checkReturn(String ConsignID) {
		Pattern pattern = Pattern.compile("H\\d{7}");
		Matcher matcher = pattern.matcher(ConsignID);
		return matcher.matches();
	}

}
