/*
 * A request body listing file ids; each ArrayBean carries one fileId, and both levels are filled
 * only through setters.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.file;

import java.util.List;

public class GetFileListDTO {
    private List<ArrayBean> array;

    public void setArray(List<ArrayBean> array) {
        this.array = array;
    }

    public static class ArrayBean {
        private String fileId;

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }
}
