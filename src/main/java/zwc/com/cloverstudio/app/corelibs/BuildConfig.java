package zwc.com.cloverstudio.app.corelibs;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "zwc.com.cloverstudio.app.corelibs";
    public static final boolean DEBUG = false;
    public static final int HTTP_CALL_TIMEOUT = 5;
    public static final int HTTP_READ_TIMEOUT = 5;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean PRINT_APP_LOGGER = false;
    public static final String LIBRARY_PACKAGE_NAME = "zwc.com.cloverstudio.app.corelibs";
}
