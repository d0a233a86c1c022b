/*
 * Status response listing code and codeText pairs in DataBean entries; getData() hands back the
 * stored list reference, null if never assigned.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class IndustryListResp extends BasicStatusResp {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String codeText;

        public String getCode() {
            return code;
        }

        public String getCodeText() {
            return codeText;
        }
    }
}
