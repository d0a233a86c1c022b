/*
 * Response holding a page of company name strings at its top level, beside the fields inherited
 * from BasicResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class RiskSearchHotListResp extends BasicResp {
    private PageListBasic<String> comNameList;

    public PageListBasic<String> getComNameList() {
        return comNameList;
    }
}
