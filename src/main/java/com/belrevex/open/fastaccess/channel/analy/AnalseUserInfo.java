/*
 * String keys for the analytics reporter's user profile properties, event names and event
 * payloads. The reporter uses these keys to fill maps that become profile properties and event
 * properties. Changing a value renames that field in the reported data.
 */
package com.belrevex.open.fastaccess.channel.analy;

public class AnalseUserInfo {

	/**
	 * Role and account properties. The reporter uses them both as user profile keys and as common
	 * fields attached to every event.
	 */
	public static final String ROLE_ID = "role_id";
	public static final String ROLE_LEVEL = "role_level";
	public static final String ROLE_NAME = "role_name";
	public static final String VIP_LEVEL = "vip_level";
	public static final String SERVER = "server";
	public static final String ZONE_ID = "zone_id";
	public static final String INSTALL_DATE = "install_date";
	public static final String LAST_LOGIN_DATE = "last_login_date";
	public static final String FIRST_PAY_TIME = "first_pay_time";
	public static final String FIRST_PAY_AMOUNT = "first_pay_amount";
	public static final String FIRST_DAY_PAY = "first_day_pay";
	public static final String TOTAL_PAYMENT = "total_payment";
	public static final String INSTALL_CREATIVE = "install_creative";
	public static final String SNID = "snid";
	public static final String GAMEID = "gameid";
	public static final String APPSFLYER_ID = "appsflyer_id";
	public static final String SDK_VERSION = "sdk_version";
	public static final String GAME_VERSION = "game_version";
	public static final String BELREVEX_ID = "belrevex_id";
	public static final String PACKAGE_NAME = "package_name";
	public static final String CHANNEL = "channel";
	public static final String CHANNELID = "channelid";

	//事件字段
	public static final String ENTER_SERVER = "enter_server";
	/**
	 * Event names sent for the numeric ACTION codes: enter_server for "1", level_up for "2" and
	 * create_role for "3".
	 */
	public static final String CREATE_ROLE = "create_role";
	public static final String LEVEL_UP = "level_up";
	public static final String START_PAY = "start_pay";
	public static final String PAYMENT = "payment";

	/**
	 * Payload keys for payment events. They are filled from PayParams together with the order id
	 * and pay status.
	 */
	public static final String PRICE = "price";
	public static final String ITEM_ID = "item_id";
	public static final String ITEM_NAME = "item_name";
	public static final String ITEM_COUNT = "item_count";
	public static final String CURRENCY = "currency";
	public static final String FAIL_REASON = "fail_reason";
	public static final String PAY_STATUS = "pay_status";      //success， fail
	public static final String PROVIDER = "provider";
	public static final String TRANSACTIONID = "transactionid";
}
