/*
 * Carries, with a status, the list of financial-institution entries tied to a demand. Each entry
 * is a bare set of id, full name, short name and type strings.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailFiListResp extends BasicStatusResp {

    /**
     * Null until set, and an empty list is kept as given. Callers iterating it must handle both
     * cases.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One institution entry. No field is checked or derived.
     */
    public static class DataBean {

        private String fiId;
        private String fiFullname;
        private String fiShortname;
        private String fiType;

        public String getFiId() {
            return fiId;
        }

        public void setFiId(String fiId) {
            this.fiId = fiId;
        }

        public String getFiFullname() {
            return fiFullname;
        }

        public void setFiFullname(String fiFullname) {
            this.fiFullname = fiFullname;
        }

        public String getFiShortname() {
            return fiShortname;
        }

        public void setFiShortname(String fiShortname) {
            this.fiShortname = fiShortname;
        }

        public String getFiType() {
            return fiType;
        }

        public void setFiType(String fiType) {
            this.fiType = fiType;
        }
    }
}
