/*
 * List item extending BasePullLoadListBean with codeExplain, createTime and type strings plus two
 * int scores, score and currentScore; createTime stays a string, and both ints read 0 when never
 * assigned.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.integral;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class IntegralBasic extends BasePullLoadListBean {
    private String codeExplain;
    private String createTime;
    private String type;
    private int score;
    private int currentScore;

    public String getCodeExplain() {
        return codeExplain;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public int getCurrentScore() {
        return currentScore;
    }
}
