/*
 * Collects the app's shared constants as nested enums and constant-only interfaces. Some enums
 * attach an int code to each constant, read back through getVal. Other groups are plain String or
 * int fields compared by value. The only logic is PagerEnum's position lookup and the getVal
 * accessors.
 */
package zwc.com.cloverstudio.app.rongzhi.consts;

public interface Consts {

    int DB_VERSION = 5;  //数据库版本

    String DB_NAME = "rongzhi.realm";  //数据库名

    String APP_BASE_DIR = "rongzhi";

    String DOWNLOAD_APP_NAME = "rongzhi.apk";

    /**
     * This is the String "1", not an int. equals against an Integer 1 returns false, so compare it
     * with String values only.
     */
    String SERVICE_OPEN = "1";

    /**
     * The getVal codes are not unique. COMPANY_INFORMATION and COMPANY_CERTIFICATION_ING both
     * return 5, and MY_ZZXQ and DEMAND_MESSAGE both return 2, so an int code cannot be mapped back
     * to a single constant. The codes also ignore declaration order: PERSONAL_INFORMATION has
     * ordinal 0 but val 6.
     */
    enum MeOperateTypeEnum {
        PERSONAL_INFORMATION(6),  //个人信息
        COMPANY_INFORMATION(5),  //企业信息
        MY_TO_DO(1),  //我的待办
        MY_ZZXQ(2),  //我追踪的需求
        MY_ZCSB(3),  //我的注册上报
        MY_HDBM(4),  //活动报名
        MY_TSYJ(9),  //投诉意见
        COMPANY_CERTIFICATION(10),  //企业认证
        COMPANY_CERTIFICATION_ING(5),  //企业认证中
        MY_ZHSZ(12),  //账号设置
        NEED_LOGIN(13),  //需要登录
        SHARE_APP(11),  //分享给朋友
        CONTACT_US(15),  //联系我们
        MY_MESSAGE(7),  //我的消息
        PUBLISH_MESSAGE(8),  //发布消息
        DEMAND_MESSAGE(2),  //需求消息
        MY_FDDPJ(50),  //我的辅导点评
        MY_INTEGRAL(51),  //我的积分
        /**
         * NONE sits at -1, below every real code in this enum. The other two enums that carry
         * codes here also use -1 for NONE.
         */
        NONE(-1);  //无

        private final int val;

