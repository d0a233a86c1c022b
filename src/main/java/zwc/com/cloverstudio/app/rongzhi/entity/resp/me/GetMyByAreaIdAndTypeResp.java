/*
 * Extends BasicResp with one url string exposed through getUrl().
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.me;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetMyByAreaIdAndTypeResp extends BasicResp {
    private String url;

    public String getUrl() {
        return url;
    }
}
