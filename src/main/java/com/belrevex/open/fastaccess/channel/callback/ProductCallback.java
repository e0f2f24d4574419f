/*
 * Receives the product details returned by a product query.
 */
package com.belrevex.open.fastaccess.channel.callback;

import java.util.List;

/**
 * 商品信息查询回调
 */
public interface ProductCallback {

    void onProductInfo(List<PayProduct> products);
}
