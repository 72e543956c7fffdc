/*
 * Holds three credential strings and decides whether the next check should use fingerprint or
 * password. getSuggestMode picks the mode from SoterWrapperApi support, the failure counter and
 * the UserPrefs setting, then stores and returns it. The constructor runs it once.
 * increaseFingerFailedTimes switches to MODE_PASSWORD once failures exceed MAX_TIMES. Parceling
 * carries the three strings and the counter but not mode.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sollenex.android.foundation.c.Logger2;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.sollenex.fund.commonlib.prefs.UserPrefs;

public class SoterData implements Parcelable {

    public String password;
    public String info;
    public String signature;
    public int mode;

    /**
     * Counts fingerprint failures; with MAX_TIMES at 2, the third failure (count 3) is the first
     * one that forces password mode.
     */
    int tryFingerTimes = 0;

    public static final int MAX_TIMES = 2;

    /**
     * mode is still 0 at this point, so when Soter is supported and the UserPrefs setting is off,
     * mode stays 0 and matches none of the MODE constants.
     */
    public SoterData() {
        mode = getSuggestMode();
    }

    public static boolean isClear(SoterData data) {
        return data == null || data.isclear();
    }

    public boolean isclear() {
        return TextUtils.isEmpty(password) && TextUtils.isEmpty(info) && TextUtils.isEmpty(signature);
    }

    public static int MODE_FINGER = 1;
    public static int MODE_PASSWORD = 2;
    public static int MODE_PASSWPRD_FOR_ONCE = 3;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Joins info and signature between fixed markers; a null field is concatenated as the text
     * null.
     */
    public String getFingerSignNetString() {
        String bpInfo = "!BioPrint!" + info + "!Sgin!" + signature;
        return bpInfo;
    }

    public void increaseFingerFailedTimes() {
        tryFingerTimes++;
        if (tryFingerTimes > MAX_TIMES)
            mode = MODE_PASSWORD;

        Logger2.log("mode : " + mode);
        Logger2.log("tryFingerTimes : " + tryFingerTimes);
    }

    public void setTryFingerTimes(int tryFingerTimes) {
        this.tryFingerTimes = tryFingerTimes;
        Logger2.log("setTryFingerTimes : " + this.tryFingerTimes);
    }

    public void clearAllPwd() {
        password = null;
        info = null;
        signature = null;
    }

    /**
     * The checks run in order: Soter support first, then too many failures, then the preference.
     * Example with the preference on: mode 3 returns 2 and stores it, so the next call sees 2 and
     * returns MODE_FINGER, and the one-time password lasts for a single call.
     */
    public int getSuggestMode() {
        Logger2.log("mode : " + mode);
        Logger2.log("getSuggestMode : " + tryFingerTimes);

        // 设备不支持，则建议密码
        if (!(SoterWrapperApi.isInitialized() && SoterWrapperApi.isSupportSoter())) {
            return mode = MODE_PASSWORD;
        }

        // 尝试过多，建议密码
        if (tryFingerTimes > MAX_TIMES) {
            return mode = MODE_PASSWORD;
        }

        // 开启生物支付，先按实际情况
        if (UserPrefs.getInstance().isTencentSort()) {
            // 只是此次为密码，下次恢复指纹
            if (mode == MODE_PASSWPRD_FOR_ONCE) {
                return mode = MODE_PASSWORD;
            } else {
                return mode = MODE_FINGER;
            }
        }
        // 没有生物支付，按实际情况
        else {
            return mode;
        }

    }

    public boolean hasTryTimes() {
        return tryFingerTimes > 0;
    }

    public boolean hasTryMaxTimes() {
        return tryFingerTimes > MAX_TIMES;
    }

    public boolean isFinger() {
        return mode == MODE_FINGER;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.password);
        dest.writeString(this.info);
        dest.writeString(this.signature);
        dest.writeInt(this.tryFingerTimes);
    }

    /**
     * mode is not restored here; it stays 0 until setMode or getSuggestMode is called.
     */
    protected SoterData(Parcel in) {
        this.password = in.readString();
        this.info = in.readString();
        this.signature = in.readString();
        this.tryFingerTimes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoterData> CREATOR = new Creator<SoterData>() {
        @Override
        public SoterData createFromParcel(Parcel source) {
            return new SoterData(source);
        }

        @Override
        public SoterData[] newArray(int size) {
            return new SoterData[size];
        }
    };
}
