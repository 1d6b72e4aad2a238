/*
 * Group row model for the server list, holding ServerItem children. It has item type 0 and takes
 * its name, flag path, load and ping from one server.
 */
package app.ui.servers.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CountryGroupItem extends AbstractExpandableItem<ServerItem> implements MultiItemEntity {

    /**
     * Taken from the server's country field and used to load the flag image.
     */
    public String flagPath;

    public String groupName;

    public int load;

    public long pingTime;

    public boolean expanded;

    public CountryGroupItem(ServerItem se) {
        String countryName = se.countryName;
        int id = se.id;
        this.groupName = se.groupName;
        this.flagPath = se.country;
        this.load = se.load;
        this.pingTime = se.pingTime;
    }

    @Override
    public int getItemType() {
        return 0;
    }

}
