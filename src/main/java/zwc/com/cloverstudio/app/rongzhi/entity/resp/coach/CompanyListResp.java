/*
 * Status response whose data is a list of DataBean entries, each holding a comId and a companyName
 * string; getData() returns the stored list reference, or null when it was never assigned.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class CompanyListResp extends BasicStatusResp {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String comId;
        private String companyName;

        public String getComId() {
            return comId;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
