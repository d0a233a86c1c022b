/*
 * Status response whose DataBasic pairs an nginxAddress string with a pageResult, a PageListBasic
 * of EventNewsBasic items.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.event;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class EventNewsListResp extends BasicStatusResp {
    private DataBasic data;

    public DataBasic getData() {
        return data;
    }

    public static class DataBasic {
        /**
         * Kept beside the page rather than inside each item, so any combining of it with item
         * fields happens in the caller.
         */
        private String nginxAddress;
        private PageResultBasic pageResult;

        public String getNginxAddress() {
            return nginxAddress;
        }

        public PageResultBasic getPageResult() {
            return pageResult;
        }
    }

    public static class PageResultBasic extends PageListBasic<EventNewsBasic> {
    }
}
