/*
 * Holds the booker's name and phone for a hotel order, set through setters only.
 */
package me.galrivel.abyty.data.model.hotel;

/**
 * 预订人信息
 */
public class BookInfo {
    String bookName;
    String bookPhone;

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookPhone(String bookPhone) {
        this.bookPhone = bookPhone;
    }
}
