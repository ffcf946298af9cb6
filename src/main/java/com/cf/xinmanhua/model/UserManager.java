/*
 * Holds the current user in a static field behind a singleton, plus a per-instance pending coin
 * value that applyPendingValue moves into the balance.
 */
package com.cf.xinmanhua.model;

/**
 * The signed-in user. Before a sign-in the current user is a guest with user id 0.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    /**
     * Static, so the instance methods and the static getters share one user.
     */
    private static UserInfo currentUser = new UserInfo();

    public static UserManager getInstance() {
        return instance;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    /** Set by the sign-in; null signs out. */
    public static void setCurrentUser(UserInfo user) {
        // Never null afterwards, so isLoggedIn and applyPendingValue use it without a check.
        currentUser = user != null ? user : new UserInfo();
    }

    public boolean isLoggedIn() {
        // A guest made by the default constructor has user id 0, so this gives false.
        return currentUser.getUserId() > 0;
    }

    /** Coins the server has awarded that are not yet in the user's balance. */
    private int pendingValue;

    public int getPendingValue() {
        return pendingValue;
    }

    public void setPendingValue(int value) {
        pendingValue = value;
    }

    /** Adds the value to the user's balance; nothing is pending afterwards. */
    public void applyPendingValue(int value) {
        // With a balance of 300 and value 100 the balance becomes 400; the argument is added
        // rather than pendingValue, which is then cleared.
        currentUser.coins += value;
        pendingValue = 0;
    }
}
