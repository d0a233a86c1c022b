/*
 * Calls each of the app's InputFilter classes the way the framework does when a character is typed
 * at the end of a field. It then checks what the field would hold afterwards for amounts, rates, a
 * signed range, a length cap, Chinese-only, special-character and blank rules.
 */
package zwc.com.cloverstudio.app.rongzhi.core.inputfilter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannedString;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules of the amount, rate, range, length, Chinese, special-character and empty filters. */
@RunWith(RobolectricTestRunner.class)
public class InputFiltersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** What the field holds after typing {@code typed} at the end of {@code text}. */
    private static String type(InputFilter filter, String text, String typed) {
        // Start and end are both the text length: a caret at the end with nothing selected. By the
        // InputFilter contract, null keeps the typed text and any returned text replaces it, so ""
        // drops it.
        CharSequence out = filter.filter(typed, 0, typed.length(), new SpannedString(text), text.length(), text.length());
        return text + (out == null ? typed : out.toString());
    }

    @Test
    public void amountKeepsTwoDecimalsAndStaysUnderTheMaximum() {
        AmountInputFilter f = new AmountInputFilter(context, "max", "min");
        assertEquals("0", type(f, "", "0"));
        // A digit after a leading 0 is refused, and so are a third decimal, a second dot and a
        // seventh integer digit.
        assertEquals("0", type(f, "0", "5"));
        assertEquals("0.", type(f, "0", "."));
        assertEquals("12.5", type(f, "12.", "5"));
        assertEquals("12.55", type(f, "12.55", "1"));
        assertEquals("12.5", type(f, "12.5", "."));
        assertEquals("999999", type(f, "999999", "9"));
        assertEquals("12345", type(f, "1234", "5"));
        // String.valueOf would print "null" for a null result, so this passes only if the filter
        // returns the typed "3" itself.
        assertEquals("3", String.valueOf(f.filter("3", 0, 1, new SpannedString("12.55"), 2, 2))); // the integer part of 12.55 stays editable
    }

    @Test
    public void rateIsAtMost36WithThreeDecimals() {
        RateInputFilter f = new RateInputFilter(context, "rate");
        // 37 exceeds 36 and is refused, while 36 is kept. A leading dot, letters, a digit after a
        // leading 0 and a fourth decimal are refused too.
        assertEquals("3", type(f, "3", "7"));
        assertEquals("36", type(f, "3", "6"));
        assertEquals("", type(f, "", "."));
        assertEquals("4", type(f, "4", "a"));
        assertEquals("0", type(f, "0", "1"));
        assertEquals("4.125", type(f, "4.12", "5"));
        assertEquals("4.125", type(f, "4.125", "1"));
    }

    @Test
    public void minMaxAllowsALeadingMinusAndKeepsTheRange() {
        MinMaxInputFilter f = new MinMaxInputFilter(-36, 36, context, "range");
        // A lone minus is kept as unfinished input. -37 falls outside −36..36 and is refused.
        assertEquals("-", type(f, "", "-"));
        assertEquals("-3", type(f, "-3", "7"));
        assertEquals("-36", type(f, "-3", "6"));
        assertEquals("0", type(f, "0", "1"));
        assertEquals("", type(f, "", "."));
    }

    @Test
    public void textFiltersDropWhatTheirRuleForbids() {
        // An insert that would pass 3 characters is dropped whole rather than cut: "ab" plus
        // "cdef" stays "ab", not "abc".
        assertEquals("ab", type(new LengthInputFilter(context, 3), "ab", "cdef"));
        assertEquals("abc", type(new LengthInputFilter(context, 3), "ab", "c"));
        assertEquals("abc", type(new LengthInputFilter(context, 3), "abc", "d"));
        assertEquals("a", type(new EmptyInputFilter(context, "empty"), "a", " "));
        assertEquals("公司", type(new ChineseInputFilter(context, "cn"), "公司", "a"));
        assertEquals("公司名", type(new ChineseInputFilter(context, "cn"), "公司", "名"));
        assertEquals("ab", type(new SpecInputFilter(context, "spec"), "ab", "#"));
        assertEquals("abc", type(new SpecInputFilter(context, "spec"), "ab", "c"));
    }
}
