package com.belrevex.fataccess.socketcommon.vo;

/**
 * 充值订单: a paid order as the server's notice (Commands.nofity_client_charge_order) carries it.
 * Its fields are the pay request's (validate_belrevex.hl: productId, amount, itemName,
 * callBackInfo) with the order id and the user's uid.
 */
public class ChargeOrder {
	private String orderId;
	private Long uid;
	private Integer productId;
	private Integer amount;
	private String itemName;
	private String callBackInfo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}
}
