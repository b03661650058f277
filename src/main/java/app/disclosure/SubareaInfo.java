package app.disclosure;

import java.io.Serializable;

/**
 * Subarea id and name, both starting empty; isDeleted is an int starting at 0.
 */
public class SubareaInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id = "";
    public String subareaName = "";
    public int isDeleted =0;

}
