/*
 * Holds one notice's body text, which is null when the JSON has no body.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.notice;

public class NoticeBasic {
    private String body;

    public String getBody() {
        return body;
    }
}
