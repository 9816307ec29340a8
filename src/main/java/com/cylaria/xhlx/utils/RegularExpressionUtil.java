/*
 * Static format checks for phone, ID card, bank card and password strings; each returns false for
 * null, and the ID check relies on a strict date parser.
 */
package com.cylaria.xhlx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RegularExpressionUtil {

    /**
     * 手机号: 11 digits starting with 13x-19x
     */
    public static boolean vertifyPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 身份证号: 18 characters with a valid birth date and check character (15-digit cards: date only)
     */
    public static boolean vertifyIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("^[1-9]\\d{14}$")) {
            // A 15-digit number holds a six-digit date, e.g. 491231, which gets 19 put in front to
            // become 19491231 before parsing.
            return isDate("19" + idCard.substring(6, 12));
        }
        if (!idCard.matches("^[1-9]\\d{16}[\\dXx]$") || !isDate(idCard.substring(6, 14))) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight. The sum mod 11 indexes
            // checks, so a remainder of 2 requires X; a lower-case x is accepted through
            // toUpperCase.
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == checks.charAt(sum % 11);
    }

    /**
     * 银行卡号: 16 to 19 digits passing the Luhn check
     */
    public static boolean isBankCard(String cardNum) {
        if (cardNum == null || !cardNum.matches("^\\d{16,19}$")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardNum.length() - 1; i >= 0; i--) {
            int d = cardNum.charAt(i) - '0';
            // Every second digit from the right is doubled, and a result over 9 loses 9, e.g. 7
            // gives 14, then 5.
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /**
     * 密码: 6 to 20 characters without spaces
     */
    public static boolean checkPassword(String password) {
        return password != null && password.matches("^\\S{6,20}$");
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient, so an impossible date such as a 13th month throws instead of rolling over.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
