/*
 * Plain data holder for one purchase. All four fields are public and can be changed after
 * construction, and the price is kept as a string.
 */
package com.bradaria.sdkplay.open.info;

/**
 * 支付商品信息，价格单位为元
 */
public class PayInfo {
    public String product_id;
    public String productName;
    public String productPrice;
    public String payload;

    public PayInfo(String product_id, String productName, String productPrice, String payload) {
        this.product_id = product_id;
        this.productName = productName;
        this.productPrice = productPrice;
        this.payload = payload;
    }
}
