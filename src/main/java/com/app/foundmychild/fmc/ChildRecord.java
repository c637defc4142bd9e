package com.app.foundmychild.fmc;

/**
 * One child of child.csv as the lists show it: the name, the date of birth (second field) and the
 * registration date (twelfth).
 */
public class ChildRecord {

    private String name;
    private String birthDate;
    private String registrationDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }
}
