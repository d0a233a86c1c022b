/*
 * Collects the string keys the app uses to name stored or passed values, kept in one interface so
 * callers refer to a key by constant instead of retyping its text. CacheTool writes and reads the
 * SELECTED_CITY_ entries and RISK_SEARCH_HISTORY through DataTool with these keys, so a value is
 * found again only when the same string is used for both the write and the read. The constants
 * hold no state and need no call order; what matters is the exact text of each value.
 */
package zwc.com.cloverstudio.app.rongzhi.consts;

/**
 * Fields of an interface are implicitly public, static and final, and each here is a compile-time
 * constant, so Java copies the text into every class that uses it; after changing a value,
 * recompile all users or they keep the old text.
 */
public interface MKeys {

    String DATA = "data";

    String OPERATE_SWITCH = "operate_switch";
    /**
     * LOGIN_INFO and SELECTED_CITY_INFO keep upper-case values while most others are lower case;
     * string keys compare case-sensitively, so LOGIN_INFO and login_info would be different keys.
     */
    String LOGIN_INFO = "LOGIN_INFO";
    String SELECTED_CITY_INFO = "SELECTED_CITY_INFO";
    //判断是否是首次使用
    String FIRST_USE = "first_use";

    String HIDE_UNCERTIFICATION_DIALOG = "hide_uncertification_dialog";
    String UNCHECK_MEMBER = "uncheck_member";
    //当前用户类型
    String SELECTED_USER_ROLE = "selected_user_role";
    String FROM_LOGIN_VIEW = "from_login_view";
    String FROM_GUIDE_VIEW = "from_guideview";
    String FORCE_CLOSE = "force_close";
    String CLEAR_PASSWORD = "clear_password";


    /**
     * The value is serialNumber in camel case, not the snake_case spelling of the constant name,
     * so a value can't be derived from its name.
     */
    String REQUEST_SERIAL_NUMBER = "serialNumber";

    String TYPE = "type";


    String USER_NAME = "user_name";

    String USER_PASSWORD = "user_password";
    String USER_NAME_PWD = "user_name_pwd";
    String USER_COM_NAME = "user_com_name";
    String USER_FI_ID = "user_fi_id";

    String USER_PHONE = "user_phone";

    String USER_PROMOTION_CODE = "user_promotion_code";

    //选中的城市信息
    String SELECTED_CITY = "selected_city";
    /**
     * Together with SELECTED_CITY_ID, NAME, PROVINCE, URL and OSMH_URL, this key is written by
     * CacheTool.cacheCityInfo and read by CacheTool.getSelectedCity; changing any of these values
     * makes getSelectedCity look under a key that earlier writes never used, so it would not find
     * a city saved before the change.
     */
    String SELECTED_CITY_CODE = "selected_city_code";
    String SELECTED_CITY_ID = "selected_city_id";
    String SELECTED_CITY_NAME = "selected_city_name";

    String SELECTED_CITY_PROVINCE = "selected_city_province";
    String SELECTED_CITY_URL = "selected_city_url";
    String SELECTED_CITY_OSMH_URL = "selected_city_osmh_url";

    String SELECTED_CITY_EVENT_STATUS = "selected_city_event_status";

    String SELECTED_CITY_COACH_STATUS = "selected_city_coach_status";

    String SELECTED_CITY_WIN_CUSTOMER_STATUS = "selected_city_win_customer_status";

    /**
     * typeUrlMap and servicePhone, like token and the company keys further down, use camelCase
     * values, which must be matched exactly as written.
     */
    String TYPE_URL_MAP = "typeUrlMap";

    String SERVICE_PHONE = "servicePhone";
    //未读消息数
    String UNREAD_MESSAGE_COUNT = "unread_message_count";
    //信息状态
    String PERSON_STATUS = "unread_message_count";
    //会员类型
    String MEMBER_TYPE = "member_type";
    String WEB_MEMBER_FROM = "web_member_from";

    //查看时间
    String COUNSELLOR_APPRAISE_DATE = "counsellor_appraise_date";
    //修改时间
    String COUNSELLOR_APPRAISE_UPDATE = "counsellor_appraise_update";
    //团队ID
    String COUNSELLOR_APPRAISE_TEAMID = "counsellor_appraise_teamid";
    String COUNSELLOR_APPRAISE_REMARK = "counsellor_appraise_remark";
    String COUNSELLOR_APPRAISE_SCORE = "counsellor_appraise_score";
    //参与人员
    String COUNSELLOR_APPRAISE_NAME = "counsellor_appraise_name";
    String COUNSELLOR_APPRAISE_ID = "counsellor_appraise_id";

