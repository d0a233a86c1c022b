/*
 * Pairs the inherited BasicStatusResp fields with one FileInfoBasic entry in data, null until set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.file;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class GetFileInfoResp extends BasicStatusResp {

    private FileInfoBasic data;

    public FileInfoBasic getData() {
        return data;
    }

    public void setData(FileInfoBasic data) {
        this.data = data;
    }
}
