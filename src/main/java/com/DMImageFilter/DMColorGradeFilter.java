package com.DMImageFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The looks of the photo editor's filters: a colour grade made of a saturation change (1 keeps
 * the colours, 0 is grey) and a scale of each channel (above 1 warms/brightens that channel).
 */
abstract class DMColorGradeFilter extends GPUImageColorMatrixFilter {

    DMColorGradeFilter(float saturation, float red, float green, float blue) {
        super(1.0f, grade(saturation, red, green, blue));
    }

    /**
     * Row i holds the weights of the input red, green, blue and alpha in output channel i, as
     * GPUImageColorMatrixFilter applies them.
     */
    static float[] grade(float saturation, float red, float green, float blue) {
        float[] luma = {0.2126f, 0.7152f, 0.0722f};
        float[] scale = {red, green, blue};
        float[] m = new float[16];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                float sat = (1 - saturation) * luma[col] + (row == col ? saturation : 0);
                m[row * 4 + col] = sat * scale[row];
            }
        }
        m[15] = 1f;
        return m;
    }
}
