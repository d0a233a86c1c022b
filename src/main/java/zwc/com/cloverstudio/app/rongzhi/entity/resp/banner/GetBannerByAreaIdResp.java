/*
 * Response that wraps a list of BannerBasic entries named areaBannerList. The getter returns the
 * held list reference, which is null until setAreaBannerList runs.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.banner;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetBannerByAreaIdResp extends BasicResp {
    private List<BannerBasic> areaBannerList;

    public List<BannerBasic> getAreaBannerList() {
        return areaBannerList;
    }

    public void setAreaBannerList(List<BannerBasic> areaBannerList) {
        this.areaBannerList = areaBannerList;
    }
}
