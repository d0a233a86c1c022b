/*
 * Wraps the status reply carrying a list of risk-handling entries for one monitored company.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class MonitorDetailHandleListResp extends BasicStatusResp {

    /**
     * Null until set; may also be empty.
     */
    private List<MonitorHandleInfoBasic> data;

    public List<MonitorHandleInfoBasic> getData() {
        return data;
    }

    public void setData(List<MonitorHandleInfoBasic> data) {
        this.data = data;
    }
}
