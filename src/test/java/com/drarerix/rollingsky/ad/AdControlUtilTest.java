/*
 * Checks gift-icon handling on a plain activity. AdControlUtil's ShowGiftIcon adds nothing in this
 * build, while an icon placed directly by CMPPromotion, found by the cmp_gif_icon tag on the decor
 * view, is removed by hideGiftIcon.
 */
package com.drarerix.rollingsky.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.ixvotec.internalpush.CMPPromotion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdControlUtilTest {

    @Test
    public void vivoBuildShowsNoGiftIconAndHideRemovesOne() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = act.getWindow().getDecorView();
        AdControlUtil.getInstance().ShowGiftIcon(act, 1, 2, 30, 40);
        // Idling lets any posted view change run first, so a missing icon means none was added,
        // not one still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(decor.findViewWithTag("cmp_gif_icon"));

        CMPPromotion.showGifIcon(act, 1, 2, 30, 40, "img", "https://example.org/");
        // CMPPromotion adds the icon at once, with no looper idle needed.
        assertNotNull(decor.findViewWithTag("cmp_gif_icon"));
        AdControlUtil.getInstance().hideGiftIcon(act);
        // Removal is checked only after idling, so it may be posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(decor.findViewWithTag("cmp_gif_icon"));
    }
}
