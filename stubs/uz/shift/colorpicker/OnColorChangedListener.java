/*
 * Stand-in for the LineColorPicker library's OnColorChangedListener: told the colour a touch on
 * the picker selected.
 */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
