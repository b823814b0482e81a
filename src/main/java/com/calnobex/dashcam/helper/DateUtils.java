/*
 * Formats and parses timestamp strings for display, turning "yyyy-MM-dd HH:mm:ss" style values
 * into month, weekday and clock text. The localized names are kept in the static weekdays and
 * months arrays. These are filled from app resources when the class loads and replaced by
 * refreshLocalizedNames. formatDisplayDate indexes into those arrays and, when the device clock is
 * set to 12-hour, passes its time through to12HourClock. Most methods catch parse failures and
 * fall back to the input, an empty string or the current time rather than throwing. Each call
 * makes its own SimpleDateFormat.
 */
package com.calnobex.dashcam.helper;

import android.content.Context;
import android.text.format.DateFormat;

import com.samomo.dashcam.R;
import com.calnobex.dashcam.Global.AppApplication;
import com.calnobex.dashcam.helper.log.ErrorLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Sunday comes first, so Calendar.DAY_OF_WEEK minus one indexes this array directly; the
     * strings are read once, at class load, from the application's resources.
     */
    public static String[] weekdays = {
            AppApplication.getInstance().getResources().getString(R.string.other_date_sunday),
            AppApplication.getInstance().getResources().getString(R.string.other_date_monday),
            AppApplication.getInstance().getResources().getString(R.string.other_date_tuesday),
            AppApplication.getInstance().getResources().getString(R.string.other_date_wednesday),
            AppApplication.getInstance().getResources().getString(R.string.other_ate_thursday),
            AppApplication.getInstance().getResources().getString(R.string.other_date_friday),
            AppApplication.getInstance().getResources().getString(R.string.other_date_saturday)
    };
    /**
     * January comes first, so the zero-based Calendar.MONTH indexes this array directly.
     */
    public static String[] months = {
            AppApplication.getInstance().getResources().getString(R.string.other_date_january),
            AppApplication.getInstance().getResources().getString(R.string.other_date_february),
            AppApplication.getInstance().getResources().getString(R.string.other_date_march),
            AppApplication.getInstance().getResources().getString(R.string.other_date_april),
            AppApplication.getInstance().getResources().getString(R.string.other_date_may),
            AppApplication.getInstance().getResources().getString(R.string.other_date_june),
            AppApplication.getInstance().getResources().getString(R.string.other_date_july),
            AppApplication.getInstance().getResources().getString(R.string.other_date_august),
            AppApplication.getInstance().getResources().getString(R.string.other_date_september),
            AppApplication.getInstance().getResources().getString(R.string.other_date_october),
            AppApplication.getInstance().getResources().getString(R.string.other_date_november),
            AppApplication.getInstance().getResources().getString(R.string.other_date_december)
    };

    /**
     * time is epoch milliseconds and format a SimpleDateFormat pattern, rendered in the default
     * time zone; for example, "HH:mm" gives the local hour and minute.
     */
    public static String formatTime(long time, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    /**
     * Drops the seconds from a "yyyy-MM-dd HH:mm:ss" value, so a value ending "10:15:30" ends
     * "10:15". Input that fails to parse, including null, comes back unchanged because the
     * exception is swallowed.
     */
    public static String removeSeconds(String s){
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(s);
            SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            s = shortFormat.format(date);
        }
        catch (Exception ex){

        }
        return s;
    }

    public static String toDateTimeString(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);

    }
    /**
     * One pattern both parses and formats the value; on any failure the stack trace is printed and
     * origin is returned as given.
     */
    public static String reformatDateString(String origin){
       try {
           SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:ss:mm");
           Date temp = format.parse(origin);
           return format.format(temp);
       }
       catch (Exception ex){
           ex.printStackTrace();
       }
       return origin;
    }

    /**
     * Rebuilds both name arrays from this context's resources in the same order as the initial
     * values, so later formatDisplayDate calls use these strings.
     */
    public static void refreshLocalizedNames(Context context){
        weekdays = new String[]{
          context.getResources().getString(R.string.other_date_sunday),
          context.getResources().getString(R.string.other_date_monday),
          context.getResources().getString(R.string.other_date_tuesday),
          context.getResources().getString(R.string.other_date_wednesday),
          context.getResources().getString(R.string.other_ate_thursday),
          context.getResources().getString(R.string.other_date_friday),
          context.getResources().getString(R.string.other_date_saturday)
        };
        months = new String[]{
          context.getResources().getString(R.string.other_date_january),
          context.getResources().getString(R.string.other_date_february),
          context.getResources().getString(R.string.other_date_march),
          context.getResources().getString(R.string.other_date_april),
          context.getResources().getString(R.string.other_date_may),
          context.getResources().getString(R.string.other_date_june),
          context.getResources().getString(R.string.other_date_july),
          context.getResources().getString(R.string.other_date_august),
          context.getResources().getString(R.string.other_date_september),
          context.getResources().getString(R.string.other_date_october),
          context.getResources().getString(R.string.other_date_november),
          context.getResources().getString(R.string.other_date_december)
        };
    }

    /**
     * On a ParseException the trace is printed and the current time is returned, so a bad string
     * becomes "now". Other exceptions, such as from a malformed pattern or null input, still
     * propagate.
     */
    public static Date parseDate(String dateStr, String textFormat) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(textFormat);
            return format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }
    /**
     * format 0 gives month, day and time; 1 gives month, day and weekday; 2 gives the numeric date
     * with seconds. Any other value, or null input, yields an empty string, and a caught exception
     * is logged and returns whatever result held then.
     */
    public static String formatDisplayDate(String value, int format) {
        if(value == null){
            return "";
        }
        String result = "";
        try {
            // Slashes become dashes so a "yyyy/MM/dd HH:mm:ss" value parses with the dash pattern
            // below. A value that still fails to parse is shown as the current time.
            value = value.replace("/","-");

            Date date = parseDate(value, "yyyy-MM-dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            int weekdayIndex = cal.get(Calendar.DAY_OF_WEEK); // 1 = sunday, 7= saturday
            // month is already one-based here, hence the minus one.
            String monthStr = months[month - 1];
            String weekday = weekdays[weekdayIndex -1];
            if (format == 0) {
                boolean is24Hour = DateFormat.is24HourFormat(AppApplication.getInstance());
                if(is24Hour) {
                    // For example, hour 9 and minute 5 give "9:05".
                    String timeStr = String.format("%d:%02d", hour, minute);
                    result =  monthStr + " " + day + " " + timeStr;
                }else{
                    // The minute isn't padded here; to12HourClock parses the number again and pads
                    // it, and -1 tells it to leave out seconds.
                    String timeString = hour + ":" + minute;
                    String time12 = DateUtils.to12HourClock(timeString, -1);
                    result =  monthStr + " " + day + " " + time12;
                }
            } else if (format == 1) {
                result =  monthStr + " " + day + " - " + weekday;
            } else if (format == 2) {

                boolean is24Hour = DateFormat.is24HourFormat(AppApplication.getInstance());
                if(is24Hour) {
                    String timeStr = String.format("%d:%02d:%02d", hour, minute, second);
                    // Month and day aren't zero-padded, so month 3 and day 4 print as 3 and 4, not
                    // 03 and 04.
                    result =  year + "-" + month + "-" + day + " " + timeStr;
                }else {
                    String timeString = hour + ":" + minute;
                    String time12 = DateUtils.to12HourClock(timeString, second);
                    result =  year + "-" + month + "-" + day + " " + time12;
                }

            }
        }catch (Exception ex){
            ErrorLogger.log(ex);
        }
        return result;
    }


    /**
     * Expects "H:m" text with at least two colon-separated integers; a missing part or a
     * non-number throws. Hours 0 and 12 both show as 12, hours 13 to 23 drop 12, and hours 12 and
     * above are PM. For example, "15:7" with second -1 gives "3:07PM", and "0:30" with second 9
     * gives "12:30:09AM".
     */
    public static String to12HourClock(String timeString, int second) {
        String[] parts = timeString.split(":");
        int hour = Integer.valueOf(parts[0]);
        int minute = Integer.valueOf(parts[1]);

        int hour12 = 0;

        if (0 < hour && hour < 13) {
            hour12 = hour;
        }
        if (hour < 1) {
            hour12 = 12;
        }

        if (12 <= hour && hour < 13) {
            hour12 = 12;
        }

        if (13 <= hour) {
            hour12 = hour - 12;
        }

        String amPm = null;

        if (hour >= 12) {
            amPm = "PM";
        } else {
            amPm = "AM";
        }

        String timeStr = null;

        // a second value of -1 leaves the seconds out
        if (second == -1) {
            timeStr = String.format("%d:%02d%s", hour12, minute, amPm);
        } else {
            timeStr = String.format("%d:%02d:%02d%s", hour12, minute, second, amPm);
        }

        return timeStr;

    }


    /**
     * Parses both strings with inputPattern and reports the span, rounded down to whole minutes,
     * as a total minute count with an "m" suffix. A parse failure returns an empty string.
     */
    public static String formatElapsedTime(String startDate, String endDate,String inputPattern) {
        try {
            java.text.DateFormat dateFormat = new SimpleDateFormat(inputPattern);
            Date endDateValue = dateFormat.parse(endDate);
            Date startDateValue = dateFormat.parse(startDate);
            long diff = endDateValue.getTime() - startDateValue.getTime();

            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long min = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            // Days fold into hours here, so the result counts every minute: 1 day, 2 hours and 5
            // minutes give hours 26 and then "1565m".
            hours += days * 24;

            // A span shorter than one minute, including zero, is shown as "1m" rather than "0m".
            if (min == 0 && hours == 0){
               min = 1;
            }
            if (hours == 0) {
                return min + "m";
            } else {
                // hours * 60 + min is added as a long before "m" is appended, so 2 hours 5 minutes
                // gives "125m".
                return hours * 60 + min + "m";
            }
        }catch (Exception ex){
        }
        return "";
    }
}
