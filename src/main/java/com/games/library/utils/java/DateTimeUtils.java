package com.games.library.utils.java;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * A time in milliseconds as local date and time, e.g. "21.03.2024 14:05".
     */
    public static String getFormattedDate(long timeMillis) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
