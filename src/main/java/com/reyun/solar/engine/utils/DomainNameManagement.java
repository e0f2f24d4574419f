/*
 * Resolves the base URL that requests are sent to. It uses either a built-in default or the domain
 * passed to the constructor, made to end with "/".
 */
package com.reyun.solar.engine.utils;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.store.Util;

// 域名管理
public final class DomainNameManagement {

    private static final String TAG = "DomainNameManagement";

    private static final String DOMAIN_NAME_SUFFIX = "/";
    private String baseDomainName;

    public DomainNameManagement(String domainname) {
        this.baseDomainName = domainname;
    }

    public String getBaseDomainName() {
        // 1、未设置域名，按构建类型使用默认域名
        if (Objects.isEmpty(baseDomainName)) {
            // This compares two fixed strings, so the else branch runs and an unset or "" domain
            // becomes the HTTPS official domain. The field is written back, so later calls skip
            // this step.
            if ("release".equals("debug")) {
                baseDomainName = Command.Request.SYS_TEST_DOMAIN;
            } else {
                baseDomainName = Command.Request.SYS_OFFICIAL_DOMAIN;
            }
        }
        // 2、自定义域名
        else {
            // A domain that fails Util.isURL is only logged as an error and is still returned.
            boolean isApprovedUrl = Util.isURL(baseDomainName);
            if (!isApprovedUrl) {
                Global.getInstance().getLogger().logError(TAG, Command.ErrorMessage.ERROR_MESSAGE_DOMAIN_NAME_IS_UNAPPROVED);
            }
            // 未以 / 结尾时补上
            if (!baseDomainName.endsWith(DOMAIN_NAME_SUFFIX)) {
                baseDomainName += DOMAIN_NAME_SUFFIX;
            }
        }
        return baseDomainName;
    }
}
