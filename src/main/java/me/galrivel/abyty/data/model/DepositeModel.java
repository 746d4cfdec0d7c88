/*
 * Holds a deposit amount as a string together with an int deposit type, in a plain holder with no
 * serialization support.
 */
package me.galrivel.abyty.data.model;

public class DepositeModel {
    int depositType;
    String deposit;

    public int getDepositType() {
        return depositType;
    }

    public void setDepositType(int depositType) {
        this.depositType = depositType;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
