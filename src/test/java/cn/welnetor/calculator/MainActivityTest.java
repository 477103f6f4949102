/*
 * Robolectric tests drive the calculator activity by clicking its buttons by their labels and
 * reading the display TextView. They check operator precedence, percent, rounding, errors, clear,
 * delete and sign handling. The static doubleCal is also called directly.
 */
package cn.welnetor.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance per test method, so each test starts from a freshly set-up
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Presses the layout's keys named by their labels, separated by spaces, and returns the display. */
    private String press(String keys) {
        for (String key : keys.split(" ")) {
            ArrayList<View> found = new ArrayList<>();
            // Matching is by contained text, so the display or other views may also match.
            activity.findViewById(android.R.id.content).findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            // Only buttons are kept; if none matches, get(0) throws and the test fails.
            found.removeIf(view -> !(view instanceof Button));
            found.get(0).performClick();
        }
        return ((TextView) activity.findViewById(R.id.textView20)).getText().toString();
    }

    @Test
    public void screenOpensWithZero() {
        assertEquals("0", ((TextView) activity.findViewById(R.id.textView20)).getText().toString());
    }

    @Test
    public void digitsBuildTheOperand() {
        assertEquals("1234567890", press("1 2 3 4 5 6 7 8 9 0"));
    }

    @Test
    public void timesAndDivideComeBeforePlusAndMinus() {
        assertEquals("11.0", press("2 + 3 × 4 − 6 ÷ 2 ="));
    }

    @Test
    public void percentDividesTheOperandByHundred() {
        assertEquals("0.5", press("5 0 % ="));
        // AC resets first; 50 % gives 0.5, and the digit 3 is then appended to it, giving 0.503.
        assertEquals("0.503", press("AC 5 0 % 3 ="));
    }

    @Test
    public void equalsRoundsToTwelvePlacesAndShowsErrors() {
        assertEquals("0.300000000000", press("0 . 1 + 0 . 2 ="));
        assertEquals("错误", press("AC 5 + ="));
        // The result 5.0 becomes the next operand, so (2+3)×4 gives 20.0.
        assertEquals("20.0", press("AC 2 + 3 = × 4 ="));
    }

    @Test
    public void pointAfterAnOperatorStartsTheOperandWithZero() {
        assertEquals("5.5", press("5 + . 5 ="));
    }

    @Test
    public void clearStartsAnew() {
        assertEquals("0", press("1 2 + 3 AC"));
        // Even a lone operand comes out of = in double form.
        assertEquals("4.0", press("4 ="));
    }

    @Test
    public void deleteRemovesTheLastDigit() {
        assertEquals("1", press("1 2 DEL"));
        assertEquals("4.0", press("+ 3 ="));
    }

    @Test
    public void minusAfterAnOperatorIsASign() {
        // The second minus is read as a sign, so 5 − (−3) gives 8.0.
        assertEquals("8.0", press("5 − − 3 ="));
    }

    @Test
    public void doubleCalRefusesOtherOperators() {
        Exception e = assertThrows(Exception.class, () -> MainActivity.doubleCal(1, 2, '^'));
        assertEquals("illegal operator!", e.getMessage());
    }
}
