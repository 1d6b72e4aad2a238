/*
 * VIP settings; status defaults to off, and the counts default to zero.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class VipConfig implements IMembers {
    public boolean status = false;  // 开关
    public int times;
    public int dailyBonus;
    public int bonus;
}
