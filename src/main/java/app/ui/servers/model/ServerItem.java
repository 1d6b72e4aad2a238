package app.ui.servers.model;

import app.vpn.model.VpnServer;

import e.c.a.c.a.f.c_2;

public class ServerItem extends e.c.a.c.a.f.a_2 implements c_2 {

    public String countryName;

    public String country;

    public String groupName;

    public int id;

    public int load;

    public boolean vip;

    public long pingTime;

    public String alias;

    public ServerItem(VpnServer server) {
        this.countryName = server.getCountryName();
        this.country = server.getCountry();
        this.id = server.getId();
        String serverIp = server.getIp();
        this.load = server.getLoad();
        boolean bUdp = server.isbUdp();
        server.isbVip();
        this.pingTime = server.getPingTime();
        this.alias = server.getAlisa_name();
        this.groupName = server.getGroup_name();
    }

    @Override
    public int a() {
        return 1;
    }
}
