/*
 * Orders two strings one char at a time. When both chars at a position exceed 10000 and differ,
 * the first letter of PinyinUtil.toPinyin decides; any other pair is compared by raw char value.
 * If every shared position ties, the shorter string sorts first.
 */
package com.sollenex.fund.commonlib.fundutils;

public final class PinyinComparator {
    public static int compare(String left, String right) {
        int[] leftCodes = toCharCodes(left);
        int[] rightCodes = toCharCodes(right);
        int length = leftCodes.length < rightCodes.length ? leftCodes.length : rightCodes.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (leftCodes[i] <= 10000 || rightCodes[i] <= 10000 || leftCodes[i] == rightCodes[i]) {
                if (compareInts(leftCodes[i], rightCodes[i]) != 0) {
                    return compareInts(leftCodes[i], rightCodes[i]);
                }
            } else if (compareInitialAt(left, right, i) != 0) {
                return compareInitialAt(left, right, i);
            }
            i++;
        }
        return compareInts(leftCodes.length, rightCodes.length);
    }

    // Compares the first character of the converted substrings of both strings
    private static int compareInitialAt(String left, String right, int index) {
        // index is below both lengths because the caller's loop stops at the shorter string; both
        // branches take the single char at index.
        if (index > 0) {
            String leftChar = left.substring(index, index + 1);
            String rightChar = right.substring(index, index + 1);
            left = leftChar;
            right = rightChar;
        } else {
            String leftChar = left.substring(0, 1);
            String rightChar = right.substring(0, 1);
            left = leftChar;
            right = rightChar;
        }
        int leftInitial = toCharCodes(PinyinUtil.toPinyin(left).substring(0, 1))[0];
        int rightInitial = toCharCodes(PinyinUtil.toPinyin(right).substring(0, 1))[0];
        System.out.println(PinyinUtil.toPinyin(left).substring(0, 1));
        return compareInts(leftInitial, rightInitial);
    }

    private static int compareInts(int left, int right) {
        if (left > right) {
            return 1;
        }
        return left < right ? -1 : 0;
    }

    /**
     * Each UTF-16 char is widened to int on its own; surrogate pairs are not combined into one
     * code point.
     */
    private static int[] toCharCodes(String text) {
        char[] charArray = text.toCharArray();
        int[] codes = new int[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            codes[i] = charArray[i];
        }
        return codes;
    }
}
