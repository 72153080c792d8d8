// Stand-in for the colour picker library, which no registry here serves: only what the app calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
