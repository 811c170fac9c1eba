package th.co.fenrano.smartGBOOK.launcher.net;

import java.io.Serializable;

/**
 * Personal data of a ZEED user: national ID and phone entered on the screen, the rest as returned
 * by LU-013. Serializable so screens can pass it in a Bundle.
 */
public class PersonalInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nationalId;
    private String tel;
    private String firstName;
    private String middleName;
    private String lastName;
    private String email;
    private String addr;

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
