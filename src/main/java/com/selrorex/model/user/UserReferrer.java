/*
 * Holds two plain install counts, current and total, that Gson fills from the "installs" object;
 * each stays 0 when absent.
 */
package com.selrorex.model.user;

public final class UserReferrer implements IUserReferrer {

    private int current;

    private int total;

    @Override
    public int getCurrent() {
        return current;
    }

    @Override
    public int getTotal() {
        return total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
