/*
 * Carries one sticker's full state as flat fields, which can be duplicated with the copy
 * constructor or sent through a Parcel. A Parcel has no field names, so the Parcel constructor and
 * writeToParcel must keep the same order and types. A new field has to be added at the same place
 * in the copy constructor, writeToParcel and the Parcel constructor, or it is silently lost or
 * misread. The copy constructor is shallow for RES_URI and BITMAP, so a copy shares those objects
 * with its source.
 */
package rox.bkm.addwatermarkonvideoandphoto.Model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Everything ROX_ResizableStickerView needs to rebuild a sticker: position and size of the image,
 * source (path, resource name, uri or bitmap), colour, hue, opacity, rotations, type, margins
 * ("left,top") and lock status.
 */
public class ROX_ComponentInfo implements Parcelable {
    /**
     * Zero until set, so a fresh instance describes an unrotated sticker at the origin.
     */
    private float POS_X = 0, POS_Y = 0, ROTATION = 0, Y_ROTATION = 0;
    /**
     * Defaults for an object built with the no-argument constructor: opacity 100, hue 1, and 0 for
     * the rest.
     */
    private int WIDTH = 0, HEIGHT = 0, STC_COLOR = 0, STC_OPACITY = 100, STC_HUE = 1, FIELD_ONE = 0;
    /**
     * Progress values start at 45, 45, 180 and 10, and are stored separately from the float
     * rotations above.
     */
    private int XRotateProg = 45, YRotateProg = 45, ZRotateProg = 180, ScaleProg = 10;
    /**
     * Each string starts empty rather than null, so MARGINS ("left,top") and the others can be
     * compared or split without a null check. A setter can still store null, and writeString and
     * readString carry a null through unchanged.
     */
    private String RES_ID = "", COLORTYPE = "", STKR_PATH = "", TYPE = "", MARGINS = "", LOCK_STATUS = "", FIELD_FOUR = "";
    /**
     * Either may stay null, because writeParcelable writes a null marker and readParcelable
     * returns null for it.
     */
    private Uri RES_URI = null;
    private Bitmap BITMAP = null;

    public ROX_ComponentInfo() {
    }

    /**
     * Copies field by field. Primitives and Strings become independent of other, but BITMAP is the
     * same object, so recycling it through either instance affects both.
     */
    public ROX_ComponentInfo(ROX_ComponentInfo other) {
        POS_X = other.POS_X;
        POS_Y = other.POS_Y;
        ROTATION = other.ROTATION;
        Y_ROTATION = other.Y_ROTATION;
        WIDTH = other.WIDTH;
        HEIGHT = other.HEIGHT;
        STC_COLOR = other.STC_COLOR;
        STC_OPACITY = other.STC_OPACITY;
        STC_HUE = other.STC_HUE;
        FIELD_ONE = other.FIELD_ONE;
        XRotateProg = other.XRotateProg;
        YRotateProg = other.YRotateProg;
        ZRotateProg = other.ZRotateProg;
        ScaleProg = other.ScaleProg;
        RES_ID = other.RES_ID;
        COLORTYPE = other.COLORTYPE;
        STKR_PATH = other.STKR_PATH;
        TYPE = other.TYPE;
        MARGINS = other.MARGINS;
        LOCK_STATUS = other.LOCK_STATUS;
        FIELD_FOUR = other.FIELD_FOUR;
        RES_URI = other.RES_URI;
        BITMAP = other.BITMAP;
    }

