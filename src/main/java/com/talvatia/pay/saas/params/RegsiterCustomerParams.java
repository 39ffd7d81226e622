package com.talvatia.pay.saas.params;

import java.util.ArrayList;
import java.util.List;

/**
 * A new member's registration: level, experience, card number, phone, pay password, name, sex
 * ("1" 男, "2" 女), birthday (yyyy-MM-dd) and the reserved fields.
 */
public class RegsiterCustomerParams extends BaseParams {
    public int levelValue;
    public int experience;
    public String offlineCardNo;
    public String phone;
    public String pwd;
    public String userName;
    public String sex;
    public String userbirth;
    public List<String> reservelistStr = new ArrayList<>();
}
