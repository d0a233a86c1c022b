/*
 * Read-only type, url and sort strings; sort is held as text, not as a number.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.me;

public class OperateInfo {
    private String type;
    private String url;
    private String sort;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSort() {
        return sort;
    }
}
