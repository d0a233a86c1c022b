/*
 * Read-only file record: an int id and four strings, fileName, filePath, newFileName and
 * fileNameSuffix, stored separately so the suffix is not derived from either name here.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.file;

public class FileInfoBasic {
    private int id;
    private String fileName;
    private String filePath;
    private String newFileName;
    private String fileNameSuffix;

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getNewFileName() {
        return newFileName;
    }

    public String getFileNameSuffix() {
        return fileNameSuffix;
    }
}
