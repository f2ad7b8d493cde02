package sow.ao;

import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebSettings;

/**
 * Page config of a hybrid page (put under "INTENT_TAG_CONFIG" in intents and fragment arguments).
 */
public class HybridPageConfig implements Parcelable {
    /** Style flags (see {@link #addStyle(int)}). */
    public static final int STYLE_STATUS_SHOW = 1;
    /**
     * Bit flags: combine them with OR, e.g. 2 | 4 = 6 hides the title bar and goes immersive.
     */
    public static final int STYLE_TITLEBAR_HIDE = 2;
    public static final int STYLE_IMMERSIVE = 4;

    private String url;
    private String portal;
    private int portalType;
    private String extraInfo;
    private boolean remote;
    private int style;
    /**
     * These defaults hold for configs built in code. A parceled config reads every field back from
     * the parcel.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean lightStatusBar = true;
    private String userAgentSuffix = "";
    private int cacheMode = WebSettings.LOAD_DEFAULT;
    /**
     * 100 percent means no scaling.
     */
    private int textZoom = 100;
    private boolean useCacheClient;
    private boolean transparentBackground;
    private boolean mixedContent;
    private boolean allowFileAccess;

    public HybridPageConfig(String url, String portal, int portalType, String extraInfo) {
        this.url = url;
        this.portal = portal;
        this.portalType = portalType;
        this.extraInfo = extraInfo;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both places, or every later field is read shifted.
     */
    protected HybridPageConfig(Parcel in) {
        url = in.readString();
        portal = in.readString();
        portalType = in.readInt();
        extraInfo = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false.
        remote = in.readInt() != 0;
        style = in.readInt();
        orientation = in.readInt();
        lightStatusBar = in.readInt() != 0;
        userAgentSuffix = in.readString();
        cacheMode = in.readInt();
        textZoom = in.readInt();
        useCacheClient = in.readInt() != 0;
        transparentBackground = in.readInt() != 0;
        mixedContent = in.readInt() != 0;
        allowFileAccess = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(portal);
        dest.writeInt(portalType);
        dest.writeString(extraInfo);
        dest.writeInt(remote ? 1 : 0);
        dest.writeInt(style);
        dest.writeInt(orientation);
        dest.writeInt(lightStatusBar ? 1 : 0);
        dest.writeString(userAgentSuffix);
        dest.writeInt(cacheMode);
        dest.writeInt(textZoom);
        dest.writeInt(useCacheClient ? 1 : 0);
        dest.writeInt(transparentBackground ? 1 : 0);
        dest.writeInt(mixedContent ? 1 : 0);
        dest.writeInt(allowFileAccess ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild configs from intents and
     * arguments.
     */
    public static final Creator<HybridPageConfig> CREATOR = new Creator<HybridPageConfig>() {
        @Override
        public HybridPageConfig createFromParcel(Parcel in) {
            return new HybridPageConfig(in);
        }

        @Override
        public HybridPageConfig[] newArray(int size) {
            return new HybridPageConfig[size];
        }
    };

    /** The page url. */
    public String getUrl() {
        return url;
    }

    /** Extra info handed to the JS object. */
    public String getExtraInfo() {
        return extraInfo;
    }

    /** Whether the page talks to the remote hybrid service. */
    public boolean isRemote() {
        return remote;
    }

    /** Page id (portal) for stats. */
    public String getPortal() {
        return portal;
    }

    /** The portal type given to the JS object. */
    public int getPortalType() {
        return portalType;
    }

    /** Adds a style flag: {@link #STYLE_TITLEBAR_HIDE}, {@link #STYLE_IMMERSIVE}, {@link #STYLE_STATUS_SHOW}. */
    public void addStyle(int flag) {
        // Flags can only be added. Nothing here clears one.
        style |= flag;
    }

    /**
     * True if any bit of flag is set, so a combined flag matches when just one of its bits is set.
     */
    public boolean hasStyle(int flag) {
        return (style & flag) != 0;
    }

    /** Sets the requested orientation (ActivityInfo.SCREEN_ORIENTATION_*). */
    public void setOrientation(int screenOrientation) {
        orientation = screenOrientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** Light status bar (dark icons). */
    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    /** WebView options: user agent suffix. */
    public String getUserAgentSuffix() {
        return userAgentSuffix;
    }

    /** WebView options: cache mode (WebSettings.LOAD_*). */
    public int getCacheMode() {
        return cacheMode;
    }

    /** WebView options: text zoom in percent. */
    public int getTextZoom() {
        return textZoom;
    }

    /** WebView options: use the cache web client. */
    public boolean isUseCacheClient() {
        return useCacheClient;
    }

    /** WebView options: transparent background. */
    public boolean isTransparentBackground() {
        return transparentBackground;
    }

    /** WebView options: allow mixed (http in https) content. */
    public boolean isMixedContentAllowed() {
        return mixedContent;
    }

    /** WebView options: allow file access. */
    public boolean isFileAccessAllowed() {
        return allowFileAccess;
    }
}
