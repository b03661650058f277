/*
 * A plain serializable bean whose four text fields start null and are stored by their setters
 * exactly as given, with no checks. Its id is text, unlike the Integer address id of ContactInfo.
 */
package order;

import java.io.Serializable;

/**
 * The buyer of an order, as preOrder/createOrder return it beside the order (OrderResponse.OrderData).
 */
public class OrderUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String email;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
