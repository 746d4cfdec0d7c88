/*
 * Holds a seller's receiving bank account: bank name, sub-branch, account number and bank icon, as
 * read-only private Strings.
 */
package me.galrivel.abyty.data.model.order;

/**
 * 卖家收款账户
 */
public class BkSellerBankAccount {
    private String bankName;
    private String bankSubName;
    private String account;
    private String bankFace;

    public String getBankName() {
        return bankName;
    }

    public String getBankSubName() {
        return bankSubName;
    }

    public String getAccount() {
        return account;
    }

    public String getBankFace() {
        return bankFace;
    }
}
