package app.auth;

import java.io.Serializable;

/**
 * The prize a user's profile carries from the backend. The profile only keeps it; no screen reads its fields.
 */
public class Prize implements Serializable {
    private static final long serialVersionUID = 1L;
}
