/*
 * Response listing the EnterpriseAccountBasic entries returned for a phone number.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class GetEnterpriseInfoByPhoneResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The list is null when the key is missing and may be empty, so check both before reading
         * entries.
         */
        private List<EnterpriseAccountBasic> list;

        public List<EnterpriseAccountBasic> getList() {
            return list;
        }
    }
}
