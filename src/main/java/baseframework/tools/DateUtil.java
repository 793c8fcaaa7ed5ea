/*
 * Converts dates between strings, Date, Calendar and epoch milliseconds using SimpleDateFormat
 * patterns. It also builds display text: relative "friendly" times and clock-style durations. A
 * new formatter is made on every call, so no formatter state is shared between calls. Parse
 * failures are printed and turned into null, 0 or "" depending on the return type, and these
 * values flow onward. For example, StringToString passes a null Date on to DateToString, which
 * then yields "".
 */
package baseframework.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static final String DATE_FORMAT_TYPE_1 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_TYPE_2 = "MM月dd日 HH:mm";
	public static final String DATE_FORMAT_TYPE_3 = "yyyy-MM-dd";
	public static final String DATE_FORMAT_TYPE_4 = "HH:mm:ss";
	public static final String DATE_FORMAT_TYPE_5 = "MM月dd日";
    public static final String DATE_FORMAT_TYPE_6 = "HH:mm";
    public static final String DATE_FORMAT_TYPE_7 = "yyyy-M-d";
    public static final String DATE_FORMAT_TYPE_8 = "Hms";
    public static final String DATE_FORMAT_TYPE_9 = "yyyy.MM.dd HH:mm";
    public static final String DATE_FORMAT_TYPE_10 = "yyyy年MM月dd日 HH:mm:ss";
    public static final String DATE_FORMAT_TYPE_11 = "yyyy年MM月dd日";

	public static String DateToString(Date date, String format) {

		// A null date, including one from a failed parse, becomes "".
		if (date == null) {
			return "";
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat(format);

		return dateFormat.format(date);
	}

	public static Date StringToDate(String date, String format) {
		if (TextUtils.isEmpty(date))
		{
			return null;
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			// parse reads from the start of the text and may ignore trailing characters, so extra
			// text after a valid date still parses.
			return dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Calendar StringToCalendar(String date, String format) {
		if (TextUtils.isEmpty(date))
		{
			return null;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			Date datetime = dateFormat.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(datetime);
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String StringToString(String date, String format){
		// The source is read with DATE_FORMAT_TYPE_1, so input must look like "yyyy-MM-dd
		// HH:mm:ss" or the result is "".
		return StringToString(date, DateUtil.DATE_FORMAT_TYPE_1, format);
	}
	
	public static String StringToString(String date, String sourceFormat, String outFormat){
		return DateToString(StringToDate(date, sourceFormat), outFormat);
	}

	public static String LongToString(long milliseconds, String format){
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		Date date = new Date(milliseconds);
		return dateFormat.format(date);
	}

	public static long StringToLong(String date, String format){
		if (TextUtils.isEmpty(date))
		{
			// Empty input and parse failures both return 0, which is also the epoch instant
			// itself.
			return 0;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			return dateFormat.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 判断一个日期是否是今天
	public static boolean isToday(Date date) {
		if (date == null)
			return false;

		Calendar curCal = Calendar.getInstance();
		curCal.setTime(new Date(System.currentTimeMillis()));
		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(date);

		// Two dates are the same day when both year and day-of-year match.
		return dateCal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)
				&& (dateCal.get(Calendar.DAY_OF_YEAR) - curCal.get(Calendar.DAY_OF_YEAR)) == 0;
	}

	/**
	 * 友好显示时间，精确到日期
	 * @param strDate yyyy-MM-dd 格式的日期
	 * @return "*分钟前"、"*小时前"、"昨天"、"前天"、"*天前"或格式化后的日期
	 * */
	public static String friendlyTime(String strDate) {
		return friendlyTime(strDate, DATE_FORMAT_TYPE_3);
	}

	/**
	 * 友好显示时间，精确到日期
	 */
	public static String friendlyTime(String strDate, String format) {
		Date date = StringToDate(strDate, format);
		if (date == null)
			return "Unknown";

		Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		// If now and the date format to the same string, they count as the same period. With the
		// default yyyy-MM-dd the parsed time is midnight. So at 14:30 the hours are 14 and the
		// text is "14小时前", while under one hour the minutes are shown, with 1 as the least.
		if (dateFormat.format(cal.getTime()).equals(dateFormat.format(date))) {
			int h = (int) ((cal.getTimeInMillis() - date.getTime()) / (3600000));
			if (h == 0) {
				return Math.max((cal.getTimeInMillis() - date.getTime()) / 60000, 1) + "分钟前";
			} else {
				return h + "小时前";
			}
		}

		// Day numbers are epoch days of the local calendar.
		long dateDay = (date.getTime() + cal.getTimeZone().getOffset(date.getTime())) / 86400000;
		long nowDay = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
		// Adding the zone offset before dividing makes day boundaries fall at local midnight. For
		// example, 23:00 last night against 01:00 now gives days = 1 even though only two hours
		// passed.
		int days = (int) ((nowDay - dateDay));

		// Reached when the pattern holds time fields, so the strings differ within the same local
		// day.
		if (days == 0) {
			int h = (int) ((cal.getTimeInMillis() - date.getTime()) / (3600000));
			if (h == 0) {
				return Math.max((cal.getTimeInMillis() - date.getTime()) / 60000, 1) + "分钟前";
			} else {
				return h + "小时前";
			}
		} else if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days > 2 && days <= 5) {
			return days + "天前";
		} else if (days > 5) {
			return dateFormat.format(date);
		}

		// Only a future date, giving negative days, ends here.
		return "";
	}

	public static String generateTime(long time) {
		return generateTime(time, false);
	}

	public static String generateSecondTime(long time) {
		return generateSecondTime(time, false);
	}

	public static String generateSecondTime(long time, boolean isMinDisplayHour) {
		// Seconds are scaled to milliseconds, so 125 gives "02:05".
		return generateTime(time * 1000, isMinDisplayHour);
	}

	/**
	 *
	 * @param time 毫秒
	 * @param isMinDisplayHour 为true时始终显示 00:00:00 格式；否则小于1小时显示 00:00 格式，大于一小时显示 00:00:00 格式
	 */
	public static String generateTime(long time, boolean isMinDisplayHour) {
		// For example, 3725000 ms gives 3725 s, which is 1 h 2 m 5 s, shown as "01:02:05". Hours
		// do not wrap at 24, and seconds past the int range overflow in the cast.
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 || isMinDisplayHour ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
	}
}
