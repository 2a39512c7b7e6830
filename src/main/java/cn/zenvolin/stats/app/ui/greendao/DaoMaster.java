/*
 * greenDAO schema entry point for a schema with only the Site table. Static helpers create or drop
 * that table. The constructors register SiteDao so its configuration is in daoConfigMap, and
 * newSession builds DaoSession objects from that map. The nested OpenHelper creates the tables the
 * first time a database file is opened, and DevOpenHelper handles an upgrade by dropping every
 * table and recreating it, which discards stored data.
 */
package cn.zenvolin.stats.app.ui.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库入口：建表、删表、创建会话
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helpers; raising it sends an existing database through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** 创建所有表 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SiteDao.createTable(db, ifNotExists);
    }

    /** 删除所有表 */
    public static void dropAllTables(Database db, boolean ifExists) {
        SiteDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android SQLiteDatabase in greenDAO's Database interface so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO class must be registered here; DaoSession fetches each configuration from
        // daoConfigMap, and a missing one would be null there.
        registerDaoClass(SiteDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice within one session returns
        // the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 首次打开时建表
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means plain CREATE TABLE statements, which expects that no tables exist yet,
            // as on a newly created file.
            createAllTables(db, false);
        }
    }

    /**
     * 开发用：升级时删除所有表后重建
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true makes the drops tolerate tables that do not exist before onCreate
            // rebuilds them.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
