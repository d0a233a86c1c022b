/*
 * Status response whose data is DataBasic, a PageListBasic of CounsellorTeamAppraiseBasic items
 * with no members of its own.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.counsellorappraise;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class CounsellorTeamAppraiseListResp extends BasicStatusResp {
    private DataBasic data;

    public DataBasic getData() {
        return data;
    }

    public static class DataBasic extends PageListBasic<CounsellorTeamAppraiseBasic> {
    }
}
