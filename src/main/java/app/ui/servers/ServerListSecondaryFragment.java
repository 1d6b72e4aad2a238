/*
 * Server list fragment variant that gives the base fragment country flag 1 and user level 3.
 */
package app.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

public class ServerListSecondaryFragment extends ServerListFragment {

    @Override
    public int getCountryFlag() {
        return 1;
    }

    @Override
    public int getUserLevel() {
        return 3;
    }
}
