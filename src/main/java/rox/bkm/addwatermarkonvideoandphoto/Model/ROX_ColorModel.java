/*
 * A mutable holder that pairs one view with three rotation values and a colour value. The view is
 * fixed at construction, while the four floats change through their setters.
 */
package rox.bkm.addwatermarkonvideoandphoto.Model;

import android.view.View;

/**
 * The 3D rotation progresses and the colour progress of one sticker of ROX_MakeWatermarkActivity.
 */
public class ROX_ColorModel {
    View view;
    float rotationX, rotationY, rotationZ, color;

    /**
     * Stores each value exactly as given, with no range check or conversion.
     */
    public ROX_ColorModel(View view, float rotationX, float rotationY, float rotationZ, float color) {
        this.view = view;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.rotationZ = rotationZ;
        this.color = color;
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public float getColor() {
        return color;
    }

    public void setColor(float color) {
        this.color = color;
    }
}
