/*
 * List item extending BasePullLoadListBean that adds a single read-only name string.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class MineAuthorizedEnterpriseBasic extends BasePullLoadListBean {
    private String name;

    public String getName() {
        return name;
    }
}
