package sow.ao;

import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebSettings;

/**
 * Page config of a hybrid page (put under "INTENT_TAG_CONFIG" in intents and fragment arguments).
 */
public class ICloudConfigListener implements Parcelable {
    /** Style flags (see {@link #setConfig(int)}). */
    public static final int STYLE_STATUS_SHOW = 1;
    public static final int STYLE_TITLEBAR_HIDE = 2;
    public static final int STYLE_IMMERSIVE = 4;

    private String url;
    private String portal;
    private int portalType;
    private String extraInfo;
    private boolean remote;
    private int style;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean lightStatusBar = true;
    private String userAgentSuffix = "";
    private int cacheMode = WebSettings.LOAD_DEFAULT;
    private int textZoom = 100;
    private boolean useCacheClient;
    private boolean transparentBackground;
    private boolean mixedContent;
    private boolean allowFileAccess;

    public ICloudConfigListener(String url, String portal, int portalType, String extraInfo) {
        this.url = url;
        this.portal = portal;
        this.portalType = portalType;
        this.extraInfo = extraInfo;
    }

    protected ICloudConfigListener(Parcel in) {
        url = in.readString();
        portal = in.readString();
        portalType = in.readInt();
        extraInfo = in.readString();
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

    public static final Creator<ICloudConfigListener> CREATOR = new Creator<ICloudConfigListener>() {
        @Override
        public ICloudConfigListener createFromParcel(Parcel in) {
            return new ICloudConfigListener(in);
        }

        @Override
        public ICloudConfigListener[] newArray(int size) {
            return new ICloudConfigListener[size];
        }
    };

    /** The page url. */
    public String ICloudConfigListener() {
        return url;
    }

    /** Extra info handed to the JS object. */
    public String NetWorkChangReceiver() {
        return extraInfo;
    }

    /** Whether the page talks to the remote hybrid service. */
    public boolean setConfig() {
        return remote;
    }

    /** Page id (portal) for stats. */
    public String forceInitBeylaId() {
        return portal;
    }

    /** The portal type given to the JS object. */
    public int getStringConfig() {
        return portalType;
    }

    /** Adds a style flag: {@link #STYLE_TITLEBAR_HIDE}, {@link #STYLE_IMMERSIVE}, {@link #STYLE_STATUS_SHOW}. */
    public void setConfig(int flag) {
        style |= flag;
    }

    public boolean hasStyle(int flag) {
        return (style & flag) != 0;
    }

    /** Sets the requested orientation (ActivityInfo.SCREEN_ORIENTATION_*). */
    public void getBeylaId(int screenOrientation) {
        orientation = screenOrientation;
    }

    public int getIntConfig() {
        return orientation;
    }

    /** Light status bar (dark icons). */
    public boolean onHighRandomEvent() {
        return lightStatusBar;
    }

    /** WebView options: user agent suffix. */
    public String hasConfig() {
        return userAgentSuffix;
    }

    /** WebView options: cache mode (WebSettings.LOAD_*). */
    public int onRandomEvent() {
        return cacheMode;
    }

    /** WebView options: text zoom in percent. */
    public int onSpecialEvent() {
        return textZoom;
    }

    /** WebView options: use the cache web client. */
    public boolean getLongConfig() {
        return useCacheClient;
    }

    /** WebView options: transparent background. */
    public boolean getBooleanConfig() {
        return transparentBackground;
    }

    /** WebView options: allow mixed (http in https) content. */
    public boolean IStats() {
        return mixedContent;
    }

    /** WebView options: allow file access. */
    public boolean onEvent() {
        return allowFileAccess;
    }
}
