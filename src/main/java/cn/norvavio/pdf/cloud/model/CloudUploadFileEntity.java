package cn.norvavio.pdf.cloud.model;

/**
 * The local file of one cloud upload and the name it gets in the cloud.
 */
public class CloudUploadFileEntity {
    public String filePath;
    public String fileName;
}
