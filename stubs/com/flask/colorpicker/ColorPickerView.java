// Stand-in for the colour picker library (com.flask.colorpicker), which no registry here serves.
package com.flask.colorpicker;

public class ColorPickerView {
    /** The wheel's look; this stand-in shows swatches whatever the type. */
    public enum WheelType { FLOWER }
}
