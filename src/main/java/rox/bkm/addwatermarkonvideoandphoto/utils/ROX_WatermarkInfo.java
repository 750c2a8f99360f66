/*
 * Holds the settings for one watermark: a template id, a reference width and height, a grid value,
 * the source image Uri, a watermark file path, a ROX_ComponentInfo, and two groups of styling
 * values for the tile and cross modes (size, rotation, margin, transparency, hue, color and color
 * type). It implements Parcelable so it can travel between Android components. writeToParcel
 * writes every field in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, ending with a nested list of further ROX_WatermarkInfo entries.
 * The copy constructor builds its own ROX_ComponentInfo but leaves wmInfoList at its default.
 */
package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_ComponentInfo;

public class ROX_WatermarkInfo implements Parcelable {
    private int templateId=0;
    private Uri imageUri=null;
    private  String watermarkPath="";
    private ROX_ComponentInfo componentInfo;
    private int refWidth=0;
    private int refHeight=0;
    /**
     * Starts at 1 rather than 0, so a default-constructed instance reports grid 1.
     */
    private int currentGrid=1;
    /**
     * Stays null unless set through setWmInfoList or read from a parcel that carried a list; it is
     * the only field not taken by the full constructor or the copy constructor.
     */
    private ArrayList<ROX_WatermarkInfo> wmInfoList=null;
    //wmInfo for tiles
    private String wmModeName="FREESTYLE";
    private String crossModeName= "CROSS";
    /**
     * Tile defaults on a new instance are size 50, rotation 135, margin 5 and transparency 0.5.
     */
    private float tile_size_prog=50;
    private float tile_rotation_prog=135;
    private float tile_margin_prog=5;
    private float  tile_transparency_prog=0.5f;
    private int tile_hue=1;
    //wmInfo for cross
    private float  cross_size_prog=50;
    private float cross_rotation_prog=180;
    private float cross_transparency_prog=0.5f;
    private int cross_hue=1;
    /**
     * Both colors start at 0 and both color types at "colored", whichever constructor is used,
     * unless they are passed in or set.
     */
    private int tile_color=0;
    private int  cross_color=0;
    private String tile_colorType="colored";
    private String cross_colorType= "colored";

    public ROX_WatermarkInfo() {
    }

    /**
     * Sets every field except wmInfoList, which therefore remains null on instances built here.
     */
    public ROX_WatermarkInfo(int templateId, int refWidth, int refHeight, int currentGrid, Uri imageUri, String watermarkPath, ROX_ComponentInfo componentInfo, String wmModeName, String crossModeName, float tile_size_prog, float tile_rotation_prog, float tile_margin_prog, float tile_transparency_prog, int tile_hue, float cross_size_prog, float cross_rotation_prog, float cross_transparency_prog, int cross_hue, int tile_color, int cross_color, String tile_colorType, String cross_colorType ) {
        this.templateId = templateId;
        this.refWidth = refWidth;
        this.refHeight = refHeight;
        this.currentGrid = currentGrid;
        this.imageUri = imageUri;
        this.watermarkPath = watermarkPath;
        this.componentInfo = componentInfo;
        this.wmModeName = wmModeName;
        this.crossModeName = crossModeName;
        this.tile_size_prog = tile_size_prog;
        this.tile_rotation_prog = tile_rotation_prog;
        this.tile_margin_prog = tile_margin_prog;
        this.tile_transparency_prog = tile_transparency_prog;
        this.tile_hue = tile_hue;
        this.cross_size_prog = cross_size_prog;
        this.cross_rotation_prog = cross_rotation_prog;
        this.cross_transparency_prog = cross_transparency_prog;
        this.cross_hue = cross_hue;
        this.tile_color = tile_color;
        this.cross_color = cross_color;
        this.tile_colorType = tile_colorType;
        this.cross_colorType = cross_colorType;
    }




    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * method without the other shifts every later read onto the wrong value.
     */
    protected ROX_WatermarkInfo(Parcel in) {
        templateId = in.readInt();
        refWidth = in.readInt();
        refHeight = in.readInt();
        currentGrid = in.readInt();
        // The Uri's class loader is passed so the nested Parcelable can be resolved;
        // ROX_ComponentInfo is read the same way on the next lines.
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        watermarkPath = in.readString();
        componentInfo = in.readParcelable(ROX_ComponentInfo.class.getClassLoader());
        wmModeName = in.readString();
        crossModeName = in.readString();
        tile_size_prog = in.readFloat();
        tile_rotation_prog = in.readFloat();
        tile_margin_prog = in.readFloat();
        tile_transparency_prog = in.readFloat();
        tile_hue = in.readInt();
        cross_size_prog = in.readFloat();
        cross_rotation_prog = in.readFloat();
        cross_transparency_prog = in.readFloat();
        cross_hue = in.readInt();
        tile_color = in.readInt();
        cross_color = in.readInt();
        tile_colorType = in.readString();
        cross_colorType = in.readString();
        // Read last, because it is written last. If writeTypedList was given null,
        // createTypedArrayList returns null here, so the field comes back as it left. Each entry
        // is rebuilt recursively through CREATOR.
        wmInfoList = in.createTypedArrayList(ROX_WatermarkInfo.CREATOR);
    }

