package rox.bkm.addwatermarkonvideoandphoto.Model;

/**
 * A saved file shown in the creations lists: its full path and its name.
 */
public class ROX_Created_w_model {
    private String file_path, file_name;

    public ROX_Created_w_model(String file_path, String file_name) {
        this.file_path = file_path;
        this.file_name = file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_name() {
        return file_name;
    }
}
