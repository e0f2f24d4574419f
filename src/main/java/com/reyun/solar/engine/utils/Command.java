/*
 * Holds the SDK's shared constants in one class, with nested static classes grouped by topic:
 * event names, report batch sizes and timeouts, network state codes, request URL parts, HTTP
 * header values, stored-preference keys, and log and error texts. Other classes read them
 * directly. CheckUtil, for example, logs the DebugMessage texts, and DomainNameManagement takes
 * its default base URL from Request. Some message strings carry %s placeholders, so they need one
 * argument per placeholder when formatted.
 */
package com.reyun.solar.engine.utils;

public class Command {

    /**
     * These prefixes start the Request domains below. They are also the "http(s)" start that the
     * domain-name error message refers to.
     */
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    // 自动事件
    public static final String TRACK_EVENT_NAME_APPLICATION_START_SINGLE = "track_event_name_application_start_single"; // 程序启动上报事件
    /**
     * The built-in event names start with an underscore, except the application-start marker and
     * custom_event.
     */
    public static final String TRACK_EVENT_NAME_APP_START = "_appStart"; // sdk自动上报appstart
    public static final String TRACK_EVENT_NAME_APP_END = "_appEnd"; // sdk自动上报append
    public static final String TRACK_EVENT_NAME_APP_INSTALL = "_appInstall"; // sdk自动上报appInstall
    public static final String TRACK_EVENT_NAME_APP_IMPRESSION = "_appImp"; // 应用内广告展示
    public static final String TRACK_EVENT_NAME_APP_PURCHASE = "_appPur"; // 应用内购买
    // 用户属性相关
    public static final String TRACK_EVENT_NAME_DELETE = "_delete"; // 删除用户.event名称
    public static final String TRACK_EVENT_NAME_CUSTOM_EVENT = "custom_event"; // 应用内事件

    // 上报事件超时时间
    public static final int DEFAULT_TRACK_EVENT_REPORT_TIMEOUT = 0; // 事件上报默认超时时间
    // 默认超时重传次数
    public static final int REPORT_MAX_RETRY_COUNT_DEFAULT = 1;
    // 逐条发送的事件个数
    public static final int REPORT_MAX_EVENTS_SIZE_REAL_TIME = 1;
    // 批量发送的事件个数
    public static final int REPORT_MAX_EVENTS_SIZE_BATCH = 10;
    // 默认读取超时时间30s
    public static final int REPORT_READ_TIMEOUT_DEFAULT = 30 * 1000;
    // 默认写入超时时间30s
    public static final int REPORT_WRITE_TIMEOUT_DEFAULT = 30 * 1000;
    // 默认链接超时时间30s
    public static final int REPORT_CONNECTION_TIMEOUT_DEFAULT = 30 * 1000;
    // 默认缓存最大事件个数
    public static final int REPORT_MAX_EVENTS_CACHE_SIZE = 1000;
    // 逐条发送的超时时间
    public static final int REPORT_MAX_REPORT_TASK_TIMEOUT_REAL_TIME = 0;
    // 批量发送的超时时间
    public static final int REPORT_MAX_REPORT_TASK_TIMEOUT_BATCH = 10;

    public static class Common {
        public static final int PLATFORM_ANDROID = 1; // 平台id
        public static final int ANDROID_PHONE = 1; // 应用类型
        public static final int ANDROID_TABLE = 2; // 应用类型
        public static final int LIBS_ANDROID = 1; // 库所用的平台类型码
    }

    public static final String STR_UNKNOWN = "unknown";

    public static class CODE {
        /**
         * These codes are negative, so they can't be mistaken for an HTTP status code, since every
         * such code is positive.
         */
        public static final int RESPONSE_NULL_CODE = -1; //response为null的错误码
        public static final int RESPONSE_OKHTTP_CODE = -2; //okHttp错误码
        public static final int RESPONSE_IO_ERROR_CODE = -3; //IO异常
    }

