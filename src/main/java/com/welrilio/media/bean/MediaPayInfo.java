/*
 * Plain bean for one purchase: a product's description, name, id, quantity and total charge.
 * Setters store values as given, with no checks, so null strings and any int values are kept.
 */
package com.welrilio.media.bean;

/**
 * One completed purchase, as reported to the ad channel.
 */
public class MediaPayInfo {
    private String product_desc;
    private String product_name;
    private String product_id;
    private int product_amount;
    /**
     * The total, not a unit price: MediaTrackingTest passes an amount of 2 with a charge of 1200
     * and expects the tracker to log value=1200.
     */
    private int total_charge;

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getProduct_amount() {
        return product_amount;
    }

    public void setProduct_amount(int product_amount) {
        this.product_amount = product_amount;
    }

    public int getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }
}
