/*
 * Checks AmountUtils' amount rounding, its switch of the unit label and its amounts in Chinese
 * capital numerals. Also checks DateTimeTools' date ordering and calendar-quarter helpers,
 * including that the quarter helpers take times in either seconds or milliseconds.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;

/** AmountUtils' formatting and DateTimeTools' date and quarter checks. */
@RunWith(RobolectricTestRunner.class)
public class AmountAndDateRulesTest {

    @Test
    public void amountsAboveTenMillionSwitchTheUnit() {
        TextView unit = new TextView(RuntimeEnvironment.getApplication());
        unit.setText("万元");
        // Rounded to two decimals: 1234.567 gives 1234.57. Below the switch point the unit label
        // is left as it is.
        assertEquals("1234.57", AmountUtils.formatAmount(new BigDecimal("1234.567"), unit));
        assertEquals("万元", unit.getText().toString());
        // 15000000 in 万元 is 1500 in 亿元, since 1 亿 is 10000 万. The label TextView is rewritten to
        // match.
        assertEquals("1500", AmountUtils.formatAmount("15000000", unit));
        assertEquals("亿元", unit.getText().toString());
        // Text that is not a number gives "0", and a null unit view is accepted.
        assertEquals("0", AmountUtils.formatAmount("abc", null));
    }

    @Test
    public void amountInChineseCapitals() {
        assertEquals("壹万贰仟叁佰肆拾伍元陆角", AmountUtils.toChinese("12345.6"));
    }

    @Test
    public void dateChecks() {
        assertTrue(DateTimeTools.dateCheck("2026-01-01", "2026-01-02"));
        // dateCheck holds only when the first date is strictly earlier, while dateCheckWithEql
        // also accepts equal dates.
        assertFalse(DateTimeTools.dateCheck("2026-01-02", "2026-01-02"));
        assertTrue(DateTimeTools.dateCheckWithEql("2026-01-02", "2026-01-02"));
        assertFalse(DateTimeTools.dateCheckWithEql("2026-01-03", "2026-01-02"));
        assertEquals(-1, DateTimeTools.dateCompare("2026-01-01", "2026-03-01"));
        // dateCompare gives -1 for an earlier first date and -2 when a date cannot be parsed.
        assertEquals(-2, DateTimeTools.dateCompare("bad", "2026-03-01"));
    }

    @Test
    public void quartersAcceptSecondsAndMilliseconds() {
        // Only the date is set, so the current time of day stays. June 30 is still in the second
        // quarter at any hour, and July 1 is in the third.
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MAY, 20);
        long may = c.getTimeInMillis();
        c.set(2026, Calendar.JUNE, 30);
        long june = c.getTimeInMillis();
        c.set(2026, Calendar.JULY, 1);
        long july = c.getTimeInMillis();
        // The May time is passed in seconds (divided by 1000) yet still maps to the second
        // quarter. The same-quarter check also mixes milliseconds with seconds.
        assertEquals("2026年第二季度", DateTimeTools.changeMillsecondToQuarter(may / 1000));
        assertEquals("(04-01 00:00~06-30 23:59)", DateTimeTools.changeMillsecondToQuarterDateRange(may));
        assertTrue(DateTimeTools.compareMillsecondInSameQuarter(may, june / 1000));
        assertFalse(DateTimeTools.compareMillsecondInSameQuarter(june, july));
    }
}
