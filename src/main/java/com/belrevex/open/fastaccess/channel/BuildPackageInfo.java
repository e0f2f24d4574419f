/*
 * Holds one build package's configuration: its channel, the base URLs of the access, charge and
 * forum open APIs, community addresses, ids and flags, and it is serializable. The setters for the
 * three API base URLs strip one trailing slash or backslash, so the URL builders can append paths
 * that start with "/". The URL and class-name builders read channelInfo, so setChannelInfo must
 * run before them or they throw NullPointerException. Class names are built from templates; a
 * channel that starts with a digit gets an underscore prefix first.
 */
package com.belrevex.open.fastaccess.channel;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 包信息
 * 
 */
public class BuildPackageInfo implements Serializable{

	/**
	 * Changing this value breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 7744887357656198045L;


	/**
   * 渠道信息
   * 
   */
  private ChannelInfo channelInfo;

  /**
   * access open api url
   */
  private String accessOpenApiUrl;

  /**
   * charge open api url
   */
  private String chargeOpenApiUrl;

  /**
   * forum open api url
   */
  private String forumOpenApiUrl;

  /**
   * 社区后台地址
   */
  private String community_back;
  /**
   * 社区前台地址
   */
  private String community_front;

  /**
   * 版本号
   */
  private String version;

  /**
   * Boxed types, so a value that was never set stays null; of these, only getSnid substitutes a
   * default.
   */
  private Integer buildPackageId;
  private Long developerUid;
  private Integer productId;

  private String statisticParas;

  private Integer snid;
  private boolean oversea;
  private String accessDomainSign;
  private String chargeDomainSign;
  private String privacyAgreementUrl;
  private String userPrivaceAgreementUrl;

  // ======================================常量===================================

  private static String LOGIN_VALIDATE_URL_PATH = "/login/loginByChannel.hl";
  /**
   * Filled with the raw channel and appended to chargeOpenApiUrl, so channel "12x" gives the path
   * /validate_12x.hl.
   */
  private static String NOTIFY_URL_PATH = "/validate_%s.hl";

  /**
   * Its single %s takes the underscore-prefixed channel in upper case: "wx" gives
   * ...channel.WXChannelInfo and "12x" gives ...channel._12XChannelInfo.
   */
  private static String CHANNEL_EXTEND_INFO_CLASS_NAME = "com.belrevex.fastaccess.provider.access.channel.%sChannelInfo";

  private static String CHANNEL_INFO_CLASS_NAME = "com.belrevex.fastaccess.provider.access.channel.ChannelInfo";

  /**
   * The first %s is the package segment and the second is the class prefix. They take the
   * lower-cased and upper-cased forms of the same prefixed channel.
   */
  private static String CHANNEL_INTERFACE_IMPL_CLASS_NAME = "com.belrevex.open.fastaccess.channel.impl.%s.%sChannelInterfaceImpl";

  // ======================================无参方法===================================

  public String getLoginValidateUrl() {
    // Relies on accessOpenApiUrl having no trailing separator, which setAccessOpenApiUrl strips.
    return this.accessOpenApiUrl + LOGIN_VALIDATE_URL_PATH + "?channelId=" + channelInfo.getId() + "&channel=" + channelInfo.getChannel();
  }

  public String getNotifyUrl() {
    // The %s takes the raw channel, without the underscore prefix used for class names.
    return this.chargeOpenApiUrl + String.format(NOTIFY_URL_PATH, this.channelInfo.getChannel());
  }

  public String getChannelInterfaceImplClassName() {
    // The package segment is lower-cased and the class prefix upper-cased. For example, channel
    // "12x" gives ...impl._12x._12XChannelInterfaceImpl.
    return String.format(CHANNEL_INTERFACE_IMPL_CLASS_NAME, getOriginValue(this.channelInfo.getChannel()).toLowerCase(), getOriginValue(this.channelInfo.getChannel()).toUpperCase());
  }

  /**
   * The channel as the impl package names it, e.g. channel "12x" gives "_12x".
   */
  public String getPackageChannel() {
    return getOriginValue(this.channelInfo.getChannel()).toLowerCase();
  }

  /**
   * Unlike the interface implementation name, this uses only the upper-cased form of the channel.
   */
  public String getChannelExtenInfoClassName() {
    return String.format(CHANNEL_EXTEND_INFO_CLASS_NAME, getOriginValue(this.channelInfo.getChannel()).toUpperCase());
  }
  
  /**
   * Fixed and independent of the channel, so it does not need channelInfo to be set.
   */
  public String getChannelInfoClassName() {
    return CHANNEL_INFO_CLASS_NAME;
  }

  // ======================================getter和setter===================================

