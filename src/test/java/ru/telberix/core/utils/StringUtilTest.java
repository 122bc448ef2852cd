/*
 * Checks StringUtil.formatDuration. For example, 3725 seconds becomes 1 hour, 2 minutes and 5
 * seconds, units that are zero are dropped, and under one second gives an empty string. The
 * Russian form follows the number: 1 and 21 take "час", 2 takes "минуты" or "дня", and 5 and 11
 * take "секунд" or "минут".
 */
package ru.telberix.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * The uptime that /gc shows.
 */
class StringUtilTest {

    @Test
    void formatsEachUnitWithItsRussianPluralAndSkipsZeros() {
        assertEquals("1 час 2 минуты 5 секунд", StringUtil.formatDuration(Duration.ofSeconds(3725)));
        assertEquals("2 дня 1 секунда", StringUtil.formatDuration(Duration.ofDays(2).plusSeconds(1)));
        assertEquals("11 минут", StringUtil.formatDuration(Duration.ofMinutes(11)));
        assertEquals("21 час", StringUtil.formatDuration(Duration.ofHours(21)));
        assertEquals("", StringUtil.formatDuration(Duration.ofMillis(900)));
    }
}