    //信息状态提示
    String MSG_NUM = "msg_num";

    String MONITOR_MEMBER_STATUS = "monitor_member_status";

    String MONITOR_NUM = "monitor_num";
    String MONITOR_ALL_NUM = "monitor_all_num";
    String MONITOR_ACTION_NUM = "monitor_action_num";
    String MONITOR_HIGH_NUM = "monitor_high_num";
    String MONITOR_MIDDLE_NUM = "monitor_middle_num";
    String MONITOR_LOW_NUM = "monitor_low_num";
    String MONITOR_WAIT_NUM = "monitor_wait_num";
    //签到提示
    String MSG_SIGN_IN = "msg_sign_in";
    //监控提示
    String MSG_MONITOR = "msg_monitor";
    //积分提示
    String MSG_INTEGRAL = "msg_integral";
    String MSG_ATTENTION = "msg_attention";
    String USER_TAG_FLAG = "user_tag";
    String USER_ALIAS_FLAG = "user_alias";


    //建议详情
    String SUGGESTION_DETAIL_ID = "suggestion_detail_id";
    String SUGGESTION_DETAIL_TITLE = "suggestion_detail_title";
    String SUGGESTION_DETAIL_TIME = "suggestion_detail_time";
    String SUGGESTION_DETAIL_DESC = "suggestion_detail_desc";

    String TOKEN = "token";
    String COMPANY_STATUS = "companyStatus";
    String COMPANY_IN_COACH_MANAGE = "companyInCoachManage";
    String JRJG_IN_COACH_MANAGE = "jrjgInCoachManage";

    String PUBLIC_KEY = "public_key";

    //需求ID
    String DEMAND_DETAIL_ID = "demand_detail_id";
    //数据状态
    String DEMAND_DETAIL_STATUS = "demand_detail_status";
    //行动状态
    String DEMAND_DETAIL_SPECIFIEDSTATUS = "demand_detail_specifiedstatus";
    String DEMAND_DETAIL_RATING = "demand_detail_rating";
    String DEMAND_DETAIL_SICLEVRL = "demand_detail_siclevrl";
    String DEMAND_DETAIL_COMNAME = "demand_detail_comname";
    String DEMAND_DETAIL_COMID = "demand_detail_comid";
    String DEMAND_DETAIL_ADDRESS = "demand_detail_address";
    String DEMAND_DETAIL_GUARANTY_TYPE = "demand_detail_guaranty_type";
    String DEMAND_DETAIL_HAS_ACTION = "demand_detail_has_action";
    String UPDATE_KEY = "update_key";
    String UPDATE_VAL = "update_val";
    String EVENT_ISEND = "event_isend";

    String ALL_ZXZC_TARGET_URL = "all_zxzc_target_url";
    String SERVE_ZXZC_TARGET_URL = "serve_zxzc_target_url";
    String SERVE_ZQRZ_TARGET_URL = "serve_zqrz_target_url";
    String ZXZC_LIST_URL = "zxzc_list_url";
    String ZXZC_PICTURE_NGINX_URL = "zxzc_picture_nginx_url";

    String SHOW_MORE_DEMAND = "show_more_demand";

    String SERVICE_FXJK_TITLE = "service_fxjk_title";
    String SERVICE_FXJK_DETAIL_URL = "service_fxjk_detail_url";
    String SERVICE_FXJK_URL = "service_fxjk_url";

    String MEMBER_IS_EXPIRE = "member_is_expire";


    String COACH_DEMAND_STATUS = "coach_demand_status";
    /**
     * TYPE2 is declared before TYPE1; declaration order in an interface has no effect on the
     * values.
     */
    String COACH_DEMAND_TYPE2 = "coach_demand_type2";
    String COACH_DEMAND_TYPE1 = "coach_demand_type1";
    String COACH_DEMAND_DETAIL_TYPE = "coach_demand_detail_type";
    String COACH_DEMAND_CREATE_TIME = "coach_demand_create_time";
    String COACH_DEMAND_TITLE = "coach_demand_title";
    String COACH_DEMAND_ISPASS = "coach_demand_ispass";


