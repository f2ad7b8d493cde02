/*
 * Hands out increasing long IDs from one static counter. initNextBeylaId seeds it from the config,
 * then from onSpecialEvent.forceInitBeylaId(), then from the UTC clock, moving on only while the
 * value is 0, and generateBeylaId returns and advances it under the class lock. The counter starts
 * at -1, so initNextBeylaId must run first; applyConfig instead passes a nonzero configured ID to
 * onSpecialEvent.
 */
package sow.bs;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import sow.bn.ArgChecks;
import sow.bn.onSpecialEvent;

/**
 * BeylaId生成工具类
 */
public final class BeylaIdGenerator {
    // 下一个待分配的BeylaId，-1表示尚未初始化
    public static long nextBeylaId = -1L;

    /**
     * 初始化BeylaId，从配置读取或自行计算
     * @param config 配置管理类
     */
    public final static void initNextBeylaId(final sow.ca.GooglePlayUrls config)
    {
        synchronized (BeylaIdGenerator.class)
        {
            // 读取BeylaId
            long beylaId = config.IBeylaIdHelper();
            // 配置中没有时，依次尝试其他来源
            if (beylaId == 0)
            {
                beylaId = onSpecialEvent.forceInitBeylaId();
            }
            if (beylaId == 0)
            {
                beylaId = timeBasedBeylaId();
            }
            // Stores one past the seed, so the seed itself is never handed out; a seed of 500
            // makes the first generated ID 501.
            nextBeylaId = beylaId + 1;
        }
    }

    /**
     * 初始化BeylaId管理类配置信息
     * @param config 配置管理类
     */
    public static final void applyConfig(sow.ca.GooglePlayUrls config)
    {
        final long beylaId = config.IBeylaIdHelper();
        // A negative configured ID fails this check, while zero means not configured and leaves
        // onSpecialEvent untouched.
        ArgChecks.IBeylaIdHelper(beylaId >= 0L);
        if(beylaId == 0)
        {
            return;
        }
        onSpecialEvent.forceInitBeylaId(beylaId);
    }

    /**
     * 生成BeylaId
     * @return BeylaId
     */
    public final static long generateBeylaId()
    {
        // 校验是否已初始化
        if(sow.cb.setConfig.forceInitBeylaId())
        {
            // Only checked when sow.cb.setConfig.forceInitBeylaId() is true; otherwise an
            // uninitialised counter hands out -1 first.
            final boolean initialized = nextBeylaId >= 0L;
            ArgChecks.IBeylaIdHelper(initialized);
        }
        synchronized (BeylaIdGenerator.class) {
            // Post-increment under the same lock as initialisation, so concurrent callers each get
            // a distinct value.
            return nextBeylaId++;
        }
    }

    /**
     * 根据当前UTC时间生成BeylaId，解析失败时返回默认值
     *
     * @return BeylaId
     */
    public static long timeBasedBeylaId()
    {
        final Object[] fields = new Object[6];
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        // 获取年份末位
        fields[0] = calendar.get(Calendar.YEAR) % 10;
        // 获取MM
        fields[1] = calendar.get(Calendar.MONTH) + 1;
        // 获取dd
        fields[2] = calendar.get(Calendar.DAY_OF_MONTH);
        // 获取HH
        fields[3] = calendar.get(Calendar.HOUR_OF_DAY);
        // 获取mm
        fields[4] = calendar.get(Calendar.MINUTE);
        // 获取ss
        fields[5] = calendar.get(Calendar.SECOND);
        // The six Integer fields are passed as format arguments: one-digit year, then month, day,
        // hour, minute and second.
        final String formatted = String.format(Locale.US, "", fields);
        // 组装结果
        try {
            return Long.parseLong(formatted);
        } catch (Exception ignored) {
            // Fallback constant whenever the formatted text does not parse as a long.
            return 1000000000000000000L;
        }
    }
}
