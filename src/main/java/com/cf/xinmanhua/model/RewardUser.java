/*
 * One entry of a comic's reward list; RewardDialog counts these for its title.
 */
package com.cf.xinmanhua.model;

/**
 * A user who rewarded a comic, with the coins given.
 */
public class RewardUser {
    public String nickname;
    public String portrait;
    public int coins;
}