    String JRJG_COACH_FILLIN_STATUS = "jrjg_coach_fillin_status";
    String JRJG_COACH_FILLIN_PROCESS_LIST = "jrjg_coach_fillin_process_list";
    String WIN_CUSTOMER_BUSINESS_SCOPE = "win_customer_business_scope";

    String JRJG_COACH_FILLIN_TYPE1 = "jrjg_coach_fillin_type1";
    String JRJG_COACH_FILLIN_TYPE2 = "jrjg_coach_fillin_type2";
    String JRJG_COACH_FILLIN_TYPE1_NAME = "jrjg_coach_fillin_type1_name";
    String JRJG_COACH_FILLIN_TYPE2_NAME = "jrjg_coach_fillin_type2_name";
    String JRJG_COACH_FILLIN_TYPE_LIST = "jrjg_coach_fillin_type_list";

    //保存长图类型
    String SAVE_LONG_PICTURE_TYPE = "save_long_picture_type";
    //保存长图地址
    String SAVE_LONG_PICTURE_PATH = "save_long_picture_path";
    String SAVE_LONG_PICTURE_COMPANY_NAME = "save_long_picture_company_name";
    String SAVE_LONG_PICTURE_WATERMARK = "save_long_picture_watermark";

    /**
     * The constant is named RZXQ_URL but its value starts with new_, as do the XQTJ pair below;
     * only the value is used as the key, so renaming a constant is harmless while editing its
     * value changes which entry is addressed.
     */
    String RZXQ_URL = "new_rzxq_url";
    String RZXQ_SERVER_NAME = "new_rzxq_name";

    String XQTJ_URL = "new_xqtj_url";
    String XQTJ_SERVER_NAME = "new_xqtj_name";

    /*风险查询*/
    String RISK_SEARCH_SSO_TOKEN = "risk_search_sso_token";

    String RISK_SEARCH_IS_SSO = "risk_search_is_sso";

    String RISK_SEARCH_TOKEN = "risk_search_token";
    String RISK_SEARCH_TOKEN_ACCOUNT = "risk_search_token_account";
    String RISK_SEARCH_TOKEN_TIME = "risk_search_token_time";

    /**
     * CacheTool stores the whole history under this one key as a single semicolon-separated
     * string, not one entry per search.
     */
    String RISK_SEARCH_HISTORY = "risk_search_history";

    String WIN_CUSTOMER_DETAIL_ACTION_SHOW = "win_customer_detail_action_show";
    String WIN_CUSTOMER_TIP_SHOW = "win_customer_tip_show";
    String WIN_CUSTOMER_ACCOUNT_STATE_TIP_TIMES_SHOW = "win_customer_account_state_tip_times_show";
    String WIN_CUSTOMER_ACCOUNT_STATE_TIP_DATE_SHOW = "win_customer_account_state_tip_date_show";

    String WIN_CUSTOMER_SAVED_FILTER_LIST = "win_customer_saved_filter_list";


    /**
     * These three values start with the WIN_CUSTOMER_DETAIL_ACTION_SHOW value but are separate
     * strings; nothing here links them to that key apart from the shared prefix.
     */
    String WIN_CUSTOMER_DETAIL_ACTION_SHOW_COM_ID = "win_customer_detail_action_show_com_id";
    String WIN_CUSTOMER_DETAIL_ACTION_SHOW_COLLECT = "win_customer_detail_action_show_collect";
    String WIN_CUSTOMER_DETAIL_ACTION_SHOW_IGNORE = "win_customer_detail_action_show_ignore";


    /*运营*/
    String RESULT_GET_CARD_BY_AREA_ID = "get_card_by_area_id";
    String RESULT_DEMAND_LIST = "result_demand_list";
    String DOWNLOAD_TIMES = "download_times";
    String PREVIEW_TYPE = "preview_type";

    String APK_DOWNLOAD_ID = "apk_download_id";

    //隐藏导航栏
    String HIDE_NAVIGATION_BAR = "hide_navigation_bar";

    String USER_ACCOUNT = "user_account";
    String USER_JRJG_NAME = "user_jrjg_name";

    String USER_NOTICE_SETTING = "user_notice_setting";

}
