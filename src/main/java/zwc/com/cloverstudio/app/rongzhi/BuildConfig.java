package zwc.com.cloverstudio.app.rongzhi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "zwc.com.cloverstudio.app.rongzhi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rongzhi";
  public static final int VERSION_CODE = 10400;
  public static final String VERSION_NAME = "1.4.0";
  public static final boolean PRINT_APP_LOGGER = false;
  public static final String DEF_IP_ADDRESS = "203.0.113.10";
  public static final String DEF_PORT = "8084";
  public static final String DEF_HOST = "https://portal.example";
  public static final boolean BAIDU_MTJ = true;
  public static final String CROP_IMAGE_SUFFIX = "_CropImage";
  public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
  public static final boolean BUGLY_SWITCH_ON_OFF = false;
  public static final String PROTOCOL_REGISTER_URL = "https://portal.example/images/html/registerTerms2.html";
  public static final String PROTOCOL_PRIVACY_URL = "https://portal.example/images/html/registerTerms1.html";
  public static final int ZXZC_MAX_READ_COUNT = 3;
  public static final boolean HIDE_EMPTY_MESSAGE_COUNT = true;
  public static final String SHARE_APP_URL = "https://portal.example/images/html/share.html";
}
