/*
 * Status response whose data is only the nested list of CoachDemandDetailBasic groups, without the
 * process list or evaluation that CoachDemandDetailResp carries.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class JRJGCoachDemandDetailResp extends BasicStatusResp {

    private List<List<CoachDemandDetailBasic>> data;

    public List<List<CoachDemandDetailBasic>> getData() {
        return data;
    }

    public void setData(List<List<CoachDemandDetailBasic>> data) {
        this.data = data;
    }
}
