/*
 * Immutable width and height pair with value equality, a bit-based hash and a "widthxheight"
 * string form.
 */
package com.obvatra.comp;

public class SizeF {

    public final float height;

    public final float width;

    /**
     * Takes width first, while the fields are declared height first.
     */
    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof SizeF) {
            SizeF sizeF = (SizeF) obj;
            // Compares with ==, so two sizes are equal only when both floats match exactly.
            if (this.width == sizeF.width && this.height == sizeF.height) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.height) ^ Float.floatToIntBits(this.width);
    }

    @Override
    public final String toString() {
        // For width 2 and height 3 this yields "2.0x3.0".
        return this.width + "x" + this.height;
    }
}
