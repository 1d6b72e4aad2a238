/*
 * Opens the privacy screen from the launched activity and follows its policy link. It checks that
 * the page loads the configured policy URL with the expected chrome client, then closes it with
 * the toolbar's back arrow and checks that only the page finishes.
 */
package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.PrivateActivity;

import org.junit.Test;

import app.ui.PrivateWebChromeClient;

public class PrivacyPageTest extends AppTestBase {

    @Test
    public void privacyLinkOpensThePolicyPageAndCloseReturns() throws Exception {
        Activity privacy = next(launch());
        privacy.findViewById(R.id.j_).performClick();
        Activity page = next(privacy);
        assertTrue(page instanceof PrivateActivity);

        WebView web = page.findViewById(R.id.private_web_view);
        assertEquals(page.getString(R.string.privacy_policy_url), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebChromeClient() instanceof PrivateWebChromeClient);

        // the toolbar's back arrow closes the page; the privacy screen is still there
        Toolbar toolbar = page.findViewById(R.id.mm);
        // AppCompat's toolbar draws its navigation arrow as an ImageButton child, so every
        // ImageButton child is clicked instead of looking the arrow up by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(page.isFinishing());
        assertFalse(privacy.isFinishing());
    }
}
