/*
 * Holds invoice details with plain getters and setters: an id, an invoice flag, a name, a number,
 * the content and an update time. Unlike the Parcelable models nearby, it has no parcel code.
 */
package me.galrivel.abyty.data.model.order;

public class InvoiceBean {
    private String id;
    /**
     * This is a boxed Integer, so it can be null. Unboxing it into an int when null throws
     * NullPointerException, and two values should be compared with equals rather than ==.
     */
    private Integer isInvoice;
    private String invoiceName;
    private String invoiceNumer;
    private String invoiceContent;
    private String updataTime;

    public String getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(String updataTime) {
        this.updataTime = updataTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(Integer isInvoice) {
        this.isInvoice = isInvoice;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getInvoiceNumer() {
        return invoiceNumer;
    }

    public void setInvoiceNumer(String invoiceNumer) {
        this.invoiceNumer = invoiceNumer;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }
}
