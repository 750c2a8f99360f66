package rox.bkm.addwatermarkonvideoandphoto.Model;

/**
 * One image folder of the media store: its bucket id, display name and a cover image path.
 */
public class ROX_BucketModel {
    private String id, name, path;

    public ROX_BucketModel(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
