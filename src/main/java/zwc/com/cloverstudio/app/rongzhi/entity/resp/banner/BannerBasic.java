/*
 * A read-only banner entry holding two String URLs, bannerUrl and url.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.banner;

public class BannerBasic {
    private String bannerUrl;
    private String url;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getUrl() {
        return url;
    }
}
