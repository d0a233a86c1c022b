/*
 * Holds the list of MineFollowEnterpriseBasic entries in a BasicResp subtype. The list is given at
 * construction and can be replaced later through setEnterpriseList.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

/**
 * 个人中心 -> 关注企业信息返回
 */
public class MineFollowEnterpriseListResp extends BasicResp {

    private List<MineFollowEnterpriseBasic> enterpriseList;

    /**
     * Stores the given list reference as is, with no copy and no null check. This is the only
     * constructor, so each instance is built with a list argument, which may be null.
     */
    public MineFollowEnterpriseListResp(List<MineFollowEnterpriseBasic> enterpriseList) {
        this.enterpriseList = enterpriseList;
    }

    public List<MineFollowEnterpriseBasic> getEnterpriseList() {
        return enterpriseList;
    }

    public void setEnterpriseList(List<MineFollowEnterpriseBasic> enterpriseList) {
        this.enterpriseList = enterpriseList;
    }
}
