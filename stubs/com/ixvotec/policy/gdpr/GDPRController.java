package com.ixvotec.policy.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Stand-in for the consent SDK: a two-button dialog (agree / disagree) with links to the policy
 * pages, which open in a WebView or in the browser as set.
 */
public class GDPRController {

    public interface IAgreeListener {
        void onGDPRAgreed(boolean isAgree);
    }

    private static boolean sOpenUrlInWebview;

    public static void setOpenUrlInWebview(boolean inWebview) {
        sOpenUrlInWebview = inWebview;
    }

    public static void showGDPRDialog(final Activity act, final IAgreeListener listener, String privacyUrl, String termsUrl, String extraUrl) {
        SpannableStringBuilder text = new SpannableStringBuilder("请阅读并同意隐私政策和用户协议后开始游戏。\n");
        for (final String url : new String[] {privacyUrl, termsUrl, extraUrl}) {
            if (url == null) {
                continue;
            }
            int start = text.length();
            text.append(url).append('\n');
            text.setSpan(new ClickableSpan() {
                public void onClick(View widget) {
                    openUrl(act, url);
                }
            }, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView message = new TextView(act);
        message.setText(text);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(act)
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGDPRAgreed(true);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGDPRAgreed(false);
                    }
                })
                .show();
    }

    private static void openUrl(Activity act, String url) {
        if (sOpenUrlInWebview) {
            WebView webView = new WebView(act);
            webView.loadUrl(url);
            new AlertDialog.Builder(act).setView(webView).setPositiveButton(android.R.string.ok, null).show();
        } else {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
