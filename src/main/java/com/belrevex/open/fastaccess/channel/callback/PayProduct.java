/*
 * Holds one product's details as plain strings. Every field starts as null and is only set and
 * read through its accessor pair, with no checks or conversions.
 */
package com.belrevex.open.fastaccess.channel.callback;

/**
 * 商品信息，例如 itemId "com.belrevex.google.1"，price "15000"，priceTag "IDR 15000"
 */
public class PayProduct {

    /**
     * The product identifier, kept exactly as given.
     */
    private String itemId;

    /**
     * The amount without a currency, for example "15000". It is never parsed here, so callers must
     * convert it themselves.
     */
    private String price;

    /**
     * 带货币的展示价格
     */
    private String priceTag;

    /**
     * 当地货币
     */
    private String priceLocal;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    public String getPriceLocal() {
        return priceLocal;
    }

    public void setPriceLocal(String priceLocal) {
        this.priceLocal = priceLocal;
    }
}
