/*
 * Holds one hotel guest's name, phone, guest type and card number, set through setters only.
 */
package me.galrivel.abyty.data.model.hotel;

/**
 * 入住人信息
 */
public class GuestInfo {
    String guestName;
    String guestPhone;
    String guestType;
    String cardNum;

    /**
     * Only guestName has a setter shown on this line; the other three fields have setters below
     * it.
     */
    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public void setGuestPhone(String guestPhone) {
        this.guestPhone = guestPhone;
    }

    public void setGuestType(String guestType) {
        this.guestType = guestType;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
