package com.sollenex.fund.djbasiclib.utils;

import java.util.regex.Pattern;

public final class PatternUtils {
    /** A whole dotted-quad IPv4 address, e.g. "10.0.0.1". */
    public static final Pattern IP_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");
}
