/*
 * Email and password pair, set once through the constructor.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class LoginCredentials implements IMembers {
    // 邮箱
    public String email;
    // 密码
    public String passwd;

    public LoginCredentials(String email, String passwd) {
        this.email = email;
        this.passwd = passwd;
    }
}