  public ChannelInfo getChannelInfo() {
    return channelInfo;
  }

  public void setChannelInfo(ChannelInfo channelInfo) {
    this.channelInfo = channelInfo;
  }

  /**
   * Writes into the ChannelInfo object already held, so setChannelInfo must come first or this
   * throws NullPointerException.
   */
  public void setChannelName(String channelName) {
    this.channelInfo.setChannelName(channelName);
  }

  /**
   * 校验是否以数字开头
   */
  public static boolean isNumber(String str) {
    // Only the first character must be a digit: "1a" and "12x" match, "a1" does not. A null string
    // throws.
    Pattern pattern = Pattern.compile("[0-9]+.*");
    Matcher match = pattern.matcher(str);
    // matches() must cover the whole string, which the trailing .* allows once the first
    // characters are digits.
    if (match.matches() == false) {
      return false;
    } else {
      return true;
    }
  }

  public String getAccessOpenApiUrl() {
    return accessOpenApiUrl;
  }

  public void setAccessOpenApiUrl(String accessOpenApiUrl) {
    // removeLastSeparator calls endsWith, so a null URL throws here rather than being stored.
    this.accessOpenApiUrl = this.removeLastSeparator(accessOpenApiUrl);
  }

  public String getChargeOpenApiUrl() {
    return chargeOpenApiUrl;
  }

  public void setChargeOpenApiUrl(String chargeOpenApiUrl) {
    this.chargeOpenApiUrl = this.removeLastSeparator(chargeOpenApiUrl);
  }

  public String getForumOpenApiUrl() {
    return forumOpenApiUrl;
  }

  public void setForumOpenApiUrl(String forumOpenApiUrl) {
    this.forumOpenApiUrl = this.removeLastSeparator(forumOpenApiUrl);
  }

  public String getCommunity_back() {
    return community_back;
  }

  public void setCommunity_back(String community_back) {
    this.community_back = community_back;
  }

  public String getCommunity_front() {
    return community_front;
  }

  public void setCommunity_front(String community_front) {
    this.community_front = community_front;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public static void main(String[] args) {
    System.out.println(isNumber("1"));
  }

  /**
   * Strips at most one character: "host/api/" becomes "host/api", but "host/api//" keeps one slash
   * and later joins produce a double slash.
   */
  private String removeLastSeparator(String url) {
    if (url.endsWith("/") || url.endsWith("\\")) {
      url = url.substring(0, url.length() - 1);
    }
    return url;
  }

  /**
   * Adds a leading underscore because a Java package or class name cannot start with a digit.
   */
  private String getOriginValue(String channel) {
    // The channel must be non-null, because isNumber throws on null.
    if (isNumber(channel)) {
      return "_" + channel;
    } else {
      return channel;
    }
  }

  public Integer getBuildPackageId() {
    return buildPackageId;
  }

  public void setBuildPackageId(Integer buildPackageId) {
    this.buildPackageId = buildPackageId;
  }

  public Integer getProductId() {
    return productId;
  }

  public void setProductId(Integer productId) {
    this.productId = productId;
  }

  public Long getDeveloperUid() {
    return developerUid;
  }

  public void setDeveloperUid(Long developerUid) {
    this.developerUid = developerUid;
  }

  public String getStatisticParas() {
    return statisticParas;
  }

  public void setStatisticParas(String statisticParas) {
    this.statisticParas = statisticParas;
  }

  /**
   * 0 when the config gives none.
   */
  public Integer getSnid() {
    // Never returns null, so callers can unbox the result without a check.
    return snid == null ? 0 : snid;
  }

  public void setSnid(Integer snid) {
    this.snid = snid;
  }

  /**
   * A primitive field, so it reads false until setOversea is called.
   */
  public boolean isOversea() {
    return oversea;
  }

  public void setOversea(boolean oversea) {
    this.oversea = oversea;
  }

  public String getAccessDomainSign() {
    return accessDomainSign;
  }

  public void setAccessDomainSign(String accessDomainSign) {
    this.accessDomainSign = accessDomainSign;
  }

  public String getChargeDomainSign() {
    return chargeDomainSign;
  }

  public void setChargeDomainSign(String chargeDomainSign) {
    this.chargeDomainSign = chargeDomainSign;
  }

  public String getPrivacyAgreementUrl() {
    return privacyAgreementUrl;
  }

  public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
    this.privacyAgreementUrl = privacyAgreementUrl;
  }

  public String getUserPrivaceAgreementUrl() {
    return userPrivaceAgreementUrl;
  }

  public void setUserPrivaceAgreementUrl(String userPrivaceAgreementUrl) {
    this.userPrivaceAgreementUrl = userPrivaceAgreementUrl;
  }

}
