package com.app.foundmychild.fmc;

/**
 * One child of child.csv as the lists show it: the name, the second field and the twelfth.
 */
public class ChildRecord {

    private String name;
    private String phone;
    private String extra;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
