/*
 * Turns an ad entry's channel id and ad type into the fully qualified name of the adapter class to
 * load. It also turns a channel id alone into the name of that channel's proxy (init) class.
 * Custom entries skip the lookup and return the names the entry itself carries. Built-in names are
 * formed by dropping the class name and two more trailing segments from this class's own name,
 * then appending a per-channel sub-package and class name. The class keeps no state, and nothing
 * here loads or checks that a named class exists.
 */
package com.renberix.sdk.util;

import com.renberix.sdk.model.AdInfo2;
import com.renberix.sdk.base.TBVivaLogUtil;

/**
 * Static helpers only, with no fields, so the methods can be called in any order and from any
 * thread without shared state.
 */
public class AdapterClassUtil {
    /**
     * Fixed value with no input; every call returns the same number.
     */
    public static int getApiLevel() {
        return 1;
    }

    /**
     * Fixed value, independent of any argument or runtime state.
     */
    public static int getVersionCode() {
        return 148;
    }

    /**
     * Maps a channel id to an adapter version number. Twenty-six channel ids all share one value,
     * so changing it here changes it for all of them at once.
     */
    public static int getAdapterVersion(int channelId) {
        switch (channelId) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 33:
                return 21200;
            // Any channel id not listed, including zero and negative ids, yields -1.
            default:
                return -1;
        }
    }

    /**
     * Resolves the adapter class name for one ad entry. Custom entries short-circuit. Otherwise
     * the channel id picks a vendor sub-package and the ad type picks the class within it. A null
     * result means the entry was null, this class's name had too few parts, the channel is not
     * handled, or the channel has no class for that ad type.
     */
    public static String getAdapterClassName(AdInfo2 adInfo2) {
        // A null entry returns null without reaching the log line at the end.
        if (adInfo2 == null) {
            return null;
        }
        // Custom entries return their own stored name as is, bypassing the package trimming, the
        // switch and the log line.
        if (adInfo2.isCustom()) {
            return adInfo2.getCustomAdapterClassName();
        }
        // Counts the dot-separated parts of this class's own name. With two parts or fewer, null
        // is returned before any substring call. For com.renberix.sdk.util.AdapterClassUtil the
        // count is 5, so the check passes.
        if (AdapterClassUtil.class.getName().split("\\.").length <= 2) {
            return null;
        }
        String str = null;
        // Adapter classes live in packages under the one two levels above this class's package
        String name = AdapterClassUtil.class.getName();
        String packageName = name.substring(0, name.lastIndexOf("."));
        // sb receives the base package only inside a matched branch, so it stays empty whenever no
        // name is found.
        StringBuilder sb = new StringBuilder();
        String sdkPackage = packageName.substring(0, packageName.lastIndexOf("."));
        // For com.renberix.sdk.util.AdapterClassUtil, the trims give com.renberix.sdk.util, then
        // com.renberix.sdk, then com.renberix. Channel 1 with type 1 then yields
        // com.renberix.mtg.MintegralRewardVideoAdapter.
        String basePackage = sdkPackage.substring(0, sdkPackage.lastIndexOf("."));
        // The channel id chooses the vendor sub-package, and within each case the ad type chooses
        // the class. Only ad types 1, 2, 4, 5 and 7 appear in any branch. An unmatched type leaves
        // str null and still breaks out of the case.
        switch (adInfo2.getChannelId()) {
            case 1:
                // Each branch appends the base package and sets the suffix together, so sb and str
                // are either both filled or both untouched.
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".mtg.MintegralRewardVideoAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".mtg.MintegralInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".mtg.MintegralSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".mtg.MintegralNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".mtg.MintegralBannerAdapter";
                }
                break;
            // Channel 4 has no class for ad types 2 and 5, so those combinations return null.
            case 4:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".vungle.VungleRewardVideoAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".vungle.VungleInterstitialAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".vungle.VungleBannerAdapter";
                }
                break;
            case 5:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".applovin.AppLovinRewardAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".applovin.AppLovinInterstitialAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".applovin.AppLovinBannerAdapter";
                }
                break;
            case 6:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".unity.UnityAdsRewardVideoAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".unity.UnityAdsInterstitialAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".unity.UnityAdsBannerAdapter";
                }
                break;
            // Channel 7 handles only ad types 1 and 4; every other type gives null.
            case 7:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".ironsource.IsRewardAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".ironsource.IsInterstitialAdapter";
                }
                break;
            case 9:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".sgviva.SGVivaRewardAdAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".sgviva.SGVivaInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".sgviva.SGVivaSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".sgviva.SGVivaNativeAdAdapter";
                }
                break;
            // Channels 11 and 33 fall through to the same branch, so both resolve to identical
            // class names for each ad type.
            case 11:
            case 33:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".admob.AdmobRewardAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".admob.AdmobInterstitialAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".admob.AdmobBannerAdapter";
                }
                break;
            case 13:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".vivatt.VivattRewardVideoAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".vivatt.VivattInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".vivatt.VivattSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".vivatt.VivattNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".vivatt.VivattBannerAdapter";
                }
                break;
            case 16:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".vivagd.GDTRewardVideoAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".vivagd.GDTInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".vivagd.GDTSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".vivagd.GDTNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".vivagd.GDTBannerAdapter";
                }
                break;
            case 19:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".vivaks.VivaksRewardVideoAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".vivaks.VivaksInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".vivaks.VivaksSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".vivaks.VivaksNativeAdAdapter";
                }
                break;
            // Channel 20 handles ad types 1, 4 and 2 only.
            case 20:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".klevin.YkyRewardAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".klevin.YkyInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".klevin.YkySplashAdAdapter";
                }
                break;
            case 21:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".baidu.BdRewardAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".baidu.BdInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".baidu.BdSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".baidu.BdNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".baidu.BdBannerAdapter";
                }
                break;
            case 22:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".gromore.GroRewardAdAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".gromore.GroInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".gromore.GroSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".gromore.GroNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".gromore.GroBannerAdapter";
                }
                break;
            case 23:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".oppo.OpRewardAdAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".oppo.OpInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".oppo.OpSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".oppo.OpNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".oppo.OpBannerAdapter";
                }
                break;
            case 24:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".vivo.ViRewardAdAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".vivo.ViInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".vivo.ViSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".vivo.ViNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".vivo.ViBannerAdAdapter";
                }
                break;
            case 25:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".huawei.HwRewardAdAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".huawei.HwInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".huawei.HwSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".huawei.HwNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".huawei.HwBannerAdapter";
                }
                break;
            case 26:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".mimo.MiRewardAdAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".mimo.MiInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".mimo.MiSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".mimo.MiNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".mimo.MiBannerAdAdapter";
                }
                break;
            // Channel 27 handles only ad types 2 and 5; types 1, 4 and 7 give null.
            case 27:
                if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".adscope.AdScopeSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".adscope.AdScopeNativeAdAdapter";
                }
                break;
            case 28:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".qumeng.QMRewardVideoAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".qumeng.QMInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".qumeng.QMSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".qumeng.QMNativeAdAdapter";
                }
                break;
            // Channel 29 tests type 7 before types 2 and 4. The order of this chain has no effect,
            // because each test compares against a different constant.
            case 29:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".taptap.TpRewardVideoAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".taptap.TpBannerAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".taptap.TpSplashAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".taptap.TpInterstitialAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".taptap.TpNativeAdAdapter";
                }
                break;
            case 30:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".pangle.PagRewardVideoAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".pangle.PagInterstitialAdapter";
                } else if (adInfo2.getAdType() == 2) {
                    sb.append(basePackage);
                    str = ".pangle.PagSplashAdAdapter";
                } else if (adInfo2.getAdType() == 5) {
                    sb.append(basePackage);
                    str = ".pangle.PagNativeAdAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".pangle.PagBannerAdapter";
                }
                break;
            // Channel 31 uses the same applovin sub-package as channel 5 but different class
            // names, so the two channels never resolve to the same adapter.
            case 31:
                if (adInfo2.getAdType() == 1) {
                    sb.append(basePackage);
                    str = ".applovin.AppLovinMaxRewardAdapter";
                } else if (adInfo2.getAdType() == 4) {
                    sb.append(basePackage);
                    str = ".applovin.AppLovinMaxInterstitialAdapter";
                } else if (adInfo2.getAdType() == 7) {
                    sb.append(basePackage);
                    str = ".applovin.AppLovinMaxBannerAdapter";
                }
                break;
            // Any other channel id leaves str null, and the method logs and returns null.
            default:
                break;
        }
        // Appends the suffix only when a branch matched. For example, channel 5 with ad type 4
        // gives com.renberix.applovin.AppLovinInterstitialAdapter.
        String className = str == null ? null : sb.append(str).toString();
        // Runs on every non-custom lookup, including when className is null, so a missing mapping
        // shows up in the log as a null class name.
        TBVivaLogUtil.i(TBVivaLogUtil.TAG, "find " + adInfo2.getChannelName() + " adapter class name " + className);
        return className;
    }

    /**
     * Resolves the proxy class name from the channel id alone, using the same package trimming as
     * getAdapterClassName; ad type plays no part here.
     */
    public static String getProxyClassName(int channelId) {
        // Same guard as in getAdapterClassName: a class name of two parts or fewer returns null
        // before any substring call.
        if (AdapterClassUtil.class.getName().split("\\.").length <= 2) {
            return null;
        }
        String str = null;
        // Proxy classes live in packages under the one two levels above this class's package
        String name = AdapterClassUtil.class.getName();
        String packageName = name.substring(0, name.lastIndexOf("."));
        StringBuilder sb = new StringBuilder();
        String sdkPackage = packageName.substring(0, packageName.lastIndexOf("."));
        String basePackage = sdkPackage.substring(0, sdkPackage.lastIndexOf("."));
        // An if chain over channel ids; its order has no effect because each test compares against
        // a distinct value. For example, channel 22 gives com.renberix.gromore.GroAdapterProxy.
        if (channelId == 1) {
            sb.append(basePackage);
            str = ".mtg.MintegralAdapterProxy";
        } else if (channelId == 4) {
            sb.append(basePackage);
            str = ".vungle.VungleAdapterProxy";
        } else if (channelId == 5) {
            sb.append(basePackage);
            str = ".applovin.AppLovinAdapterProxy";
        } else if (channelId == 13) {
            sb.append(basePackage);
            str = ".vivatt.VivattAdapterProxy";
        } else if (channelId == 16) {
            sb.append(basePackage);
            str = ".vivagd.GDTAdapterProxy";
        } else if (channelId == 6) {
            sb.append(basePackage);
            str = ".unity.UnityAdsAdapterProxy";
        } else if (channelId == 7) {
            sb.append(basePackage);
            str = ".ironsource.IsAdapterProxy";
        } else if (channelId == 9) {
            sb.append(basePackage);
            str = ".sgviva.SGVivaAdapterProxy";
        } else if (channelId == 11 || channelId == 33) {
            sb.append(basePackage);
            str = ".admob.AdmobAdapterProxy";
        } else if (channelId == 19) {
            sb.append(basePackage);
            str = ".vivaks.VivaksAdapterProxy";
        } else if (channelId == 21) {
            sb.append(basePackage);
            str = ".baidu.BdAdapterProxy";
        } else if (channelId == 22) {
            sb.append(basePackage);
            str = ".gromore.GroAdapterProxy";
        } else if (channelId == 23) {
            sb.append(basePackage);
            str = ".oppo.OpAdapterProxy";
        } else if (channelId == 24) {
            sb.append(basePackage);
            str = ".vivo.ViAdapterProxy";
        } else if (channelId == 25) {
            sb.append(basePackage);
            str = ".huawei.HwAdapterProxy";
        } else if (channelId == 26) {
            sb.append(basePackage);
            str = ".mimo.MiAdapterProxy";
        } else if (channelId == 27) {
            sb.append(basePackage);
            str = ".adscope.AdScopeAdapterProxy";
        } else if (channelId == 28) {
            sb.append(basePackage);
            str = ".qumeng.QMAdapterProxy";
        } else if (channelId == 29) {
            sb.append(basePackage);
            str = ".taptap.TpAdapterProxy";
        } else if (channelId == 30) {
            sb.append(basePackage);
            str = ".pangle.PagAdapterProxy";
        } else if (channelId == 31) {
            sb.append(basePackage);
            str = ".applovin.AppLovinAdapterProxy";
        } else if (channelId == 20) {
            sb.append(basePackage);
            str = ".klevin.YkyAdapterProxy";
        }
        // If no channel matched, sb is still empty and null is returned. Unlike
        // getAdapterClassName, this path writes no log line.
        if (str == null) {
            return null;
        }
        sb.append(str);
        return sb.toString();
    }

    /**
     * Resolves the class that initializes a channel. Custom entries supply their own name; all
     * others use the channel's proxy class name, which is logged before it is returned.
     */
    public static String getAdapterInitClassName(AdInfo2 adInfo2) {
        if (adInfo2 == null) {
            return null;
        }
        // Custom entries return their stored init class name directly and skip the log line.
        if (adInfo2.isCustom()) {
            return adInfo2.getCustomInitClassName();
        }
        // Ad type is ignored here, so two entries on the same channel with different ad types get
        // the same init class name.
        String proxyClassName = getProxyClassName(adInfo2.getChannelId());
        // Logs even when the proxy name is null, so unmapped channels are visible in the log.
        TBVivaLogUtil.i(TBVivaLogUtil.TAG, "find " + adInfo2.getChannelName() + " adapter init class name " + proxyClassName);
        return proxyClassName;
    }
}
