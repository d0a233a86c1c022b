/*
 * Converts between epoch-millisecond timestamps and date strings in several fixed patterns,
 * compares "yyyy-MM-dd" date strings, and groups timestamps into calendar quarters. Every
 * formatter is a new SimpleDateFormat built per call with the default locale and time zone, so
 * results follow the device settings and no formatter is shared between threads. Parsing helpers
 * swallow ParseException and fall back to a sentinel: 0, -2, or false for the checks. The quarter
 * helpers first pass input through completMilliseconds, so ten-digit second timestamps are
 * accepted there, while the other conversions take milliseconds only.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期工具
 */
public class DateTimeTools {

    /**
     * Return codes of getAMOrPM.
     */
    public static final int AM = 1;
    public static final int PM = 2;

    public static int getAMOrPM(long mmSeconds) {
        // The hour is read in the default time zone as two digits, 00 to 23; the map covers all
        // 24, so the unboxing below never sees null. Hours 00-11 map to AM and 12-23 to PM, e.g.
        // 12:30 is PM.
        String str = changeMillsecondToDateStyle(mmSeconds, "HH");
        Map<String, Integer> map = getAPPMMap();
        return map.get(str);
    }

    private static Map<String, Integer> getAPPMMap() {
        // Builds a fresh map on every call.
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("00", AM);
        map.put("01", AM);
        map.put("02", AM);
        map.put("03", AM);
        map.put("04", AM);
        map.put("05", AM);
        map.put("06", AM);
        map.put("07", AM);
        map.put("08", AM);
        map.put("09", AM);
        map.put("10", AM);
        map.put("11", AM);
        map.put("12", PM);
        map.put("13", PM);
        map.put("14", PM);
        map.put("15", PM);
        map.put("16", PM);
        map.put("17", PM);
        map.put("18", PM);
        map.put("19", PM);
        map.put("20", PM);
        map.put("21", PM);
        map.put("22", PM);
        map.put("23", PM);
        return map;
    }

