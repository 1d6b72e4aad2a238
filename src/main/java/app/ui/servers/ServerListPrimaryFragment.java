/*
 * Server list fragment variant that gives the base fragment country flag 0 and user level 2.
 */
package app.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

public class ServerListPrimaryFragment extends ServerListFragment {

    @Override
    public int getCountryFlag() {
        return 0;
    }

    @Override
    public int getUserLevel() {
        return 2;
    }
}
