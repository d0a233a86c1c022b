/*
 * Status response carrying one paged payload: the nested DataBasic is PageListBasic specialised to
 * CoachDemandBasic items, returned by getData() and null if never assigned.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class CoachDemandResp extends BasicStatusResp {
    private DataBasic data;

    public DataBasic getData() {
        return data;
    }

    public static class DataBasic extends PageListBasic<CoachDemandBasic> {
    }
}
