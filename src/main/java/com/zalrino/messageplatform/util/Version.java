/*
 * Parses dotted strings such as "1.2.3-beta" into major, minor and patch numbers plus a suffix,
 * and compares versions by those numbers only. parse calls the private constructor, which splits
 * on dots and passes each of the first three pieces to parsePart. parsePart reads leading digits
 * into a number and keeps the rest as text. compareWith backs both compareTo and equals, and
 * toString returns the input unchanged.
 */
package com.zalrino.messageplatform.util;

/**
 * Represents a version number
 */
public final class Version implements Comparable
{
    ///////////////////////////////////////////////
    /// classes
    ///

    private final class VersionPart
    {
        public StringBuffer text = new StringBuffer();
        public int number = 0;
    }

    ///////////////////////////////////////////////
    /// fields
    ///

    private int major = 0;
    private int minor = 0;
    private int patch = 0;
    /**
     * Each of the first three parsed pieces overwrites this, so "1a.2" ends with an empty suffix;
     * it stays null when splitting yields no pieces, as for ".".
     */
    private String suffix;
    private String source;

    ///////////////////////////////////////////////
    /// constructors
    ///

    @Override
    public final int compareTo(Object o)
    {
        // An argument that is not a Version throws ClassCastException.
        return compareWith((Version) o);
    }

    private Version(String version)
    {
        // After this check, parsing fails only when an all-digit piece overflows int and
        // Integer.parseInt throws NumberFormatException.
        if ((version == null || version.trim().length() <= 0) ) {
            throw new IllegalArgumentException("version");
        }

        // Trailing empty pieces are dropped, so "1.2." yields two pieces and patch stays 0.
        String[] parts = version.split("\\.");
        if (parts.length > 0) {
            VersionPart part = new VersionPart();
            parsePart(part, parts[0]);
            major = part.number;
            suffix = part.text.toString();
        }
        if (parts.length > 1) {
            VersionPart part = new VersionPart();
            parsePart(part, parts[1]);
            minor = part.number;
            suffix = part.text.toString();
        }
        if (parts.length > 2) {
            VersionPart part = new VersionPart();
            parsePart(part, parts[2]);
            patch = part.number;
            suffix = part.text.toString();
        }
        if (parts.length > 3) {
            // Pieces after a fourth dot are ignored.
            suffix = parts[3];
        }
        source = version;
    }

    ///////////////////////////////////////////////
    /// public methods
    ///

    public final int compareWith(Version other) {
        // The sign of the difference gives the order: 1.2.3 against 1.4.0 gives 2 - 4 = -2.
        if (major == other.major) {
            if (minor == other.minor) {
                if (patch == other.patch) {
                    /**
                     * Suffixes are not compared.
                     */
                    return 0;
                }
                else {
                    return patch - other.patch;
                }
            }
            else {
                return minor - other.minor;
            }
        }
        else {
            return major - other.major;
        }
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o instanceof Version) {
            return compareWith((Version) o) == 0;
        }
        else if (o instanceof String) {
            String s = (String) o;
            // The blank check comes first because parse throws on blank input; the string "1.2"
            // equals the version 1.2.0.
            return s.trim().length() > 0 && compareWith(parse(s)) == 0;
        }
        else {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // It uses only the fields that compareWith checks, so equal versions hash alike.
        return (major * 31 + minor) * 31 + patch;
    }

    @Override
    public final String toString()
    {
        // Equal versions may print differently, for example "1.2" and "1.2.0".
        return source;
    }

    ///////////////////////////////////////////////
    /// static methods
    ///

    public static final Version parse(String s)
    {
        return new Version(s);
    }

    private static void parsePart(VersionPart part, String s) {
        boolean isNumber = false;
        if (s != null && s.trim().length() > 0) {
            isNumber = true;
            for (int i = 0; i < s.length(); i++) {
                if (Character.isDigit(s.charAt(i)) == false) {
                    isNumber = false;
                    break;
                }
            }
        }

        /**
         * Does the part consist of digits only?
         */
        if (isNumber) {
            part.number = Integer.parseInt(s);
            return;
        }

        boolean number = true;
        /**
         * In the loop, parse the content of the part.
         */
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (number && Character.isDigit(c)) {
                part.number *= 10;
                part.number += Character.digit(c, 10);
            }
            else {
                /**
                 * From the first non-digit character on, collect the text.
                 */
                number = false;
                part.text.append(c);
            }
        }
    }
}
