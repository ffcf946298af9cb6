/*
 * Holder of two flags from the task page's message; both start false.
 */
package com.cf.xinmanhua.model;

/**
 * What the task H5 page asks for: the award or the VIP contract.
 */
public class AwardInfo {
    public boolean receiveAward;
    /**
     * Holds only values; the code that reads them decides what happens.
     */
    public boolean readVipContract;
}