    public static class NetState {
        /**
         * WIFI is 9, which keeps it apart from 2 to 5, the codes that match the mobile generation
         * in their names.
         */
        public static final int WIFI = 9;
        public static final int UNCONNECTED = 0;
        public static final int UNKNOWN = 1;
        public static final int NETWORK_2G = 2;
        public static final int NETWORK_3G = 3;
        public static final int NETWORK_4G = 4;
        public static final int NETWORK_5G = 5;
        public static final String NETWORK_CAN_NOT_USE = "network is can not use";
    }

    public static class Request {
        public static final String SYS_TEST_DOMAIN = HTTP + "api-receiver.analytics.example/";// 上报地址-测试环境
        public static final String SYS_OFFICIAL_DOMAIN = HTTPS + "api-receiver.analytics.example/";// 上报地址-正式环境
        public static final String SYS_GET_ONE_ID = "receiver/api/sdk/sysid";
        /**
         * The four %s placeholders are filled in order with the device id, one id, _out and _upt.
         * _platform is fixed at 1, the same value as Common.PLATFORM_ANDROID. The string starts
         * with "?" so it can be appended right after SYS_GET_ONE_ID.
         */
        public static final String SYS_ID_PARAM = "?_device_id=%s&_one_id=%s&_out=%s&_upt=%s&_platform=1";
        public static final String SYS_REPORT_EVENT = "datareceiver/receive/api";
    }

    public static class HTTPHEADER {
        public static final String UTF_8 = "UTF-8";
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String ACCEPT_ENCODING = "Accept-Encoding";
        /**
         * The charset named here is the same "UTF-8" held in UTF_8.
         */
        public static final String DEFAULT_CONTENT_TYPE_JSON = "application/json; charset=UTF-8";
    }

    public static class METHOD {
        public static final String GET = "GET";
        public static final String POST = "POST";
    }

    public static class SPKEY { // sp配置文件的key
        /**
         * Names the preference file that holds the keys below. The key strings, including their
         * "frist" spelling, are what is stored, so changing one means values saved under the old
         * key are no longer found.
         */
        public static final String SOLAR_ENGINE_SP = "solar_engine_sp";

        public static final String SP_UUID = "UUID";
        public static final String VISITOR_ID = "visitor_id";
        public static final String ONE_ID = "one_id";
        public static final String IS_FRIST_DAY = "is_frist_day";
        public static final String IS_FRIST_TIME = "is_frist_time";
        public static final String LOG_COUNT = "log_count";
        public static final String CURRENT_DATE = "current_date";
        public static final String FRIST_DAY_START_TIME = "frist_day_start_time";
        public static final String ACCOUNT_ID = "account_id";
        public static final String SE_USER_PROPERTY = "se_user_property";
        public static final String IS_TRACK_APP_INSTALL = "is_track_appinstall";
    }

    public static class DB {
        public static final String TABLE_CREATE_FAILED = "event table create failed";
        public static final String CONTEXT_IS_NULL = "database init falied,context is null";
        public static final String INSERT_EVENT_FAILED = "insert event to db failed";
        public static final String REMOVE_EVENT_FAILED = "remove event from db failed";
        public static final String UPDATE_EVENT_FAILED = "update event to db failed";
        public static final String FIND_ONE_FAILED = "find event data failed";
        public static final String FIND_ALL_FAILED = "find event data by state failed";
        public static final String FIND_AND_DELETE_FAILED = "find event nums and delete failed";
        public static final int DB_MAX_SIZE = 100;
    }

    public static class Permission {
        /**
         * DEBUG_MESSAGE_NETWORK_STATE asks for this permission to be declared in the manifest.
         */
        public static final String P_ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
    }

