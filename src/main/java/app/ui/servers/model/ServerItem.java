/*
 * Server row model with item type 1. It copies country, id, load, ping time, alias and group name
 * from a VpnServer when built.
 */
package app.ui.servers.model;

import app.vpn.model.VpnServer;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ServerItem extends AbstractExpandableItem implements MultiItemEntity {

    public String countryName;

    /**
     * Used to build the flag asset path, and copied into a group's flagPath.
     */
    public String country;

    public String groupName;

    public int id;

    public int load;

    public boolean vip;

    /**
     * -1 is shown as a blank ping by the list adapter.
     */
    public long pingTime;

    public String alias;

    public ServerItem(VpnServer server) {
        this.countryName = server.getCountryName();
        this.country = server.getCountry();
        this.id = server.getId();
        this.load = server.getLoad();
        this.pingTime = server.getPingTime();
        this.alias = server.getAlisa_name();
        this.groupName = server.getGroup_name();
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
