/*
 * Application subclass that runs before any Activity. Its onCreate keeps a static reference to
 * itself and opens the local greenDAO database, keeping one DaoSession for the whole process.
 * getInstances() and getDaoSession() return null until onCreate has run.
 */
package cn.zenvolin.stats.app.ui.base;

import android.app.Application;

import cn.zenvolin.stats.app.ui.greendao.DaoMaster;
import cn.zenvolin.stats.app.ui.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * 应用入口：保存当前站点代码，初始化本地数据库
 */
public class CustomApplication extends Application {

    /** 数据库名 */
    private static final String DB_NAME = "stats-db";

    /** 当前站点代码（定位成功后由地区编码替换） */
    public static String SITECODE = "532300";

    private static CustomApplication instance;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initDatabase();
    }

    public static CustomApplication getInstances() {
        return instance;
    }

    /**
     * 初始化 greenDAO
     */
    private void initDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        // Opening creates the file and runs the helper's onCreate the first time; after a schema
        // version increase, DevOpenHelper drops and rebuilds every table, losing stored rows.
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