        MeOperateTypeEnum(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    /**
     * Unlike MeOperateTypeEnum, every code here is distinct, from -1 up to 103. NEED_LOGIN and the
     * member, order and invoice entries sit in the 100 to 103 block.
     */
    enum MeJRJGOperateTypeEnum {
        MY_MESSAGE(15),  //我的消息
        RISK_SEARCH_DETAIL(12),  //风险查询详情
        MINE_FOLLOW_EBTERPRISE(13),  //我关注的企业
        MINE_AUTHORIZED_EBTERPRISE(14),  //被授权企业
        MY_NOTE(16),  //我的笔记
        MINE_EVENT_SIGN_UP(3),  //活动报名
        MINE_MY_FEEDBACK(4),  //我的反馈
        PERSONAL_INFORMATION(6),  //个人信息
        MINE_ACCOUNT_SETTING(7),  //账号设置
        MINE_SHARE_APP(11),  //分享给朋友
        MINE_MEMBER_CENTER(101),  //会员中心
        MINE_ORDER(102),  //我的订单
        MINE_INVOICE_MANAGE(103),  //发票管理
        NEED_LOGIN(100),  //需要登录
        NONE(-1);  //无

        private final int val;

        MeJRJGOperateTypeEnum(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    /**
     * Codes start at 1, so each constant's val equals its ordinal() plus 1;
     * CERTIFICATION_COMPLETE, for example, has ordinal 2 and val 3. Reordering the constants would
     * change ordinal() but not getVal.
     */
    enum CompanyStatusEnum {
        UN_CERTIFICATION(1),  //未认证
        CERTIFICATION_ING(2),  //待完善信息,认证中
        CERTIFICATION_COMPLETE(3),  //认证完成
        CERTIFICATION_FAILED(4);  //认证失败

        private final int val;

        CompanyStatusEnum(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    enum ToDoEventTypeEnum {
        SHOW_DETAIL, //进入详情
        WRITE_APPRAISE, //写辅导评价
    }

    enum ToDoItemStatusEnum {
        RUNNING, //办理中
        COMPLETE, //已完成 不可点击
        WAIT_APPRAISE, //待评价
        STOP //已终止
    }

    /**
     * These strings are what Boolean.toString returns. Boolean.parseBoolean(TRUE) gives true, and
     * FALSE or any other text gives false.
     */
    interface BooleanFlagEnum {
        String TRUE = "true";
        String FALSE = "false";
    }

    enum ServeTypeEnum {
        SERVE_ZQRZ,  //债券融资
        SERVE_GQRZ,  //股权融资
        SERVE_ZJFW,  //资金服务
        SERVE_FXGL,
        SERVE_CYZC,  //产业政策
        SERVE_ZCSB,  //注册申报
        SERVE_FDGL,  //辅导管理
        SERVE_WJT,  //微讲堂
        SERVE_ALL,  //全部
        SERVE_ZQYX,  //债券意向
        SERVE_RZXQ,  //融资需求
        SERVE_FXSC,  //风险市场
        SERVE_FXJK,  //风险监控
        SERVE_JRFD,  //金融辅导
        SERVE_ZHKT,  //账号开通
        SERVE_ZNHK,  //智能化库
    }

    enum PagerEnum {
        TAB1,
        TAB2,
        TAB3,
        TAB4,
        TAB5;

        /**
         * Positions 0 to 4 map in order to TAB1 through TAB5. Any other position, negatives
         * included, falls back to TAB1. Positions 7 and 0 therefore both give TAB1, so the result
         * cannot show that an input was out of range.
         */
        public static PagerEnum getPagerFromPositon(int position) {
            switch (position) {
                case 0:
                    return TAB1;
                case 1:
                    return TAB2;
                case 2:
                    return TAB3;
                case 3:
                    return TAB4;
                case 4:
                    return TAB5;
                default:
                    return TAB1;
            }
        }
    }

    /**
     * The footer codes 999 and 998 sit far above NORMAL's 0. Any added row type needs a value
     * other than these three to stay distinguishable.
     */
    interface RecycleViewTypeEnum {
        int NORMAL = 0;  //正常状态
        int NO_MORE = 999;  //底部显示无数据
        int EMPTY = 998;  //底部显示无网络
    }

    enum SheetViewBtnTypeEnum {
        CANCEL,
        OK
    }

    /**
     * These constants carry no explicit code, so ordinal() and compareTo follow declaration order.
     * Appending a constant keeps existing ordinals, while inserting or reordering shifts them.
     */
    enum ControllerEventTypeEnum {
        LOCATION_CHANGE,  //根据定位开始请求
        USER_LOGIN,  //登录后根据未读条数切换图标
        REFRESH_SERVE_CARD,  //刷新人人金融服务列表
        REFRESH_DEMAND_LIST,  //刷新需求列表
        REFRESH_MONITOR_LIST,  //刷新预警列表
        REFRESH_UNREAD_MESSAGE_NUM,  //刷新消息中心未读数据
        USER_LOGOUT,  //登出
        ACTIVITY_ON_PAUSE,
        ACTIVITY_ON_RESUME,
        RELOAD_USER_INFO,  //更新完个人信息后重新加载账号信息页面
        INIT_UI_GetBannerByAreaIdResp,
        INIT_UI_GetUserServiceByAreaIdResp,
        INIT_UI_PoliceByCategorResp,
        INIT_UI_GetWJT,
        INIT_UI_ServicePhoneByAreaIdResp,
        INIT_UI_GetNoticeByAreaIdResp,
        INIT_UI_GetCardByAreaIdResp,
        INIT_UI_init_jrjg_server,
        REFRESH_SUGGESTION_LIST,  //刷新意见反馈列表
        REFRESH_COACH_LIST,  //刷新辅导列表
        RISK_SEARCH_HISTORY,  //风险搜索历史记录
        SHOW_WATERMARK,  //显示水印
        DELETE_WIN_CUSTOMER_FILTER,
        INIT_WIN_CUSTOMER_FILTER,
        LOAD_WIN_CUSTOMER_LIST,
        ON_WIN_CUSTOMER_FILTER_CHECK,
        REFRESH_LIST_DATA,
        REFRESH_MONITOR_DATA_COUNT
    }

    enum LoginTypeEnum {
        FAST_LOGIN,  //快速登录
        NORMAL_LOGIN  //普通登录
    }

    enum UserOperateTypeEnum {
        MESSAGE_CENTER,  //消息中心
        MESSAGE_XUQIU,  //需求消息
        MESSAGE_SHENBAO,  //申报消息
        MESSAGE_HUODONG,  //活动消息
        MESSAGE_WEIJIANGTANG,  //微讲堂
        MESSAGE_LOGIN,  //登录
        MESSAGE_MONITOR,  //预警
        MESSAGE_INTEGRAL,  //我的积分
        MESSAGE_ATTENTION,  //我的关注
        MEMBER_CENTER,  //会员订阅
        MY_MEMBER_CENTER,  //我的会员订阅
        NONE,  //无事件
    }

    enum LockStatusEnum {
        OPEN,  //展开
        LOCKED  //锁定
    }

    enum WifiStatus {
        NULL,
        MAX,
        STRONG,
        WEAK,
        MIN,
        OTHER,
    }

    /**
     * The role codes are the non-consecutive Strings "1" and "7"; match them with equals.
     */
    interface UserRoleEnum {
        String ROLE_JRJG = "1";  //金融机构
        String ROLE_QY = "7";  //企业
    }

    enum WidgetClickTypeEnum {
        MORE_CLICK,  //点击查看更多按钮
        ITEM_CLICK  //点击条目
    }

    /**
     * Here "0" means SHOW and "1" means HIDE. In PayOrderInvoiceStatusEnum and FxcMemberStatusEnum
     * below, "1" means open.
     */
    interface DialogTagEnum {
        String SHOW = "0";
        String HIDE = "1";
    }

    interface KEYS {

        String DEF_KEY = "no_name";//若key不存在，则返回的默认值。

        String NAV_TITLE = "nav_title";
        String IP_ADDRESS = "ipAddress";
        String IP_PORT = "ipPort";
        String LOGIN_USERNAME = "login_username";
        String LOGIN_U_PWD = "login_u_pwd";
        String LOGIN_USER_CODE = "loginUsercode";
        String USER_NAME = "user_name";
        String DEPARTMENT_CODE = "departmentcode";
        String DEPARTMENT_NAME = "departmentname";
        String ACCOUNT = "account";

        String UUID = "uuid";

        String DATA = "data";

        String ACCOUNT_NAME = "accountName";

        String DBNAME = "dbname";//切换地区使用
    }

    interface MonitorTypeEnum {
        String MONITOR = "1";  //预警
        String HISTORY = "2";  //历史预警
        String WAIT = "3";  //待办
    }

    interface MonitorHandleTypeEnum {
        String HANDLE = "1";  //已处理,正确
        String IGNORE = "2";  //已忽略,正确
        String WRONG = "3";  //错误
    }

    /**
     * The values are the Chinese characters themselves, so matching needs exact String equality
     * with those characters.
     */
    interface MonitorAlertTypeEnum {
        String LOW = "低";  //低
        String MIDDLE = "中";  //中
        String HIGH = "高";  //高
    }

    /**
     * TYPE_COLLECT and STATUS_ON are both "1". A value alone does not say which field it belongs
     * to; the field being compared supplies the meaning.
     */
    interface WinCustomerActionEnum {
        String TYPE_COLLECT = "1";  //收藏
        String TYPE_IGNORE = "2";  //忽略
        String STATUS_ON = "1";  //开
        String STATUS_OFF = "0";  //关
    }

    enum DemandTypeEnum {
        DEMAND, //待办
        AUDIT, //大点评 审核
        CREDIT, //初复审征信
        LOAN, //放款
        OVER //完成
    }

    /**
     * The codes are two-digit strings. For audit and credit, refuse is pass plus 2 ("40" and "42",
     * "50" and "52"). FOLLOW_PASS "30" and FOLLOW_REFUSE "20" do not follow that step.
     */
    interface DemandActionStatusEnum {
        String AUDIT_PASS = "40";  //跟踪通过
        String AUDIT_REFUSE = "42";  //跟踪拒绝
        String CREDIT_PASS = "50";  //征信通过
        String CREDIT_REFUSE = "52";  //征信拒绝
        String LOAN_PASS = "60";  //放款通过
        String FOLLOW_PASS = "30";  //评审并提交通过
        String FOLLOW_REFUSE = "20";  //评审并提交拒绝
    }

    /**
     * These are plain int codes, 0 to 6 plus FUNCTION at 100. Nothing limits a caller to the
     * listed values.
     */
    interface MemberTypeEnum {
        int NORMAL = 0;  //普通会员
        int ZNHK = 1;  //智能化库
        int FXC = 2;  //风险查
        int ZYBG = 3;  //征银报告
        int CE = 4;  //呈e
        int FXJK = 5;  //风险检控
        int SVIP = 6;  //尊享VIP
        int FUNCTION = 100;  //功能会员
    }

    /**
     * Each status code pairs by name with a display text: OVER "1" with OVER_TEXT, UNPAY "2" with
     * UNPAY_TEXT, FAIL "3" with FAIL_TEXT. Nothing but the naming links a code to its text.
     */
    interface PayOrderStatusEnum {
        String OVER = "1";  //完成
        String UNPAY = "2";  //未支付
        String FAIL = "3";  //开通失败
        String FAIL_TEXT = "开通失败";
        String OVER_TEXT = "已完成";
        String UNPAY_TEXT = "待支付";
    }

    interface PayOrderInvoiceStatusEnum {
        String OPEN = "1";  //已开
        String UNOPEN = "0";  //未开
    }

    interface FxcMemberStatusEnum {
        String OPEN = "1";  //已开
        String UNOPEN = "0";  //未开
    }

    interface SuggestionTypeEnum {
        String SUGGESTION = "1";  //建议
        String COMPLAINT = "2";  //投诉
    }

    interface CompanyInTeamTypeEnum {
        String TRUE = "是";
        String FALSE = "否";
    }

    /**
     * Codes and display texts pair by name as in PayOrderStatusEnum: GENERATING "1", SUCCESS "2",
     * FAIL "3".
     */
    interface ReportOrderStatusEnum {
        String GENERATING = "1";  //生成中
        String SUCCESS = "2";  //完成
        String FAIL = "3";  //失败
        String SUCCESS_TEXT = "生成成功";
        String GENERATING_TEXT = "生成中";
        String FAIL_TEXT = "生成失败";
    }

    /**
     * The statuses run "1" to "5" as Strings in declaration order, with TRANS_HANDLE last.
     */
    interface CoachDemandStatusEnum {
        String UNSTART = "1";  //待办


        String HANDLING = "2";  //未完成
        String HANDLE_SUCCESS = "3";  //成功
        String HANDLE_FAIL = "4";  //失败
        String TRANS_HANDLE = "5";  //转他人辅导
    }

    interface CoachDemandDetailTypeEnum {
        String I_STARTED = "1";  //我开始的
        String COUNSELLOR_STARTED = "2";  //团队中开始的
    }

    interface GuarantyTypeEnum {
        String TYPE_FI = "3";  //金商
    }

    /**
     * 企业征信报告页跳转类型
     */
    enum EnterpriseCreditReportOperateTypeEnum {
        /**
         * SHAREHOLDER_INFO, INVEST_INFO and BUSINESS_INFO take codes 1 to 3 in order.
         * NEED_AUTHORIZED at 100 and NONE at -1 sit outside that run, so adding a new info page
         * would take 4.
         */
        SHAREHOLDER_INFO(1),  //股东信息
        INVEST_INFO(2),  //投资信息
        BUSINESS_INFO(3),  //工商信息
        NEED_AUTHORIZED(100),  //需要认证
        NONE(-1);  //无

        private final int val;

        EnterpriseCreditReportOperateTypeEnum(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }
}
