package com.dradatro.app.anyvpn.ui.home;

import app.mvp.BaseMvpFragment;
import app.ui.home.NetworkSpeedViewContract;

public class ContactUsFragment extends BaseMvpFragment implements NetworkSpeedViewContract {
}
