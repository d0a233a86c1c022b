/*
 * List item with a name, a pageType and a check flag, all settable, so one instance can be moved
 * among the three PAGE_TYPE values and marked checked or not.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class MineFollowEnterpriseBasic extends BasePullLoadListBean {
    /**
     * A new instance has pageType 0, which is PAGE_TYPE_LIST, and check false, until the setters
     * change them.
     */
    public static final int PAGE_TYPE_LIST = 0;
    public static final int PAGE_TYPE_GROUP = 1;
    public static final int PAGE_TYPE_CHECK = 2;

    private String name;
    private int pageType;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
