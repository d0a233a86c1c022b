/*
 * A read-only card entry with a name, an icon and a url, all Strings with no setters.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.card;

public class CardBasic {
    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
