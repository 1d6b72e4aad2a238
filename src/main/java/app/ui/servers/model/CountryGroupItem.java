package app.ui.servers.model;

import e.c.a.c.a.f.c_2;

public class CountryGroupItem extends e.c.a.c.a.f.a_2<ServerItem> implements c_2 {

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
    public int a() {
        return 0;
    }

}
