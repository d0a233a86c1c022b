/*
 * Pairs the inherited BasicStatusResp fields with a list of FileInfoBasic entries in data, which
 * stays null until set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.file;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class GetFileInfoListResp extends BasicStatusResp {

    private List<FileInfoBasic> data;

    public List<FileInfoBasic> getData() {
        return data;
    }

    public void setData(List<FileInfoBasic> data) {
        this.data = data;
    }
}
