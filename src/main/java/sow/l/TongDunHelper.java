/*
 * Wraps a device-fingerprint agent behind a lazily created singleton that also registers itself as
 * the black-box source. Each public call creates a TongDunImpl on first use and delegates to it.
 * The implementation keeps the latest token and its arrival time in two volatile fields. Agent
 * callbacks fill them after init or collectAndReport, and getBlackBox also fills them through a
 * reflective lookup when the stored token is over an hour old.
 */
package sow.l;

import sow.h.Logger;

import android.content.Context;

import cn.tongdun.android.shell.FMAgent;

import java.util.HashMap;

/**
 * 同盾初始化的类
 */
public class TongDunHelper {
    /**
     * Public, so assigning another BlackBoxProvider before the first call makes every delegate use
     * it instead of TongDunImpl.
     */
    public BlackBoxProvider impl;

    public static volatile TongDunHelper instance;

    public static TongDunHelper getInstance() {
        if (instance == null) {
            synchronized (TongDunHelper.class) {
                if (instance == null) {
                    instance = new TongDunHelper();
                }
            }
        }
        return instance;
    }

    public TongDunHelper() {
      // Passes getBlackBox as a method reference bound to this helper, so lookups go through
      // whichever impl it holds at call time.
      BlackBoxSource.setProvider(this::getBlackBox);
    }

    public void init(Context context) {
        if (impl == null) {
            impl = new TongDunImpl();
        }
        impl.init(context);
    }

    public void collectAndReport(Context context) {
        if (impl == null) {
            impl = new TongDunImpl();
        }
        impl.collectAndReport(context);
    }

    public String getBlackBox(Context context) {
        if (impl == null) {
            impl = new TongDunImpl();
        }
        return impl.getBlackBox(context);
    }

    public static class TongDunImpl implements BlackBoxProvider {
        /**
         * Starts at zero, so the first getBlackBox call always treats the token as stale and tries
         * the reflective lookup.
         */
        public volatile long lastCheck = 0L;
        public volatile String blackBox = "";
        // Encoded class name, turned back into text by decode()
        public static final byte[] ENCODED_CLASS_NAME = {106, 22, 120, 40, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14,
                -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4};
        public static final int DECODE_TAG = 116;

        @Override
        public void init(Context context) {
            Logger.d("DefaultTDun", "initTongDun ");
            HashMap<String, String> options = new HashMap<>();
            // 设置上报域名
            options.put(FMAgent.OPTION_DOMAIN, "https://sgfp.tongdun.net");

            options.put(FMAgent.OPTION_COLLECT_LEVEL, FMAgent.COLLECT_LEVEL_M);

            // Each delivered token replaces blackBox and stamps lastCheck, which postpones the
            // next reflective lookup by an hour.
            FMAgent.initWithCallback(context, FMAgent.ENV_PRODUCTION, options, token -> {
                        blackBox = token;
                        lastCheck = System.currentTimeMillis();
                        Logger.d("DefaultTDun", "initTongDun FMCallback blackBox = " + blackBox);
                    }
            );
        }

        @Override
        public String getBlackBox(Context context) {
            long start = System.currentTimeMillis();
            // 60 * 60 * 1000 is 3,600,000 ms. Example: lastCheck 1,000,000 and now 4,700,000 gives
            // 3,700,000 > 3,600,000, so the lookup runs.
            if (System.currentTimeMillis() - lastCheck > 60 * 60 * 1000) {
                try {
                    // Calls the agent's static onEvent with the context, using a parameter class
                    // named by decode. A null result keeps the previous token, and a failure is
                    // only logged.
                    Object o1 = sow.bn.ReflectionUtils.invokeStatic("cn.tongdun.android.shell.FMAgent", "onEvent", new Class[]{Class.forName(decode(0, (short) 0, 0))}, new Object[]{context});
                    if (o1 != null) {
                        blackBox = o1.toString();
                    }
                } catch (Exception e) {
                    Logger.e("DefaultTDun", "#getBlackBox used = " + (System.currentTimeMillis() - start) + " e = " + e.toString());
                }
            }
            Logger.d("DefaultTDun", "#getBlackBox used = " + (System.currentTimeMillis() - start));
            Logger.d("DefaultTDun", "#getTongDunToken mBlackBox = " + blackBox);
            // init runs on every call, whether or not a lookup happened, so each call registers a
            // callback that may later overwrite blackBox. The returned value is the one held right
            // now.
            init(context);
            return blackBox;
        }

        @Override
        public void collectAndReport(Context context) {
            Logger.d("DefaultTDun", "collectAndReportInNeed ");
            try {
                HashMap<String, String> options1 = new HashMap<>();
                // 设置上报域名
                options1.put(FMAgent.OPTION_DOMAIN, "https://sgfp.tongdun.net");

                options1.put(FMAgent.OPTION_COLLECT_LEVEL, FMAgent.COLLECT_LEVEL_M);
                // Uses the same options as init, and the token delivered here updates the shared
                // fields exactly as the init callback does.
                FMAgent.collectAndReportInNeeded(context, FMAgent.ENV_PRODUCTION, options1, token -> {
                            Logger.d("DefaultTDun", "collectAndReportInNeed FMCallback blackBox = " + token);
                            blackBox = token;
                            lastCheck = System.currentTimeMillis();
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rebuilds a string from ENCODED_CLASS_NAME, each byte derived from the previous one
        private static String decode(int seed, short length, int offset) {
            // seed sets the first output byte and offset sets where table reading starts. With the
            // all-zero arguments used above, reading starts at index 4 and the output has 23
            // bytes.
            int current = 2 * seed + 97;
            int index = 4 - 3 * offset;
            int pos = 0;
            byte[] data = ENCODED_CLASS_NAME;
            byte[] out = new byte[4 * length + 23];
            int last = out.length - 1;
            int base = 0;
            int delta = 0;
            boolean write;
            if (data == null) {
                base = current;
                delta = last;
                write = false;
            } else {
                write = true;
            }
            // Alternates two states: one stores current and loads the next table entry as delta,
            // the other sets current to the previous byte plus delta minus 8.
            while (true) {
                if (write) {
                    out[pos] = (byte) current;
                    if (pos++ == last) {
                        // This constructor widens each byte to a char with a zero high byte, so
                        // each output byte gives one char.
                        return new String(out, 0);
                    }
                    base = current;
                    delta = data[index];
                    write = false;
                    continue;
                }
                current = base + delta - 8;
                index++;
                write = true;
            }
        }
    }
}
