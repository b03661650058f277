package broadcast;

/**
 * Local broadcast actions between the article and disclosure editors.
 */
public class ActionNames {
    /** A disclosure's goods were saved: the editor shows its detail again. */
    public static final String ACTION_GOODS_UPDATED = "au.com.belvonor.android.action.GOODS_UPDATED";
    /** The article editor asks to go on editing after saving a draft. */
    public static final String CONTINUE_EDIT = "au.com.belvonor.android.action.CONTINUE_EDIT";
}
