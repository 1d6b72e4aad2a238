/*
 * Update prompt settings; type is compared against TYPE_FORCE and TYPE_USER, alongside package,
 * text and version.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class UpdateConfig implements IMembers {
    public static final int TYPE_FORCE = 1;
    public static final int TYPE_USER = 0;

    // 升级包
    public String pkg;

    // 升级标题
    public String title;

    // 升级消息
    public String message;

    // 类型
    public int type;

    // 版本
    public int ver;
}
