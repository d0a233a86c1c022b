/*
 * Status response whose data is a DataBean, a PageListBasic of JRJGCoachDemandBasic items with
 * nothing added; getData() returns it.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class JRJGCoachDemandListResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageListBasic<JRJGCoachDemandBasic> {
    }
}
