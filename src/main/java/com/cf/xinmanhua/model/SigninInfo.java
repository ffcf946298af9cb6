/*
 * Filled by SigninWithH5Activity.parseSigninJson, where missing keys leave 0 and false.
 */
package com.cf.xinmanhua.model;

/**
 * What the sign-in H5 page sends: the day to sign in, or a wish to read the VIP contract.
 */
public class SigninInfo {
    public int checkDay;
    public boolean readVipContract;

    public int getCheckDay() {
        return checkDay;
    }

    public boolean isReadVipContract() {
        return readVipContract;
    }
}