    // Reads in the order writeToParcel writes.
    protected ROX_ComponentInfo(Parcel in) {
        // Reads four floats, ten ints, seven strings, then the Uri and the Bitmap. Any mismatch
        // with writeToParcel shifts every later read onto the wrong field.
        POS_X = in.readFloat();
        POS_Y = in.readFloat();
        ROTATION = in.readFloat();
        Y_ROTATION = in.readFloat();
        WIDTH = in.readInt();
        HEIGHT = in.readInt();
        STC_COLOR = in.readInt();
        STC_OPACITY = in.readInt();
        STC_HUE = in.readInt();
        FIELD_ONE = in.readInt();
        XRotateProg = in.readInt();
        YRotateProg = in.readInt();
        ZRotateProg = in.readInt();
        ScaleProg = in.readInt();
        RES_ID = in.readString();
        COLORTYPE = in.readString();
        STKR_PATH = in.readString();
        TYPE = in.readString();
        MARGINS = in.readString();
        LOCK_STATUS = in.readString();
        FIELD_FOUR = in.readString();
        RES_URI = in.readParcelable(Uri.class.getClassLoader());
        BITMAP = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same four floats, ten ints and seven strings that the Parcel constructor
        // reads. The Bitmap's pixels go into the Parcel, so the Parcel's size grows with the
        // bitmap.
        dest.writeFloat(POS_X);
        dest.writeFloat(POS_Y);
        dest.writeFloat(ROTATION);
        dest.writeFloat(Y_ROTATION);
        dest.writeInt(WIDTH);
        dest.writeInt(HEIGHT);
        dest.writeInt(STC_COLOR);
        dest.writeInt(STC_OPACITY);
        dest.writeInt(STC_HUE);
        dest.writeInt(FIELD_ONE);
        dest.writeInt(XRotateProg);
        dest.writeInt(YRotateProg);
        dest.writeInt(ZRotateProg);
        dest.writeInt(ScaleProg);
        dest.writeString(RES_ID);
        dest.writeString(COLORTYPE);
        dest.writeString(STKR_PATH);
        dest.writeString(TYPE);
        dest.writeString(MARGINS);
        dest.writeString(LOCK_STATUS);
        dest.writeString(FIELD_FOUR);
        dest.writeParcelable(RES_URI, flags);
        dest.writeParcelable(BITMAP, flags);
    }

    @Override
    public int describeContents() {
        // 0 declares that the written contents hold no file descriptors.
        return 0;
    }

    /**
     * Required by the Parcelable contract, which finds this static field by name to rebuild
     * instances.
     */
    public static final Creator<ROX_ComponentInfo> CREATOR = new Creator<ROX_ComponentInfo>() {
        @Override
        public ROX_ComponentInfo createFromParcel(Parcel in) {
            return new ROX_ComponentInfo(in);
        }

        @Override
        public ROX_ComponentInfo[] newArray(int size) {
            // Used when arrays of this type are unparcelled; every slot starts null.
            return new ROX_ComponentInfo[size];
        }
    };

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public float getY_ROTATION() {
        return Y_ROTATION;
    }

    public void setY_ROTATION(float y_ROTATION) {
        Y_ROTATION = y_ROTATION;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public int getSTC_COLOR() {
        return STC_COLOR;
    }

    public void setSTC_COLOR(int STC_COLOR) {
        this.STC_COLOR = STC_COLOR;
    }

    public int getSTC_OPACITY() {
        return STC_OPACITY;
    }

    public void setSTC_OPACITY(int STC_OPACITY) {
        this.STC_OPACITY = STC_OPACITY;
    }

    public int getSTC_HUE() {
        return STC_HUE;
    }

    public void setSTC_HUE(int STC_HUE) {
        this.STC_HUE = STC_HUE;
    }

    public void setFIELD_ONE(int FIELD_ONE) {
        this.FIELD_ONE = FIELD_ONE;
    }

    public int getXRotateProg() {
        return XRotateProg;
    }

    public void setXRotateProg(int XRotateProg) {
        this.XRotateProg = XRotateProg;
    }

    public int getYRotateProg() {
        return YRotateProg;
    }

    public void setYRotateProg(int YRotateProg) {
        this.YRotateProg = YRotateProg;
    }

    public int getZRotateProg() {
        return ZRotateProg;
    }

    public void setZRotateProg(int ZRotateProg) {
        this.ZRotateProg = ZRotateProg;
    }

    public int getScaleProg() {
        return ScaleProg;
    }

    public void setScaleProg(int scaleProg) {
        ScaleProg = scaleProg;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public String getSTKR_PATH() {
        return STKR_PATH;
    }

    public void setSTKR_PATH(String STKR_PATH) {
        this.STKR_PATH = STKR_PATH;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getMARGINS() {
        return MARGINS;
    }

    /**
     * No format check here, so whatever margin string is given is stored and parcelled as is.
     */
    public void setMARGINS(String MARGINS) {
        this.MARGINS = MARGINS;
    }

    public String getLOCK_STATUS() {
        return LOCK_STATUS;
    }

    public void setLOCK_STATUS(String LOCK_STATUS) {
        this.LOCK_STATUS = LOCK_STATUS;
    }

    public void setFIELD_FOUR(String FIELD_FOUR) {
        this.FIELD_FOUR = FIELD_FOUR;
    }

    public Uri getRES_URI() {
        return RES_URI;
    }

    public void setRES_URI(Uri RES_URI) {
        this.RES_URI = RES_URI;
    }

    public Bitmap getBITMAP() {
        return BITMAP;
    }

    /**
     * Stores the reference, not a copy, so the caller and this object share the bitmap.
     */
    public void setBITMAP(Bitmap BITMAP) {
        this.BITMAP = BITMAP;
    }
}
