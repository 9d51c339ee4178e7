// Replacement of the app's modified copy of ColorPickerView (com.skydoves.colorpickerview), written from the app's calls.
package com.skydoves.colorpickerview;

/** Colour picker callbacks; x, y are in the picker's coordinates, colour 0 means outside the wheel. */
public interface ColorListener {
    /** Once, after the first layout, with the centre point and its colour. */
    void onColorInit(int x, int y, int color);

    /** On touch down and while dragging. */
    void onColorSelected(int x, int y, int color);

    /** When the finger is lifted. */
    void onColorSelectedDone(int x, int y, int color);
}