    /**
     * The Uri and the strings are shared with the source. componentInfo is rebuilt through
     * ROX_ComponentInfo's copy constructor rather than sharing the reference. wmInfoList is not
     * copied and stays null in the new instance.
     */
    public ROX_WatermarkInfo(  ROX_WatermarkInfo wm) {

            this.templateId = wm.getTemplateId();
            this.refWidth = wm.getRefWidth();
            this.refHeight = wm.getRefHeight();
            this.currentGrid = wm.getCurrentGrid();
            this.imageUri = wm.getImageUri();
            this.watermarkPath = wm.getWatermarkPath();
            // Calls wm.getComponentInfo() and passes the result straight into the copy
            // constructor, so the source needs a component info set before it is copied.
            this.componentInfo = new   ROX_ComponentInfo( wm.getComponentInfo());
            this.wmModeName = wm.getWmModeName();
            this.crossModeName = wm.getCrossModeName();
            this.tile_size_prog = wm.getTile_size_prog();
            this.tile_rotation_prog = wm.getTile_rotation_prog();
            this.tile_margin_prog = wm.getTile_margin_prog();
            this.tile_transparency_prog = wm.getTile_transparency_prog();
            this.tile_hue = wm.getTile_hue();
            this.cross_size_prog = wm.getCross_size_prog();
            this.cross_rotation_prog = wm.getCross_rotation_prog();
            this.cross_transparency_prog = wm.getCross_transparency_prog();
            this.cross_hue = wm.getCross_hue();
            this.tile_color = wm.getTile_color();
            this.cross_color = wm.getCross_color();
            this.tile_colorType = wm.getTile_colorType();
            this.cross_colorType = wm.getCross_colorType();



    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(templateId);
        dest.writeInt(refWidth);
        dest.writeInt(refHeight);
        dest.writeInt(currentGrid);
        // writeParcelable records the object's class name ahead of its contents, which the
        // matching readParcelable calls use to rebuild it. The caller's flags are passed through.
        dest.writeParcelable(imageUri, flags);
        dest.writeString(watermarkPath);
        dest.writeParcelable(componentInfo, flags);
        dest.writeString(wmModeName);
        dest.writeString(crossModeName);
        dest.writeFloat(tile_size_prog);
        dest.writeFloat(tile_rotation_prog);
        dest.writeFloat(tile_margin_prog);
        dest.writeFloat(tile_transparency_prog);
        dest.writeInt(tile_hue);
        dest.writeFloat(cross_size_prog);
        dest.writeFloat(cross_rotation_prog);
        dest.writeFloat(cross_transparency_prog);
        dest.writeInt(cross_hue);
        dest.writeInt(tile_color);
        dest.writeInt(cross_color);
        dest.writeString(tile_colorType);
        dest.writeString(cross_colorType);
        // Must stay the final write so it matches the final read in the Parcel constructor. A null
        // list is written as a marker that reads back as null.
        dest.writeTypedList(wmInfoList);
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels the class. The
     * Parcel constructor also uses it to rebuild each entry of the nested wmInfoList.
     */
    public static final Creator<ROX_WatermarkInfo> CREATOR = new Creator<ROX_WatermarkInfo>() {
        @Override
        public ROX_WatermarkInfo createFromParcel(Parcel in) {
            return new ROX_WatermarkInfo(in);
        }

        @Override
        public ROX_WatermarkInfo[] newArray(int size) {
            return new ROX_WatermarkInfo[size];
        }
    };

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getWatermarkPath() {
        return watermarkPath;
    }

    public void setWatermarkPath(String watermarkPath) {
        this.watermarkPath = watermarkPath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public ROX_ComponentInfo getComponentInfo() {
        return componentInfo;
    }

    /**
     * Stores the given reference as is, so later changes made through the caller's object show up
     * here, unlike the copy constructor's separate instance.
     */
    public void setComponentInfo(ROX_ComponentInfo componentInfo) {
        this.componentInfo = componentInfo;
    }

    public int getRefWidth() {
        return refWidth;
    }

    public void setRefWidth(int refWidth) {
        this.refWidth = refWidth;
    }

    public int getRefHeight() {
        return refHeight;
    }

    public void setRefHeight(int refHeight) {
        this.refHeight = refHeight;
    }

    public int getCurrentGrid() {
        return currentGrid;
    }

    public void setCurrentGrid(int currentGrid) {
        this.currentGrid = currentGrid;
    }

    public String getWmModeName() {
        return wmModeName;
    }

    public void setWmModeName(String wmModeName) {
        this.wmModeName = wmModeName;
    }

    public String getCrossModeName() {
        return crossModeName;
    }

    public void setCrossModeName(String crossModeName) {
        this.crossModeName = crossModeName;
    }

    public float getTile_size_prog() {
        return tile_size_prog;
    }

    public void setTile_size_prog(float tile_size_prog) {
        this.tile_size_prog = tile_size_prog;
    }

    public float getTile_rotation_prog() {
        return tile_rotation_prog;
    }

    public void setTile_rotation_prog(float tile_rotation_prog) {
        this.tile_rotation_prog = tile_rotation_prog;
    }

    public float getTile_margin_prog() {
        return tile_margin_prog;
    }

    public void setTile_margin_prog(float tile_margin_prog) {
        this.tile_margin_prog = tile_margin_prog;
    }

    public float getTile_transparency_prog() {
        return tile_transparency_prog;
    }

    public void setTile_transparency_prog(float tile_transparency_prog) {
        this.tile_transparency_prog = tile_transparency_prog;
    }

    public float getCross_size_prog() {
        return cross_size_prog;
    }

    public void setCross_size_prog(float cross_size_prog) {
        this.cross_size_prog = cross_size_prog;
    }

    public float getCross_rotation_prog() {
        return cross_rotation_prog;
    }

    public void setCross_rotation_prog(float cross_rotation_prog) {
        this.cross_rotation_prog = cross_rotation_prog;
    }

    public float getCross_transparency_prog() {
        return cross_transparency_prog;
    }

    public void setCross_transparency_prog(float cross_transparency_prog) {
        this.cross_transparency_prog = cross_transparency_prog;
    }

    public int getTile_hue() {
        return tile_hue;
    }

    public void setTile_hue(int tile_hue) {
        this.tile_hue = tile_hue;
    }

    public int getCross_hue() {
        return cross_hue;
    }

    public void setCross_hue(int cross_hue) {
        this.cross_hue = cross_hue;
    }

    public int getTile_color() {
        return tile_color;
    }

    public void setTile_color(int tile_color) {
        this.tile_color = tile_color;
    }

    public int getCross_color() {
        return cross_color;
    }

    public void setCross_color(int cross_color) {
        this.cross_color = cross_color;
    }

    public String getTile_colorType() {
        return tile_colorType;
    }

    public void setTile_colorType(String tile_colorType) {
        this.tile_colorType = tile_colorType;
    }

    public String getCross_colorType() {
        return cross_colorType;
    }

    public void setCross_colorType(String cross_colorType) {
        this.cross_colorType = cross_colorType;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this instance. It
     * may be null.
     */
    public ArrayList<ROX_WatermarkInfo> getWmInfoList() {
        return wmInfoList;
    }

    /**
     * Keeps the caller's list by reference, and null is accepted. Whatever is stored here is what
     * writeToParcel sends.
     */
    public void setWmInfoList(ArrayList<ROX_WatermarkInfo> wmInfoList) {
        this.wmInfoList = wmInfoList;
    }

}
