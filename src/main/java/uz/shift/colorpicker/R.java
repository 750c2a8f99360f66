package uz.shift.colorpicker;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        /** HORIZONTAL orientation */
        public static final int horizontal=0x7f08012c;

        /** VERTICAL orientation */
        public static final int vertical=0x7f08021d;

    }
    public static final class attr {
        private attr() {}

        public static final int colors=0x7f0200a5;

        public static final int orientation=0x7f020178;

        public static final int selectedColorIndex=0x7f0201a1;

    }
    /** Attributes that can be used with a LineColorPicker.
@see #LineColorPicker_colors
@see #LineColorPicker_orientation
@see #LineColorPicker_selectedColorIndex
 */
    public static final class styleable {
        private styleable() {}

        /**
          <p>This corresponds to the global attribute resource symbol <code>colors</code>.
          @attr name uz.shift.colorpicker:colors
        */
        public static final int LineColorPicker_colors = 0;
        /**
          <p>This corresponds to the global attribute resource symbol <code>orientation</code>.
          @attr name uz.shift.colorpicker:orientation
        */
        public static final int LineColorPicker_orientation = 1;
        /**
          <p>This corresponds to the global attribute resource symbol <code>selectedColorIndex</code>.
          @attr name uz.shift.colorpicker:selectedColorIndex
        */
        public static final int LineColorPicker_selectedColorIndex = 2;

        public static final int[] LineColorPicker = {
            0x7f0200a5, 0x7f020178, 0x7f0201a1
        };
    };
};
