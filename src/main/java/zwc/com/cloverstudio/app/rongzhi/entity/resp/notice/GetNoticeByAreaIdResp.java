/*
 * Wraps a reply listing notices for an area, on top of BasicResp's common fields.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.notice;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetNoticeByAreaIdResp extends BasicResp {

    /**
     * Null until set, and may be empty.
     */
    private List<NoticeBasic> noticeList;

    public List<NoticeBasic> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeBasic> noticeList) {
        this.noticeList = noticeList;
    }
}
