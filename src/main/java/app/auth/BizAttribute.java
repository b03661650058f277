package app.auth;

import java.io.Serializable;

/**
 * One business mark on a user's profile (the bizAttributes list). The profile only keeps them; no screen reads their fields.
 */
public class BizAttribute implements Serializable {
    private static final long serialVersionUID = 1L;
}
