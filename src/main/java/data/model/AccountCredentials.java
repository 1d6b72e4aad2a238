/*
 * Holds an account name, a password and an integer type, all set once through the constructor.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class AccountCredentials implements IMembers {

    // 类型
    public int type;

    // 账号
    public String account;

    // 密码
    public String passwd;

    public AccountCredentials(int type, String account, String passwd) {
        this.type = type;
        this.account = account;
        this.passwd = passwd;
    }
}
