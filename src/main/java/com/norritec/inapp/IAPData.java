package com.norritec.inapp;

/**
 * One in-app product: its sku, texts, price and whether the user owns it.
 */
public class IAPData {
    public String message;
    public String sku;
    public String thanksMessage;
    public boolean purchased;
    public String priceText = "";

    public IAPData(String message, String sku, String thanksMessage, boolean purchased) {
        this.message = message;
        this.sku = sku;
        this.thanksMessage = thanksMessage;
        this.purchased = purchased;
    }
}
