package com.sollenex.fund.commonlib.fundutils;

public final class PinyinComparator {
    /**
     * Compares strings by char code. When both chars at a position are above 10000 and differ, the
     * comparison falls back to the first pinyin letter. If one string is a prefix of the other,
     * the shorter one sorts first.
     */
    public static int compare(String str, String str2) {
        int[] charCodes = toCharCodes(str);
        int[] charCodes2 = toCharCodes(str2);
        int length = charCodes.length < charCodes2.length ? charCodes.length : charCodes2.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (charCodes[i] <= 10000 || charCodes2[i] <= 10000 || charCodes[i] == charCodes2[i]) {
                if (compareInts(charCodes[i], charCodes2[i]) != 0) {
                    return compareInts(charCodes[i], charCodes2[i]);
                }
            } else if (compareInitialAt(str, str2, i) != 0) {
                return compareInitialAt(str, str2, i);
            }
            i++;
        }
        return compareInts(charCodes.length, charCodes2.length);
    }

    // Compares the first character of the converted substrings of both strings
    private static int compareInitialAt(String str, String str2, int i) {
        if (i > 0) {
            String substring = str.substring(i, i + 1);
            String substring2 = str2.substring(i, i + 1);
            str = substring;
            str2 = substring2;
        } else {
            String substring3 = str.substring(0, 1);
            String substring4 = str2.substring(0, 1);
            str = substring3;
            str2 = substring4;
        }
        int i2 = toCharCodes(PinyinUtil.toPinyin(str).substring(0, 1))[0];
        int i3 = toCharCodes(PinyinUtil.toPinyin(str2).substring(0, 1))[0];
        System.out.println(PinyinUtil.toPinyin(str).substring(0, 1));
        return compareInts(i2, i3);
    }

    private static int compareInts(int i, int i2) {
        if (i > i2) {
            return 1;
        }
        return i < i2 ? -1 : 0;
    }

    private static int[] toCharCodes(String str) {
        char[] charArray = str.toCharArray();
        int[] iArr = new int[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            iArr[i] = charArray[i];
        }
        return iArr;
    }
}