    public static class ErrorMessage {
        public static final String ERROR_MESSAGE_CONTEXT_IS_NULL = "context can not be null";
        public static final String ERROR_MESSAGE_ID_IS_EMPTY = "advertiserID appID userId or token can not be empty";
        public static final String ERROR_MESSAGE_DOMAIN_NAME_IS_EMPTY = "domainName can not be empty";
        /**
         * The %s takes the rejected domain name.
         */
        public static final String ERROR_MESSAGE_DOMAIN_NAME_NOT_START_WITH_HTTP_HTTPS = "domainName %s must start with http(s)";
        public static final String ERROR_MESSAGE_CALL_INITIALIZE_MORE_TIMES = "请不要重复调用 initialize";

        // 请求相关
        public static final String HTTP_REQUEST_NULL = "The request argument is null";
        public static final String NO_NETWORK = "没有网络连接";
        public static final String TIMEOUT_ERROR = "The http timeout must be > 0";
        public static final String RESPONSE_NULL = "Error,response is null";
        public static final String RESPONSE_OKHTTP = "Error,okhttp is null";
        public static final String RESPONSE_IO = "Error,IO exception";

        public static final String TRACKEVENT_IS_NULL = "trackEvent is null";
        public static final String HTTP_RESPONSE_IS_NULL = "http response is null";
        public static final String BODY_LENGTH_ERROR = "request body length must be > 0";
        /**
         * The %s takes the HTTP status code of the failed report.
         */
        public static final String REPORT_EVENT_FAILED = "report event failed,http code is %s";
        public static final String ERROR_MESSAGE_DOMAIN_NAME_IS_UNAPPROVED = "domainname is unapproved";
    }

    public static class DebugMessage {
        public static final String DEBUG_MESSAGE_REPORT_SUCCESS = "event report success!";
        public static final String DEBUG_MESSAGE_NETWORK_STATE = "请在AndroidManifest.xml文件注册权限android.permission.ACCESS_NETWORK_STATE";
        public static final String DATA_IS_CLEAR = "db data is clear";

        /**
         * CheckUtil logs these texts for a field that is null or empty, even though they only say
         * null.
         */
        public static final String ORDERID_CANNOT_BE_NULL = "orderid cannot be null";
        public static final String CURRENCYTYPE_CANNOT_BE_NULL = "currencytype cannot be null";
        public static final String PAYTYPE_CANNOT_BE_NULL = "paytype cannot be null";
        public static final String PRODUCTID_CANNOT_BE_NULL = "productid cannot be null";
        public static final String PRODUCTNAME_CANNOT_BE_NULL = "productname cannot be null";
        public static final String ADNETWORKPLATFORM_CANNOT_BE_NULL = "adnetworkplatform cannot be null";
        public static final String ADNETWORKAPPID_CANNOT_BE_NULL = "adnetworkappid cannot be null";
        public static final String ADNETWORKADID_CANNOT_BE_NULL = "adnetworkadid cannot be null";
        public static final String CUSTOMEVENTNAME_CANNOT_BE_NULL = "customeventname cannot be null";
        public static final String EVENTNAME_CANNOT_BE_NULL = "eventname cannot be null";
        public static final String USERPROPERTIES_CANNOT_BE_NULL = "userproperties cannot be null";
        public static final String USERUNSET_KEYS_CANNOT_BE_NULL = "userunset keys cannot be null";
    }

    // 用户属性
    public static class User {
        /**
         * The unset operation is the one whose keys CheckUtil checks, since that check logs
         * USERUNSET_KEYS_CANNOT_BE_NULL.
         */
        public static final String USER_UPDATE = "userUpdate";  // 更新用户属性
        public static final String USER_INIT = "userInit";      // 初始化用户属性
        public static final String USER_ADD = "userAdd";        // 用户属性累加
        public static final String USER_UNSET = "userUnset";    // 删除用户属性
        public static final String USER_APPEND = "userAppend";  // 数组类型，用户属性，追加
        public static final String USER_DELETE = "userDelete";  // 删除用户
    }
}
