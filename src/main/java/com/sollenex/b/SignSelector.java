package com.sollenex.b;

public final class SignSelector {

    private int positiveValue;

    private int negativeValue;

    private int zeroValue;

    private SignSelector() {
    }

    /**
     * Maps the sign of the value to one of three configured ints. Zero and NaN both fall through
     * to zeroValue.
     */
    public int select(double value) {
        if (value > 0) {
            return positiveValue;
        } else if (value < 0) {
            return negativeValue;
        }
        // value == 0 or NaN
        return zeroValue;
    }

    /** Sets the ints select gives for a positive, a negative and a zero value. */
    public void init(int positive, int negative, int zero) {
        positiveValue = positive;
        negativeValue = negative;
        zeroValue = zero;
    }

    /**
     * Holder class that gives lazy, thread-safe creation of the single instance.
     */
    public static final class Holder {
        private static final SignSelector INSTANCE = new SignSelector();

        public static SignSelector getInstance() {
            return INSTANCE;
        }
    }
}
