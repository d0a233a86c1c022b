/*
 * Status response whose data is a flat list of CoachDemandProcessBasic steps, the same type used
 * for the process list in CoachDemandDetailResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class JRJGCoachDemandDetailProcessResp extends BasicStatusResp{
    private List<CoachDemandProcessBasic> data;

    public List<CoachDemandProcessBasic> getData() {
        return data;
    }

    public void setData(List<CoachDemandProcessBasic> data) {
        this.data = data;
    }
}
