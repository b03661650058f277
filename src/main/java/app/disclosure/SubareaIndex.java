package app.disclosure;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pairs one subarea's info with its disclosure list; both start null.
 */
public class SubareaIndex implements Serializable {

    private static final long serialVersionUID = 1L;

    public SubareaInfo subareaInfo;

    public ArrayList<DisclosureItem> disclosureList;

}
