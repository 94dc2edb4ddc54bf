/*
 * Holds four fixed color palettes, each a ColorGroup wrapping seven ARGB ints; the static block
 * fills the list once, when the class first loads.
 */
package ralbemex.flashlight.bean;

import java.util.ArrayList;
import java.util.List;

public class ColorGroups {
    public static final List<ColorGroup> colorGroups;

    static {
        colorGroups = new ArrayList<ColorGroup>();
        // Every value has 0xff in its top byte, so each color is fully opaque.
        colorGroups.add(new ColorGroup(new int[]{0xfff5f5f5, 0xfff46543, 0xfffebb22, 0xffecee21, 0xffbae534, 0xff65ccdb, 0xff75ddba}));
        colorGroups.add(new ColorGroup(new int[]{0xfff5f5f5, 0xff555555, 0xffa967cb, 0xffffbb32, 0xfffe4543, 0xff98cc00, 0xff32b5e3}));
        colorGroups.add(new ColorGroup(new int[]{0xffffffff, 0xff333333, 0xff9834cc, 0xfffe8800, 0xffcc0000, 0xff669900, 0xff0098ca}));
        colorGroups.add(new ColorGroup(new int[]{0xffffffff, 0xff00fffc, 0xfffe00fe, 0xff0000fd, 0xfffeff00, 0xff00ff00, 0xfffe0000}));
    }

    // 颜色组
    public static class ColorGroup {
        public final int[] colorArray;

        /**
         * Keeps the caller's array reference itself, so later writes to that array show through
         * here.
         */
        public ColorGroup(int[] colorArray) {
            this.colorArray = colorArray;
        }
    }
}
