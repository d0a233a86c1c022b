/*
 * One suggestion or feedback entry, usable as a pull-to-load list item through
 * BasePullLoadListBean.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class SuggestionBasic extends BasePullLoadListBean {
    private String id;
    private String comName;
    /**
     * Times here are Strings, unlike the long createTime of the order records.
     */
    private String createTime;
    private String content;
    private String type_case;
    private String TYPE;
    private String feedBack;
    private String feedBackTime;
    private String furtherComment;

    public String getId() {
        return id;
    }

    public String getComName() {
        return comName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getType_case() {
        return type_case;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public String getFeedBackTime() {
        return feedBackTime;
    }

    public String getFurtherComment() {
        return furtherComment;
    }
}