    /**
     * 取得系统当前时间 格式 "yyyy年MM月dd日 HH:mm:ss"
     *
     * @return 日期字符串
     */
    public static String getSystemNowDateStyleA() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy年MM月dd日 HH:mm:ss");
        String ts = dateFormat.format(new Date(System.currentTimeMillis()));
        return ts;
    }

    /**
     * 取得系统当前时间 格式 "yyyy-MM-dd HH:mm:ss"
     *
     * @return 日期字符串
     */
    public static String getSystemNowDateStyleB() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String ts = dateFormat.format(new Date(System.currentTimeMillis()));
        return ts;
    }

    /**
     * 取得系统当前时间 格式 "yyyy-MM-dd"
     *
     * @return 日期字符串
     */
    public static String getSystemNowDateStyleC() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String ts = dateFormat.format(new Date(System.currentTimeMillis()));
        return ts;
    }

    /**
     * 把日期字符串改变为时间戳
     *
     * @param date
     */
    public static Long changeDateStringToLong(String date) {
        Long ret = 0l;
        // Null or empty input and unparsable text both return 0. parse(String) need not consume
        // the whole string, so trailing text such as seconds is ignored.
        if (date != null && !date.equals("")) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                ret = sf.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 把日期字符串改变为时间戳
     *
     * @param date
     */
    public static Long changeDateStringToLongStyleB(String date) {
        Long ret = 0l;
        if (date != null && !date.equals("")) {
            // Same rules as changeDateStringToLong but date only, giving midnight of that day in
            // the default time zone.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                ret = sf.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 把时间戳改变为日期字符串
     *
     * @param date
     */
    public static String changeLongToDateString(long date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(new Date(date));
    }

    /**
     * Thin wrappers over changeMillsecondToDateStyle; input must be milliseconds, since ten-digit
     * seconds are not converted on this path.
     */
    public static String changeMillisecondToDateStyleA(long l) {
        return changeMillsecondToDateStyle(l, "yyyy-MM-dd HH:mm:ss");
    }

    public static String changeMillisecondToDateStyleB(long l) {
        return changeMillsecondToDateStyle(l, "yyyy-MM-dd");
    }

    public static String changeMillisecondToDateStyleC(long l) {
        return changeMillsecondToDateStyle(l, "yyyy 年 MM 月 dd 日");
    }

    public static String changeMillisecondToDateStyleD(long l) {
        return changeMillsecondToDateStyle(l, "yyyy 年 MM 月 dd 日 HH:mm");
    }

    public static String changeMillisecondToDateStyleE(long l) {
        return changeMillsecondToDateStyle(l, "yyyy-MM-dd HH:mm");
    }

    public static String changeMillisecondToDateStyleF(long l) {
        return changeMillsecondToDateStyle(l, "HH:mm");
    }

    public static String changeMillisecondToDateStyleG(long l) {
        return changeMillsecondToDateStyle(l, "MM/dd");
    }

    public static String changeMillisecondToDateStylehH(long l) {
        return changeMillsecondToDateStyle(l, "dd/MM");
    }

    private static String changeMillsecondToDateStyle(long l, String style) {
        // The GregorianCalendar round trip keeps the same instant, so this equals formatting new
        // Date(l) directly.
        Date d = new Date(l);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(d);
        SimpleDateFormat dd = new SimpleDateFormat(style);
        return dd.format(gc.getTime());
    }

    /**
     * 日期比较 参数字符串格式为"yyyy-MM-dd"
     *
     * @param startDate
     * @param endDate
     */
    public static int dateCompare(String startDate, String endDate) {
        // -2 marks a parse failure; otherwise Date.compareTo gives -1, 0 or 1 for start before,
        // equal to, or after end.
        int result = -2;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date1 = sdf.parse(startDate);
            Date date2 = sdf.parse(endDate);

            result = date1.compareTo(date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 日期比较 参数字符串格式为"yyyy-MM-dd"
     *
     * @param startDate
     * @param endDate
     */
    public static boolean dateCheck(String startDate, String endDate) {
        boolean result = false;
        int dateresult = -2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(startDate);
            Date date2 = sdf.parse(endDate);
            // Compares end against start, so the result is true only when end is a strictly later
            // day; a parse failure leaves -2 and returns false.
            dateresult = date2.compareTo(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateresult == 1) {
            result = true;
        }
        return result;
    }

    /**
     * 日期比较 参数字符串格式为"yyyy-MM-dd"
     *
     * @param startDate
     * @param endDate
     */
    public static boolean dateCheckWithEql(String startDate, String endDate) {
        boolean result = false;
        int dateresult = -2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(startDate);
            Date date2 = sdf.parse(endDate);
            dateresult = date2.compareTo(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Same as dateCheck but also true when both strings name the same day.
        if (dateresult == 1 || dateresult == 0) {
            result = true;
        }
        return result;
    }

    public static String changeMillsecondToQuarter(long l) {
        Calendar calendar = Calendar.getInstance();
        long tmpl = completMilliseconds(l);
        calendar.setTimeInMillis(tmpl);
        // Calendar.MONTH is zero-based, so indices 0-2 are the first quarter, 3-5 the second and
        // so on; e.g. index 4 gives 第二季度.
        int month = calendar.get(Calendar.MONTH);
        String seasonStr = "";
        if (month <= 2) {
            seasonStr = "一";
        } else if (month <= 5) {
            seasonStr = "二";
        } else if (month <= 8) {
            seasonStr = "三";
        } else if (month <= 11) {
            seasonStr = "四";
        }
        int year = calendar.get(Calendar.YEAR);
        return year + "年第" + seasonStr + "季度";
    }

    public static String changeMillsecondToQuarterDateRange(long l) {
        Calendar calendar = Calendar.getInstance();
        long tmpl = completMilliseconds(l);
        calendar.setTimeInMillis(tmpl);
        // Returns a fixed month-day range for the quarter without the year; the empty string
        // covers a month index above 11.
        if (calendar.get(Calendar.MONTH) <= 2) {
            return "(01-01 00:00~03-31 23:59)";
        } else if (calendar.get(Calendar.MONTH) <= 5) {
            return "(04-01 00:00~06-30 23:59)";
        } else if (calendar.get(Calendar.MONTH) <= 8) {
            return "(07-01 00:00~09-30 23:59)";
        } else if (calendar.get(Calendar.MONTH) <= 11) {
            return "(10-01 00:00~12-31 23:59)";
        }
        return "";
    }

    public static boolean compareMillsecondInSameQuarter(long first, long second) {
        Calendar calendar = Calendar.getInstance();
        long tmpl = completMilliseconds(first);
        calendar.setTimeInMillis(tmpl);
        int firstYearStr, secondYearStr;
        int firstSeasonStr, secondSeasonStr;
        firstYearStr = calendar.get(Calendar.YEAR);
        firstSeasonStr = calendar.get(Calendar.MONTH);
        tmpl = completMilliseconds(second);
        calendar.setTimeInMillis(tmpl);
        secondYearStr = calendar.get(Calendar.YEAR);
        secondSeasonStr = calendar.get(Calendar.MONTH);
        // Quarters match only within the same year; each branch checks that both month indices
        // fall in the same three-month block, e.g. 3 and 5 share a block but 2 and 3 do not.
        if (firstYearStr != secondYearStr) {
            return false;
        } else {
            if (firstSeasonStr <= 2 && secondSeasonStr <= 2) {
                return true;
            } else if (firstSeasonStr <= 5 && firstSeasonStr > 2 && secondSeasonStr <= 5 && secondSeasonStr > 2) {
                return true;
            } else if (firstSeasonStr <= 8 && firstSeasonStr > 5 && secondSeasonStr <= 8 && secondSeasonStr > 5) {
                return true;
            } else if (firstSeasonStr <= 11 && firstSeasonStr > 8 && secondSeasonStr <= 11 && secondSeasonStr > 8) {
                return true;
            }
        }
        return false;
    }

    // 10 位的秒级时间戳补齐为毫秒
    private static long completMilliseconds(long l) {
        // Only the character count is tested: ten characters, such as 1234567890, are treated as
        // seconds and become 1234567890000. The minus sign counts, so a negative nine-digit value
        // is also multiplied, and second values of other lengths pass through unchanged.
        long tmpl = l;
        if (Long.toString(l).length() == 10) {
            tmpl = l * 1000;
        }
        return tmpl;
    }
}
