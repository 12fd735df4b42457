// Stand-in for OnColorChangedListener of uz.shift.colorpicker (not served).
package uz.shift.colorpicker;

public interface OnColorChangedListener {

    void onColorChanged(int c);
}
