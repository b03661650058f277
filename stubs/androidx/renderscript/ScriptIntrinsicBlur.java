// Stand-in for the RenderScript support library (androidx.renderscript), which the registry does not
// serve (it came with the build tools): a Gaussian blur of an allocation's pixels, computed in Java, one pass across and one down.
package androidx.renderscript;

/**
 * Blurs the input allocation into the output on the CPU, a horizontal pass then a vertical one,
 * repeating edge pixels past the border. Unlike RenderScript, create ignores its element instead
 * of rejecting kinds other than U8 and U8_4.
 */
public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        rs.check();
        return new ScriptIntrinsicBlur();
    }

    /** The blur's radius, more than 0 and at most 25, as RenderScript allows. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSRuntimeException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void destroy() {
        input = null;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int width = input.getType().getX();
        int height = input.getType().getY();
        float[] kernel = kernel(radius);
        int[] across = new int[width * height];
        pass(input.pixels, across, width, height, kernel, true);
        pass(across, output.pixels, width, height, kernel, false);
    }

    static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        float sigma = radius / 3f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            float v = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            kernel[i + r] = v;
            sum += v;
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    private static void pass(int[] src, int[] dst, int width, int height, float[] kernel, boolean horizontal) {
        int r = kernel.length / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0, red = 0, green = 0, blue = 0;
                for (int k = -r; k <= r; k++) {
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int p = src[sy * width + sx];
                    float w = kernel[k + r];
                    a += ((p >>> 24) & 0xff) * w;
                    red += ((p >> 16) & 0xff) * w;
                    green += ((p >> 8) & 0xff) * w;
                    blue += (p & 0xff) * w;
                }
                dst[y * width + x] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(green) << 8) | Math.round(blue);
            }
        }
    }
}
