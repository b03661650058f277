package app.auth;

import java.io.Serializable;

/**
 * The prize a user's profile carries from the backend: the topic prize lists show its name beside
 * the winner.
 */
public class Prize implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
