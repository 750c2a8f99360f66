/*
 * Holds one saved file's path, set at construction with no setter to change it.
 */
package rox.bkm.addwatermarkonvideoandphoto.Model;

public class ROX_CreatedMarks_model {
    private String file_path;

    public ROX_CreatedMarks_model(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_path() {
        return file_path;
    }
}
