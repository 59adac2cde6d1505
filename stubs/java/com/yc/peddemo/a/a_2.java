// Stand-in for the TT band maker's SDK (not served by any registry): its calendar helper.
package com.yc.peddemo.a;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class a_2 {
    /**
     * @param dayOffset 0 today, -1 yesterday
     * @return yyyyMMdd
     */
    public static String getCalendar(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }
}
