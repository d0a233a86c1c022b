/*
 * Wraps a reply holding a user's profile counters: total points, sign-in days, whether signed in
 * today, and counts of monitored and followed companies. Every value is a String, so callers parse
 * any numbers themselves.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetMyMessageResp extends BasicResp{

    //积分总数
    private String integral;
    //签到天数
    private String num;
    //今日签到
    private String signIn;
    //监控公司数
    private String monitor;
    //关注公司数
    private String attention;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * Sign-in day count, kept as text.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Today's sign-in state, kept as text; its encoding is set by the server.
     */
    public String getSignIn() {
        return signIn;
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public String getMonitor() {
        return monitor;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }
}
