/*
 * Holds one process-wide reference to a DealAndCommentDataBean so that one caller can set it and
 * another can read it later. The reference is weak, so the holder never keeps the bean alive on
 * its own.
 */
package app.util2;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean;

import java.lang.ref.WeakReference;

public class DealCommentHolder {
    private volatile static DealCommentHolder instance;

    /**
     * Uses double-checked locking on the volatile field: after the first call, calls skip the
     * lock, and only one instance is ever created even when threads race.
     */
    public static DealCommentHolder getInstance() {
        if (instance == null) {
            synchronized (DealCommentHolder.class) {
                if (instance == null) {
                    instance = new DealCommentHolder();
                }
            }
        }
        return instance;
    }

    private WeakReference<DealAndCommentDataBean> beanRef;

    /**
     * Returns null before any setBean call, and also once the garbage collector has cleared the
     * weakly held bean.
     */
    public DealAndCommentDataBean getBean() {
        return beanRef == null ? null : beanRef.get();
    }

    public void setBean(DealAndCommentDataBean bean) {
        beanRef = new WeakReference<>(bean);
    }
}
