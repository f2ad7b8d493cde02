package sow.am;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.ViewConfiguration;

import sow.bn.setProgress;
import sow.c.onRandomEvent;
import sow.cb.setConfig;

/**
 * One SQLite helper per process, at schema version 1, reached through getInstance or
 * getDbAccessor.
 */
public class AdResCacheDbHelper extends SQLiteOpenHelper {
    private static long key;

    static {
        // Every decrypt call depends on key, so changing it changes every decoded name.
        key = 5716422408086934281L;
    }
    public static volatile AdResCacheDbHelper instance;
    public forceInitBeylaId dbAccessor;

    public AdResCacheDbHelper(Context context) {
        // The database name must decode the same on every run, or a different, empty database is
        // opened.
        super(context, decrypt("", 1 + (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(), null, 1);
        this.dbAccessor = new forceInitBeylaId(this);
    }

    public static AdResCacheDbHelper getInstance() {
        // instance is volatile so that double-checked locking never hands out a partly built
        // helper.
        if (instance == null) {
            synchronized (AdResCacheDbHelper.class) {
                if (instance == null) {
                    instance = new AdResCacheDbHelper(setProgress.ICloudConfigListener());
                }
            }
        }
        return instance;
    }

    public static forceInitBeylaId getDbAccessor() {
        return getInstance().dbAccessor;
    }

    public void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL("");
        } catch (SQLException e) {
            // A failed schema statement is passed on with a decoded tag instead of failing the
            // database open.
            setConfig.setConfig(decrypt("", 1 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(), e);
        }
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Decodes an obfuscated string.
     */
    private static String decrypt(String encoded, int seed) {
        String result;
        char[] charArray = encoded == null ? null : encoded.toCharArray();
        // Decoding uses shared static fields of onRandomEvent as its index. The lock keeps
        // parallel calls from overwriting each other's position.
        synchronized (onRandomEvent.forceInitBeylaId) {
            char[] random = onRandomEvent.getBeylaId(key, charArray, seed);
            onRandomEvent.IBeylaIdHelper = 4;
            while (onRandomEvent.IBeylaIdHelper < random.length) {
                onRandomEvent.getBeylaId = onRandomEvent.IBeylaIdHelper - 4;
                random[onRandomEvent.IBeylaIdHelper] = (char) (random[onRandomEvent.IBeylaIdHelper] ^ (onRandomEvent.getBeylaId * key) ^ random[onRandomEvent.IBeylaIdHelper % 4]);
                onRandomEvent.IBeylaIdHelper++;
            }
            // The first four chars serve only as XOR material for the rest and are left out of the
            // result.
            result = new String(random, 4, random.length - 4);
        }
        return result;
    }
}
