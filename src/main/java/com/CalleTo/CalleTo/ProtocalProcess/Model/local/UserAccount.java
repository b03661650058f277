package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * Buyer account with id, email and account id.
 */
public class UserAccount implements Serializable {

//    id	Integer	用户主键
//    email	String	用户邮箱
//    accountId	String	账户id

    public int id;

    public String email = "";

    public String accountId = "";

}
