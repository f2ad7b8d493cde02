package sow.l;

import android.content.Context;

/**
 * TongDun blackbox 提供者
 * 
 * <p>通过可替换的 {@link Provider} 获取 blackbox；未设置时使用返回空字符串的默认实现</p>
 */
public class BlackBoxSource {

    /**
     * blackbox 获取接口
     */
    public interface Provider {
        /**
         * 获取 blackbox
         * 
         * @param context Android 上下文
         * @return blackbox
         */
        String getId(Context context);
    }

    /**
     * 默认实现，返回空字符串
     */
    public static final Provider DEFAULT_PROVIDER = ctx -> "";

    /**
     * 当前使用的 Provider 实例
     */
    public static Provider provider;

    /**
     * 获取当前使用的 Provider
     * 
     * <p>如果 provider 为 null，自动使用默认实现</p>
     * 
     * @return Provider 实例
     */
    public static Provider getProvider() {
        // Falls back to the default lazily. A null passed to setProvider is replaced on the next
        // read, so getBlackBox never calls a null provider.
        if (provider == null) {
            provider = DEFAULT_PROVIDER;
        }
        return provider;
    }

    /**
     * 设置 Provider 实现
     * 
     * @param provider Provider 实例，为 null 时取值会回落到默认实现
     */
    public static void setProvider(Provider provider) {
        BlackBoxSource.provider = provider;
    }

    /**
     * 获取 blackbox
     * 
     * @param context Android 上下文
     * @return 当前 Provider 返回的 blackbox
     */
    public static String getBlackBox(Context context) {
        // Whatever the provider returns, including null, is passed through unchanged.
        return getProvider().getId(context);
    }
}
