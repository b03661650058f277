/*
 * Serializable raffle prize with a level label and a name, both set to empty strings by the
 * constructor.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class RaffleGoods implements Serializable {
    public String level;
    public String name;

    public RaffleGoods() {
        this.level = "";
        this.name = "";
    }
}
