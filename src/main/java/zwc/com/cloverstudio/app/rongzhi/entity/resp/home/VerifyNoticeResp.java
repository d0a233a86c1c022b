/*
 * Extends BasicResp with an optional notice whose only field is content text.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class VerifyNoticeResp extends BasicResp {
    private NoticeBean notice;

    public NoticeBean getNotice() {
        return notice;
    }

    /**
     * True exactly when notice is non-null; its content may still be null or empty.
     */
    public boolean verifyEnable() {
        return notice != null;
    }

    public static class NoticeBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
