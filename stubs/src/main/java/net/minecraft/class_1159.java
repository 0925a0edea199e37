// Stand-in for the 4x4 matrix (host).
package net.minecraft;

import java.util.Arrays;

public class class_1159 {
    private final float[] values = new float[16];

    public void method_22668() {
        Arrays.fill(values, 0f);
        values[0] = values[5] = values[10] = values[15] = 1f;
    }
}
