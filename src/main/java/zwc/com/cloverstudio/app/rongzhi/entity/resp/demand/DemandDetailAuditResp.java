/*
 * Status response whose DataBean holds a ProductBean and a FileBean: product name, action comment
 * and an isAppoint flag, plus a file name and path.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailAuditResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ProductBean product;
        private FileBean file;

        public ProductBean getProduct() {
            return product;
        }

        public FileBean getFile() {
            return file;
        }

        public static class ProductBean {
            /**
             * Stored as a string and exposed only as display text through getIsAppointBoolean,
             * with no raw getter.
             */
            private String isAppoint;
            private String productName;
            private String actionComment;

            public String getProductName() {
                return productName;
            }

            public String getActionComment() {
                return actionComment;
            }

            /**
             * Returns 是 (yes) only for exactly "1"; null, "0", "true" or any other value gives 否
             * (no). The result is a String despite the Boolean in the name.
             */
            public String getIsAppointBoolean() {
                return "1".equals(isAppoint) ? "是" : "否";
            }
        }

        public static class FileBean {
            private String fileName;
            private String filePath;

            public String getFileName() {
                return fileName;
            }

            public String getFilePath() {
                return filePath;
            }
        }
    }
}
