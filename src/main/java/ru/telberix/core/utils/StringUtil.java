/*
 * Formats a Duration as Russian text made of day, hour, minute and second parts. Each number gets
 * the noun form Russian grammar requires, chosen from its last one or two digits.
 */
package ru.telberix.core.utils;

import java.time.Duration;

public class StringUtil {

    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static final long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;

    public static String formatDuration(Duration duration) {
        StringBuilder builder = new StringBuilder();

        // getSeconds drops the nanosecond part, so a zero or sub-second duration produces an empty
        // string.
        long seconds = duration.getSeconds();
        // Becomes true once any part is written, so later parts get exactly one separating space
        // and the result never starts with a space.
        boolean shouldPlaceWhitespace = false;

        // Writing days
        long days = seconds / SECONDS_PER_DAY;
        // Zero parts are left out entirely. For example, 90061 seconds gives one day, one hour,
        // one minute and one second, while 3600 gives only the hour part.
        if (days != 0) {
            shouldPlaceWhitespace = true;
            appendWordWithNumber(builder, Long.toString(days),
                    "день", // 1
                    "дня",  // 2, 3 & 4
                    "дней");// 5, 6, 7, 8, 9
        }

        // Writing hours
        long hours = (seconds % SECONDS_PER_DAY) / SECONDS_PER_HOUR;
        if (hours != 0) {
            if (shouldPlaceWhitespace)
                builder.append(" ");
            shouldPlaceWhitespace = true;

            appendWordWithNumber(builder, Long.toString(hours),
                    "час",  // 1
                    "часа", // 2, 3 & 4
                    "часов");// 5, 6, 7, 8, 9
        }

        // Writing minutes
        long minutes = (seconds % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
        // The modulo removes whole hours first, so 3725 seconds gives 2 minutes, and the 5 seconds
        // are written afterwards.
        if (minutes != 0) {
            if (shouldPlaceWhitespace)
                builder.append(" ");
            shouldPlaceWhitespace = true;

            appendWordWithNumber(builder, Long.toString(minutes),
                    "минута",  // 1
                    "минуты", // 2, 3 & 4
                    "минут");// 5, 6, 7, 8, 9
        }

        // Writing seconds
        long remainingSeconds = seconds % SECONDS_PER_MINUTE;
        if (remainingSeconds != 0) {
            if (shouldPlaceWhitespace)
                builder.append(" ");
            // Seconds are the last part, so the flag does not need updating here.
            appendWordWithNumber(builder, Long.toString(remainingSeconds),
                    "секунда",  // 1
                    "секунды", // 2, 3 & 4
                    "секунд");// 5, 6, 7, 8, 9
        }

        return builder.toString();
    }

    /**
     * Appends word and number to builder
     * based on remainder value with correct grammar
     *
     * @param builder The builder to which the word will be appended
     * @param number      Duration in time
     * @param wordCase1 Word for case =1
     * @param wordCase2 Word for case =2, =3 & =4
     * @param wordCase3 Word for case =5, =6, =7, =8, =9 & =0
     */
    private static void appendWordWithNumber(StringBuilder builder, String number, String wordCase1, String wordCase2, String wordCase3) {
        final int lastIndex = number.length() - 1;

        // Append remainder
        builder.append(number);
        // A number whose tens digit is 1 always takes the third form. For example, "12" has '1'
        // before its last digit and takes the third form, while "22" falls through to the digit
        // switch.
        builder.append(" ");

        // Place correct word
        if (number.length() > 1 && number.charAt(lastIndex - 1) == '1')
            builder.append(wordCase3);
        else {
            char lastChar = number.charAt(lastIndex);
            // Otherwise the last digit decides: 1 gives the first form, 2 to 4 the second, and
            // anything else, including 0, the third. So 21 takes the first form, 23 the second,
            // and 25 or 30 the third.
            switch (lastChar) {
                case '1':
                    builder.append(wordCase1);
                    break;
                case '2':
                case '3':
                case '4':
                    builder.append(wordCase2);
                    break;
                default:
                    builder.append(wordCase3);
                    break;
            }
        }
    }

}
