/*
 * Formats money amounts for display and spells them out in Chinese capital numerals. formatAmount
 * scales large amounts down by ten thousand, can relabel a unit TextView, and rounds to two
 * places; its String overload parses first and falls back to "0". toChinese splits an amount
 * string at the decimal point and turns each part into a digit array with toArray. It asks isMust5
 * whether the 万 unit must be written for a zero fifth digit, then joins the output of
 * getChineseInteger and getChineseDecimal. The three BigDecimal fields are public and non-final,
 * so other code can change these thresholds for every caller.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountUtils {

    /**
     * Threshold of 10,000,000; only amounts strictly above it are divided by UP_UNIT.
     */
    public static BigDecimal UP_UNIT_AMOUNT = new BigDecimal(10000 * 1000);
    public static BigDecimal AMOUNT_SHOW_DIALOG = new BigDecimal(10000);
    public static BigDecimal UP_UNIT = new BigDecimal(10000);

    /**
     * 格式化金额（超过 UP_UNIT_AMOUNT 时除以 UP_UNIT 并显示为“亿元”）
     * deci_i 小数点 2位
     *
     */
    public static String formatAmount(BigDecimal amount, final TextView unit) {
        try {
            // Example: 12,345,678 exceeds the threshold, becomes 1234.5678, then rounds to
            // 1234.57; exactly 10,000,000 is not divided. The unit label is only set on this
            // branch, so a reused TextView keeps whatever text it had for smaller amounts.
            if (amount.compareTo(UP_UNIT_AMOUNT) > 0){
                // 大于 10,000,000
                amount = amount.divide(UP_UNIT);
                if (unit != null) {
                    unit.setText("亿元");
                }
            }
            int deci_i = 2;
            amount = amount.setScale(deci_i, RoundingMode.HALF_UP);
            // stripTrailingZeros drops zero decimals (100.00 gives 100), and toPlainString keeps
            // that from printing as 1E+2.
            return amount.stripTrailingZeros().toPlainString();
        }
        catch (Exception e) {
            return "0";
        }
    }


    /**
     * Digit glyphs indexed by digit value 0 to 9.
     */
    private static final String[] NUMBERS = { "零", "壹", "贰", "叁", "肆", "伍",
            "陆", "柒", "捌", "玖" };
    /**
     * Integer place units indexed by position counted from the ones digit, so index 4 is 万 and
     * index 8 is 亿; its 16 entries cap the integer part at 16 digits.
     */
    private static final String[] IUNIT = { "元", "拾", "佰", "仟", "万", "拾", "佰",
            "仟", "亿", "拾", "佰", "仟", "万", "拾", "佰", "仟" };
    /**
     * Units for the first three decimal digits, in order tenths, hundredths, thousandths.
     */
    private static final String[] DUNIT = { "角", "分", "厘" };

    /**
     * 人民币转成大写
     *
     * @param string 人民币字符串(保留小数点后3位)
     */
    public static String toChinese(String string) {
        String integerPart = ""; // 整数部分
        String decimalPart = ""; // 小数部分
        // 去掉逗号
        string = string.replaceAll(",", "");

        // 以"."分割
        if (string.indexOf(".") > 0) {
            integerPart = string.substring(0, string.indexOf("."));
            decimalPart = string.substring(string.indexOf(".") + 1);
        } else if (string.indexOf(".") == 0) {
            decimalPart = string.substring(1);
        } else {
            integerPart = string;
        }

        // 去掉为0的整数位 如 007--》7，整数部分为0时视为空
        if (!integerPart.equals("")) {
            // Round-tripping through long strips leading zeros; a non-digit or a value beyond the
            // long range throws NumberFormatException to the caller. A zero integer part becomes
            // empty so only decimal units are written, e.g. "0.5" gives 伍角.
            long temp = Long.parseLong(integerPart);
            integerPart = Long.toString(temp);
            if (integerPart.equals("0")) {
                integerPart = "";
            }
        }
        // 超出单位转换范围
        if (integerPart.length() > IUNIT.length) {
            System.out.println(string + ":超出处理能力");
            return string;
        }

        int[] integers = toArray(integerPart);
        boolean isMust5 = isMust5(integerPart);
        int[] decimals = toArray(decimalPart);
        // Example: "1,005.5" becomes integer 1005 and decimal 5, giving 壹仟零伍元 followed by 伍角.
        return getChineseInteger(integers, isMust5)
                + getChineseDecimal(decimals);
    }

    /**
     * 将字符串转为int数组
     *
     * @param number
     */
    private static int[] toArray(String number) {
        int[] array = new int[number.length()];
        for (int i = 0; i < number.length(); i++) {
            // Each character must be a digit, otherwise parseInt throws.
            array[i] = Integer.parseInt(number.substring(i, i + 1));
        }
        return array;
    }

    /**
     * 将整数部分转为汉字
     *
     * @param integers
     * @param isMust5
     */
    private static String getChineseInteger(int[] integers, boolean isMust5) {
        StringBuffer chineseInteger = new StringBuffer("");
        int length = integers.length;
        for (int i = 0; i < length; i++) {
            String key = "";
            String middle = "";
            // A zero digit writes no numeral: it may write the unit of a section boundary (万亿, 亿,
            // a conditional 万, or 元) and then 零 when the next digit is non-zero.
            if (integers[i] == 0) {// 取得"零"
                if ((length - i) == 13) {// 取得"万"（万亿位）
                    key = IUNIT[4];
                } else if ((length - i) == 9) {// 取得"亿"
                    key = IUNIT[8];
                } else if ((length - i) == 5 && isMust5) {// 取得"万"
                    key = IUNIT[4];
                } else if ((length - i) == 1) {// 取得"元"
                    key = IUNIT[0];
                } else {
                    key = "";
                }
                // Trace for 1005: at index 1 the next digit is also zero, so nothing is written;
                // at index 2 the next digit is 5, so 零 is written; indices 0 and 3 give 壹仟 and 伍元.
                if (length - i > 1 && integers[i + 1] != 0) {// 取得"零"
                    middle = NUMBERS[0];
                } else {
                    middle = "";
                }
            } else {
                key = "";
                middle = "";
            }
            if (integers[i] == 0) {// 数字为0时，只取单位与"零"
                key = key + middle;
            } else {// 取数
                // Non-zero digits take the unit for their position from the right, IUNIT[length -
                // i - 1].
                key = NUMBERS[integers[i]] + IUNIT[length - i - 1];
            }
            chineseInteger.append(key);
        }
        return chineseInteger.toString();
    }

    /**
     * 将小数部分转为汉字
     *
     * @param decimals
     */
    private static String getChineseDecimal(int[] decimals) {
        StringBuffer chineseDecimal = new StringBuffer("");
        for (int i = 0; i < decimals.length; i++) {
            // Digits after the third are ignored, and zero digits write nothing, so ".05" gives
            // 伍分.
            if (i == 3)
                break;
            String key = "";
            if (decimals[i] == 0) {// 取number:0
                key = "";
            } else {// 取数
                key = NUMBERS[decimals[i]] + DUNIT[i];
            }
            chineseDecimal.append(key);
        }
        return chineseDecimal.toString();
    }

    /**
     * 判断第5位数字的单位"万"是否应加
     *
     * @param integerStr
     */
    private static boolean isMust5(String integerStr) {
        // Checks whether the four digits just above the last four, the 万 section, hold any
        // non-zero value.
        int length = integerStr.length();
        if (length > 4) {
            String subInteger = "";
            // Example: 100000000 takes substring "0000", so no 万 follows 亿; 120000 takes "12" and
            // returns true.
            if (length > 8) {
                // 取得从低位数，第5到第8位的字串
                subInteger = integerStr.substring(length - 8, length - 4);
            } else {
                subInteger = integerStr.substring(0, length - 4);
            }
            // 取得整数值
            int value = Integer.parseInt(subInteger);
            return value > 0 ? true : false;
        } else {
            return false;
        }
    }

    /**
     * 格式化金额（超过 UP_UNIT_AMOUNT 时除以 UP_UNIT 并显示为“亿元”）
     * deci_i 小数点 2位
     *
     */
    public static String formatAmount(String amount, final TextView unit) {
        try {
            // Parse failures, including null or non-numeric text, return "0" before the BigDecimal
            // overload runs.
            BigDecimal amountBig = new BigDecimal(amount);
            return formatAmount(amountBig, unit);
        }
        catch (Exception e) {
            return "0";
        }
    }

}
