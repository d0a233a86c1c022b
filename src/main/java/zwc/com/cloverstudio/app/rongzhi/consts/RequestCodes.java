/*
 * Defines eleven distinct int codes from 20001 to 20011, each named after the screen or action it
 * tags.
 */
package zwc.com.cloverstudio.app.rongzhi.consts;

public class RequestCodes {

    //选择地区
    public static final int LOCATION_SELECT = 20002;

    //用户登录
    public static final int USER_LOGIN = 20001;

    //注册用户
    public static final int REGISTER_USER = 20003;
    //忘记密码
    public static final int FORGER_PWD = 20004;
    //打开账号设置
    public static final int ACCOUNT_SETTING = 20005;
    //修改我的账号/返回登录界面
    public static final int UPDATE_ACCOUNT = 20006;
    //选择城市界面
    public static final int GUIDE_VIEW_SELECT_LOCATION = 20007;
    //选择文件
    public static final int REQUEST_CODE_FILE_CHOOSER = 20008;
    //二维码扫码界面
    public static final int REQUEST_CODE_SCAN_CODE = 20009;
    //选择账号界面
    public static final int ACCOUNT_SELECT = 20010;


    /**
     * WEB takes 20011, the top of the run; a new code should pick an unused value such as 20012 so
     * no two constants collide.
     */
    public static final int WEB=20011;



}
