/*
 * Serializable popup settings: a title and a close flag.
 */
package app.auth;

import java.io.Serializable;

public class PopupConfig implements Serializable {
    public boolean close;
    public String title;
}
