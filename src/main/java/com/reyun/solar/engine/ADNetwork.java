/*
 * Declares two package-private enums of ad constants. ADPlatform pairs a display name with a short
 * platform code, and ADType pairs a display name with a numeric id. For example, reward video
 * carries id 1.
 */
package com.reyun.solar.engine;

/**
 * The enum fields are private and have no getters, so only code inside ADNetwork can read them.
 */
public class ADNetwork {

    /**
     * 广告平台
     */
    enum ADPlatform {

        /**
         * 穿山甲
         */
        AD_PLATFORM_CSJ("穿山甲", "csj"),
        /**
         * 优量汇
         */
        AD_PLATFORM_YLH("优量汇", "ylh"),
        /**
         * 百青藤
         */
        AD_PLATFORM_BQT("百青藤", "bqt");

        private String name;

        private String adNetworkPlatform;

        ADPlatform(String name, String adNetworkPlatform) {
            this.name = name;
            this.adNetworkPlatform = adNetworkPlatform;
        }
    }

    /**
     * 广告展示形式
     */
    enum ADType{
        AD_TYPE_REWARD_VIDEO("激励视频", 1);

        private String name;

        private int id;

        ADType(String name, int id){
            this.name = name;
            this.id = id;
        }
    }
}
