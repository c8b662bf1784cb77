/*
 * Plain JVM unit tests, with no Robolectric runner, for static helpers in IdCardUtils and
 * DateUtils. Each test feeds fixed inputs and compares the results with expected strings formatted
 * by SimpleDateFormat in the default time zone; the last test checks the current week against the
 * clock.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The id-card check of real-name authentication and the date rules of reminders and charts. */
public class DateAndIdCardRulesTest {

    @Test
    public void idCardNeedsSeventeenDigitsAndTheRightCheckCode() {
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002X"));
        // A lowercase x in the check position is accepted like an uppercase X.
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002x"));
        assertTrue(IdCardUtils.isValidIdCard("440524188001010014"));
        // The first 17 digits match the valid number above and only the last character differs, so
        // the check code alone makes it fail.
        assertFalse(IdCardUtils.isValidIdCard("110105194912310021"));
        // Seventeen characters, one short of the full length, is rejected.
        assertFalse(IdCardUtils.isValidIdCard("11010519491231002"));
        // Letters among the first 17 characters are rejected even when the last one is a valid X.
        assertFalse(IdCardUtils.isValidIdCard("1101051949123100AX"));
    }

    @Test
    public void chineseDateBecomesSlashedOrStaysWhenUnreadable() {
        assertEquals("2012/07/26", DateUtils.convertChineseDate("2012年07月26日"));
        // Input without the 年月日 markers comes back unchanged.
        assertEquals("26.07.2012", DateUtils.convertChineseDate("26.07.2012"));
    }

    @Test
    public void timesRoundToTheNearestHalfHour() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Minutes of 14 round down to :00 and 16 up to :30; 44 stays at :30 and 46 carries into
        // the next hour.
        assertEquals("2024/03/05 10:00", f.format(DateUtils.roundToHalfHour(f.parse("2024/03/05 10:14").getTime())));
        assertEquals("2024/03/05 10:30", f.format(DateUtils.roundToHalfHour(f.parse("2024/03/05 10:16").getTime())));
        assertEquals("2024/03/05 10:30", f.format(DateUtils.roundToHalfHour(f.parse("2024/03/05 10:44").getTime())));
        assertEquals("2024/03/05 11:00", f.format(DateUtils.roundToHalfHour(f.parse("2024/03/05 10:46").getTime())));
    }

    @Test
    public void aPastWeekRunsMondayToSunday() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Wednesday 6 March 2024
        List<Long> week = DateUtils.getWeekRange(f.parse("2024-03-06").getTime(), 0);
        // Index 0 is the Monday and index 1 the Sunday of the week holding the date; an offset of
        // -1 moves the whole range one week back.
        assertEquals("2024-03-04", f.format(week.get(0)));
        assertEquals("2024-03-10", f.format(week.get(1)));
        List<Long> before = DateUtils.getWeekRange(f.parse("2024-03-06").getTime(), -1);
        assertEquals("2024-02-26", f.format(before.get(0)));
    }

    @Test
    public void theCurrentWeekEndsNow() {
        long now = System.currentTimeMillis();
        List<Long> week = DateUtils.getWeekRange(now, 0);
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(week.get(0));
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        // For the current week, the end is the present moment rather than the coming Sunday: at or
        // after now and less than a minute past it.
        assertTrue(week.get(1) >= now && week.get(1) - now < 60000);
    }
}
