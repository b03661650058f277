package app.callback;

/**
 * 使得实现类能够提供一个根据位置返回整数数组的方法。
 */
public interface IntArrayProvider {
    /**
     * 根据给定位置返回尺寸数组。
     * @param position 位置
     * @return 返回与该位置关联的尺寸数组
     */
    int[] getSizes(int position);

}
