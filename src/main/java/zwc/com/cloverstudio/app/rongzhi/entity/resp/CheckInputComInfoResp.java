/*
 * Response wrapper that adds a single CheckInputComInfo payload to the status fields it inherits
 * from BasicStatusResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp;

public class CheckInputComInfoResp extends BasicStatusResp {
    private CheckInputComInfo data;

    public CheckInputComInfo getData() {
        return data;
    }

    public void setData(CheckInputComInfo data) {
        this.data = data;
    }
}
