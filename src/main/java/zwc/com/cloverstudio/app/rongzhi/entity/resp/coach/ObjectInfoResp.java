/*
 * Status response with a single DataBean holding three strings, fiFullname, name and cellphone,
 * each read-only through its getter; getData() returns null when the payload field was never
 * assigned.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class ObjectInfoResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fiFullname;
        private String name;
        private String cellphone;

        public String getFiFullname() {
            return fiFullname;
        }

        public String getName() {
            return name;
        }

        public String getCellphone() {
            return cellphone;
        }
    }
}
