package com.ixvotec.internalpush;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the promotion SDK's gift icon: a blank icon view of the given size at the given
 * place over the activity's content; a tap opens the icon's target URL.
 */
public class CMPPromotion {
    private static final String TAG = "cmp_gif_icon";

    public static void showGifIcon(final Activity act, int x, int y, int w, int h, String imgUrl, final String toUrl) {
        hideGifIcon(act);
        ImageView icon = new ImageView(act);
        icon.setTag(TAG);
        icon.setContentDescription(imgUrl);
        icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(toUrl)));
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        act.addContentView(icon, params);
    }

    public static void hideGifIcon(Activity act) {
        View icon = act.getWindow().getDecorView().findViewWithTag(TAG);
        if (icon != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }
}
