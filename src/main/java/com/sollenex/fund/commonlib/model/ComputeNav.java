/*
 * Holds a date and a list of Nav points, each with a time, a nav value and a percentage, in the
 * shape shown by the sample above.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

public class ComputeNav {

    /**
     * date : 1517130000000
     * items : [{"time":-6820200000,"nav":0.041,"percentage":0},{"time":-6562800000,"nav":0.0413,"percentage":0.0049},{"time":-6562800000,"nav":0.0413,"percentage":0.0049},{"time":-6562800000,"nav":-0.0503,"percentage":-0.3442},{"time":-5353200000,"nav":0.0499,"percentage":0.2172},{"time":-4057200000,"nav":0.037,"percentage":-0.2585},{"time":-3193200000,"nav":0.0556,"percentage":0.2973},{"time":-2588400000,"nav":0.0563,"percentage":0.0126},{"time":-1378800000,"nav":0.0413,"percentage":-0.2664},{"time":-169200000,"nav":0.0335,"percentage":-0.1887},{"time":597600000,"nav":0.0458,"percentage":0.3672},{"time":1202400000,"nav":0.046,"percentage":0.0044},{"time":1473145200000,"nav":0.6454,"percentage":13.029}]
     */

    public long date;
    /**
     * Points come in the order the source supplies them; the sample repeats one time value three
     * times, so duplicates can occur.
     */
    public List<Nav> items;

    /**
     * time is signed, and the sample holds negative values.
     */
    public static class Nav {
        /**
         * time : -6820200000
         * nav : 0.041
         * percentage : 0
         */

        public long time;
        public double nav;
        public double percentage;
    }

}
