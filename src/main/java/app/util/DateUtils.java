/*
 * Converts millisecond timestamps to display strings and back, and computes day, week and month
 * boundaries with Calendar. Most formatters share the one static formatter and apply their own
 * pattern immediately before each format call. Methods needing a second pattern at the same time
 * build their own SimpleDateFormat instead. The relative formatters compare calendar year first
 * and day-of-year second, so the today, yesterday and day-before labels appear only within one
 * calendar year. Range methods cap their end at the current moment.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    /**
     * Shared pattern holder built with the default locale and time zone; every user calls
     * applyPattern first, because otherwise the pattern left by the previous caller would be
     * reused.
     */
    public static final SimpleDateFormat formatter = new SimpleDateFormat();

    /**
     * Accepts any SimpleDateFormat pattern; for example, the pattern yyyy-MM-dd gives the local
     * calendar date of millis.
     */
    public static String formatWithPattern(long millis, String pattern) {
        formatter.applyPattern(pattern);
        return formatter.format(millis);
    }


    public static String convertChineseDate(String dateStr) {

        // Parses a date written with the year, month and day characters and rewrites it with
        // slashes; on any failure the input string is returned unchanged.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
            return sdf1.format(sdf.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }


    /**
     * 转成相对日期格式
     *
     * @param timestamp
     * @return
     */
    public static String formatRelativeDate(long timestamp) {

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        // Days are compared only inside one calendar year, so the last day of a year seen on the
        // first day of the next takes the other-year branch and prints the full year-month-day
        // form, not the yesterday label.
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // Positive for past days; a later day in the same year gives a negative interval and
            // falls through to the month-day form.
            int interval = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            // Intervals 0, 1 and 2 map to the today, yesterday and day-before labels; any other
            // day in the same year prints month and day.
            if (interval == 0) {
                return "今天";
            } else if (interval == 1) {
                return "昨天";
            } else if (interval == 2) {
                return "前天";
            } else {

                return formatMonthDayChinese(timestamp);
            }
        } else {
            return formatFullChineseDate(timestamp);
        }
    }

    /**
     * Uses the same day labels as formatRelativeDate, but other years also print only month and
     * day, so the year never appears.
     */
    public static String formatRelativeShortDate(long timestamp) {

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int interval = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            if (interval == 0) {
                return "今天";
            } else if (interval == 1) {
                return "昨天";
            } else if (interval == 2) {
                return "前天";
            } else {

                return formatMonthDayChinese(timestamp);
            }
        } else {
            return formatMonthDayChinese(timestamp);
        }
    }

    /**
     * Current-year timestamps print MM/dd; any other year prints yyyy/MM/dd so the year is not
     * ambiguous.
     */
    public static String formatMonthDayOrFull(long timestamp) {

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return formatMonthDay(timestamp);
        } else {
            return formatDate(timestamp);
        }
    }

    /**
     * Outside the two-days-back window this prints only the day of month with the day character;
     * the month is never included.
     */
    public static String formatRelativeDay(long timestamp) {

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int interval = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            if (interval == 0) {
                return "今天";
            } else if (interval == 1) {
                return "昨天";
            } else if (interval == 2) {
                return "前天";
            } else {
                return formatDayOfMonth(timestamp);
            }
        } else {
            return formatDayOfMonth(timestamp);
        }
    }

    public static String formatMonthDay(long timestamp) {
        formatter.applyPattern("MM/dd");
        return formatter.format(timestamp);
    }

    /**
     * The date text is produced before formatTime re-applies HH:mm on the same formatter, so the
     * concatenation order keeps both parts correct.
     */
    public static String formatMonthDayTime(long timestamp) {
        formatter.applyPattern("MM/dd");
        return formatter.format(timestamp) +" "+formatTime(timestamp);
    }

    public static String formatTime(long timestamp) {
        formatter.applyPattern("HH:mm");
        return formatter.format(timestamp);
    }

    public static String formatAmPmTime(long timestamp) {
        // Builds its own formatter, leaving the shared one's pattern untouched; hh is the 12-hour
        // clock, and the text for the am/pm marker follows the default locale.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("a hh:mm");
        return simpleDateFormat.format(timestamp);
    }

    public static String formatWeekday(long timestamp) {
        return formatWeekdayName(timestamp);
    }

    public static String formatWeekdayName(long timestamp) {
        // Pattern E gives the short weekday name in the default locale.
        formatter.applyPattern("E");
        return formatter.format(timestamp);
    }

    public static String formatYearMonth(long timestamp) {
        formatter.applyPattern("yyyy/MM");
        return formatter.format(timestamp);
    }

    /**
     * 返回简化格式日期，例如："2012/07/26"
     *
     * @param timestamp
     * @return
     */
    public static String formatDate(long timestamp) {
        formatter.applyPattern("yyyy/MM/dd");
        return formatter.format(timestamp);
    }

    public static String formatDateTime(long timestamp) {
        formatter.applyPattern("yyyy/MM/dd HH:mm");
        return formatter.format(timestamp);
    }

    public static String formatIsoDate(long timestamp) {
        formatter.applyPattern("yyyy-MM-dd");
        return formatter.format(timestamp);

    }

    public static String formatDayOfMonth(long timestamp) {
        formatter.applyPattern("dd日");
        return formatter.format(timestamp);
    }

    public static String formatMonthChinese(long timestamp) {
        formatter.applyPattern("MM月");
        return formatter.format(timestamp);
    }

    public static String formatMonthDayChinese(long timestamp) {
        formatter.applyPattern("MM月dd日");
        return formatter.format(timestamp);
    }

    public static String formatMonthDayDot(long timestamp) {
        formatter.applyPattern("MM.dd");
        return formatter.format(timestamp);
    }


    public static String formatYearMonthChinese(long timestamp) {
        formatter.applyPattern("yyyy年MM月");
        return formatter.format(timestamp);
    }

    public static String formatFullChineseDate(long timestamp) {
        formatter.applyPattern("yyyy年MM月dd日");
        return formatter.format(timestamp);
    }

    public static String formatFullChineseDateWithWeekday(long timestamp) {
        return formatFullChineseDate(timestamp) + " " + formatWeekdayName(timestamp);
    }

    /**
     * 四舍五入到最近的半点时间
     *
     * @param timeMillis
     * @return
     */
    public static long roundToHalfHour(long timeMillis) {
        // Rounds to the nearest :00 or :30 on the local clock, and drops seconds and milliseconds.
        // Ties round down: minute 15 goes to :00 and minute 45 to :30.
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            // Formatting and then parsing through the same minute-level pattern truncates the time
            // to the start of its minute.
            String strDate = formatter.format(new Date(timeMillis));

            // The minute is read from the text after the space and the colon; for example, 14:37
            // gives 37.
            int minute = Integer.parseInt(strDate.split(" ")[1].split(":")[1]);
            if (minute < 30) {
                int swop = 30 - minute;
                // First half hour: swop is the distance up to :30. Minute 20 gives 10 < 20, so 10
                // minutes are added to reach :30. Minute 10 gives 20, which is not < 10, so 10
                // minutes are taken off to reach :00.
                if (Math.abs(swop) < minute) {
                    date = new Date(formatter.parse(strDate).getTime() + swop * 60 * 1000);
                } else {
                    date = new Date(formatter.parse(strDate).getTime() - minute * 60 * 1000);
                }
            } else {
                int swop = 60 - minute;
                // Second half hour: swop is the distance up to the next hour. Minute 50 gives 10 <
                // 20, so 10 minutes are added to reach the next hour. Minute 40 gives 20, which is
                // not < 10, so 10 minutes are subtracted to reach :30.
                if (Math.abs(swop) < minute - 30) {
                    date = new Date(formatter.parse(strDate).getTime() + swop * 60 * 1000);
                } else {
                    date = new Date(formatter.parse(strDate).getTime() - (minute - 30) * 60 * 1000);
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 该日期是否在今天之后
     *
     * @param timestamp
     * @return
     */
    public static boolean isInPast(long timestamp) {
        // Returns true when the timestamp's calendar day is after today: a later day in the same
        // year gives a negative interval, and any later year returns true. Today and all earlier
        // days return false.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int interval = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            return interval < 0;
        } else {
            return target.get(Calendar.YEAR) > now.get(Calendar.YEAR);
        }
    }

    /**
     * 返回当前时间，例如23:25
     *
     * @return currentTime String
     */
    public static String formatCurrentTime() {
        long timestamp = System.currentTimeMillis();
        return formatTime(timestamp);
    }

    /**
     * 获得指定日期范围
     *
     * @param timestamp     时间戳
     * @param difWeekNumber 日期偏差(在当前日期的基础上上下浮动)
     * @return 周日期范围
     */
    public static List<Long> getWeekRange(long timestamp, int difWeekNumber) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));

        // Moves by whole weeks; the lenient Calendar normalises an out-of-range day, so day 3
        // minus 7 lands in the previous month. Hour and minute keep their input values, because
        // set(y, m, d) leaves the time fields alone.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + difWeekNumber * 7);

        // Days to step back to Monday. DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Wednesday
        // (4) gives 2 and Sunday gives 6, which treats Sunday as the last day of the week.
        int mondayPlus = (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6 : calendar.get(Calendar.DAY_OF_WEEK) - 2);

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - mondayPlus);

        long monday = calendar.getTimeInMillis();

        // Sunday is six days after that Monday, at the same time of day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + 6);
        long sunday = calendar.getTimeInMillis();

        List<Long> list = new ArrayList<>();
        list.add(monday);

        // A week still in progress ends at the current moment instead of its Sunday; the list
        // always holds the start first and the end second.
        if (sunday > Calendar.getInstance().getTimeInMillis()) {
            list.add(Calendar.getInstance().getTimeInMillis());
        } else {
            list.add(sunday);
        }
        return list;
    }

    /**
     * yyyy-MM-dd 转 MM-dd
     *
     * @param dateFormat
     * @return
     */
    public static String convertToMonthDay(String dateFormat) {

        // Returns the input unchanged when it does not parse as yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date d1 = sdf.parse(dateFormat);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
            dateFormat = sdf1.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    /**
     * 根据参数获取前后距离指定日期的日期时间戳
     *
     * @param timeStamp
     * @param setDiffer 天
     * @return
     */
    public static long shiftDays(long timeStamp, int setDiffer) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        // The lenient Calendar carries day overflow across month and year ends in either
        // direction, so a negative setDiffer moves backwards; the time of day is kept.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + setDiffer);
        return calendar.getTimeInMillis();
    }

    /**
     * 根据参数获取前后距离指定日期的月份时间戳
     *
     * @param timeStamp
     * @param setDiffer 月
     * @return
     */
    public static long shiftMonths(long timeStamp, int setDiffer) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        // The day of month is kept, so the 31st shifted into a 30-day month rolls one day into the
        // following month.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + setDiffer, calendar.get(Calendar.DATE));
        long timestamp = calendar.getTimeInMillis();
        return calendar.getTimeInMillis();
    }

    /**
     * 重新格式化日期
     *
     * @param dateFormat
     * @return
     */
    public static String reformatDate(String dateFormat, String pattern) {

        try {
            // The input is read with the caller's pattern and always written as yyyy/MM/dd; on any
            // failure the original string comes back.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date d1 = sdf.parse(dateFormat);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
            dateFormat = sdf1.format(d1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    /**
     * 根据参数获取前后距离指定日期的月份毫秒,并格式化为yyyy/MM
     *
     * @param timeStamp
     * @param setDiffer 月
     * @return
     */
    public static String shiftMonthFormatted(long timeStamp, int setDiffer) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));

        // Day 1 is set together with the shifted month, so differences in month length cannot push
        // the result into another month before it is formatted.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + setDiffer, 1);
        long timestamp = calendar.getTimeInMillis();
        return formatYearMonth(calendar.getTimeInMillis());
    }


    /**
     * 获得指定月份的日期范围
     *
     * @param timeStamp     时间戳
     * @param difMonthCount 偏差月数(在当前月份的基础上上下浮动)
     * @return 月份日期范围
     */
    public static List<Long> getMonthRange(long timeStamp, int difMonthCount) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        // Day 1 is set before the month is shifted, so the 31st does not roll into the month
        // after a shorter target month.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + difMonthCount);
        System.out.println(calendar.getActualMaximum(Calendar.DATE));
        long monStart = calendar.getTimeInMillis();
        // getActualMaximum gives the target month's length, for example 29 for a leap February, so
        // the end falls on its last day at the input's time of day.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        long monEnd = calendar.getTimeInMillis();
        List<Long> list = new ArrayList<>();
        list.add(monStart);
        // As in getWeekRange, the current month's range ends now rather than on its last day.
        if (monEnd > Calendar.getInstance().getTimeInMillis()) {
            list.add(Calendar.getInstance().getTimeInMillis());
        } else {
            list.add(monEnd);
        }
        return list;
    }


    /**
     * 获得指定日期范围的文本描述
     *
     * @param timestamp     时间戳
     * @param difWeekNumber 偏差(在当前日期的基础上上下浮动)
     * @return 周日期范围
     */
    public static String getWeekRangeText(long timestamp, int difWeekNumber) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + difWeekNumber * 7);

        int mondayPlus = (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6 : calendar.get(Calendar.DAY_OF_WEEK) - 2);

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - mondayPlus);

        long monday = calendar.getTimeInMillis();

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + 6);
        long sunday = calendar.getTimeInMillis();

        // Uses the same Monday-to-Sunday computation as getWeekRange; an unfinished week is
        // labelled with the today word instead of an end date.
        if (sunday > Calendar.getInstance().getTimeInMillis()) {
            return formatDate(monday) + "-" + "今天";
        } else {
            return formatDate(monday) + "-" + formatDate(sunday);
        }

    }

    /**
     * 将字符串日期转换为毫秒表示
     *
     * @param datestr
     * @param pattern
     * @return
     */
    public static long parseToMillis(String datestr, String pattern) {
        // Uses the shared formatter, so pattern must describe datestr exactly; a parse failure or
        // null input returns 0, which callers receive as the epoch.
        try {
            formatter.applyPattern(pattern);
            Date date = formatter.parse(datestr);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 根据参数获取前后距离指定日期的日期字符串.
     *
     * @param timeStamp
     * @param setDiffer 距离当前日期的距离(天)
     * @return 格式化日期yyyy/MM/dd
     */
    public static String shiftDaysFormatted(long timeStamp, int setDiffer) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + setDiffer);
        long timestamp = calendar.getTimeInMillis();
        return formatDate(timestamp);
    }


    /**
     * 格式化日期(含时间)，如果为今天则为"16:50"，如果是昨天"昨天 16:50"，如果是前天"前天 16:50"，
     * 如果是今年("08月15日 16:50")，如果是今年以外("2012年08月05日 13:40")
     *
     * @param timestamp
     * @return
     */
    public static String formatSmartDateTime(long timestamp) {

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int interval = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            if (interval == 0) {
                return formatTime(timestamp);
            } else if (interval == 1) {
                return "昨天 " + formatTime(timestamp);
            } else if (interval == 2) {
                return "前天 " + formatTime(timestamp);
            } else {
                // Each branch formats its date part first and calls formatTime last, because
                // formatTime switches the shared formatter to HH:mm.
                return formatMonthDayChinese(timestamp) + " " + formatTime(timestamp);
            }
        } else {
            return formatFullChineseDate(timestamp) + " " + formatTime(timestamp);
        }
    }

    /**
     * 格式化日期(含时间)，如果为今天则为"16:50"，如果是昨天"昨天 16:50"，如果是前天"前天 16:50"，
     * 如果是今年("08/15 16:50")，如果是今年以外("2012/08/05 13:40")
     *
     * @param timestamp
     * @return
     */
    public static String formatRelativeDateTime(long timestamp) {

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int interval = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            if (interval == 0) {

                return formatTime(timestamp);
            } else if (interval == 1) {
                return "昨天 " + formatTime(timestamp);
            } else if (interval == 2) {
                return "前天 " + formatTime(timestamp);
            } else {
                // Slash variant of formatSmartDateTime: MM/dd within the current year and
                // yyyy/MM/dd otherwise.
                return formatMonthDay(timestamp) + " " + formatTime(timestamp);
            }
        } else {
            return formatDate(timestamp) + " " + formatTime(timestamp);
        }
    }

    /**
     * 相隔时间超过5分钟
     *
     * @param current
     * @param previous
     * @return
     */
    public static boolean isGapOverFiveMinutes(long current, long previous) {
        // 300000 ms is 5 × 60 × 1000. The comparison is strict, so exactly five minutes returns
        // false, and so does a negative gap where previous is later than current.
        return current - previous > 300000;
    }

}
