/*
 * SiteDao maps Site objects to and from the four TEXT columns of SITE, all through greenDAO's
 * AbstractDao. createTable and dropTable build the schema. bindValues fills statements for inserts
 * and updates, and readEntity rebuilds objects from cursor rows in the same column order. Every
 * key hook returns null or false, so rows are reached by query rather than by key.
 */
package cn.zenvolin.stats.app.ui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 站点表 "SITE" 的 DAO（按 greenDAO 3.2.2 生成代码的写法手写）
 * 表没有主键：同一个 Site 实例改值后再次 insert 会新增一行
 */
public class SiteDao extends AbstractDao<Site, Void> {

    public static final String TABLENAME = "SITE";

    /**
     * 表字段
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 3) must equal the column's position in createTable and in
         * readEntity's offset, or values land in the wrong field.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
    }

    public SiteDao(DaoConfig config) {
        super(config);
    }

    public SiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 建表 */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, "CREATE TABLE IF NOT EXISTS \"SITE\" (...)" is issued, so calling
        // it on an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SITE\" (" +
                "\"ID\" TEXT," +      // 0: id
                "\"NAME\" TEXT," +    // 1: name
                "\"CODE\" TEXT," +    // 2: code
                "\"ALIAS\" TEXT);");  // 3: alias
    }

    /** 删表 */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Site entity) {
        // Clearing first matters because a compiled statement may be reused; otherwise a null
        // field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, so id goes to 1 and alias to 4, matching column order.
            // Skipping the bind for a null value leaves the parameter as NULL.
            stmt.bindString(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Site entity) {
        // Wrapping lets the plain Android statement go through the single DatabaseStatement
        // version above, so both paths bind identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The key type is Void, so there is never a key to read.
        return null;
    }

    @Override
    public Site readEntity(Cursor cursor, int offset) {
        Site entity = new Site();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Site entity, int offset) {
        // The reads are relative to offset, so the same code works when SITE's columns start
        // partway through a joined cursor. For example, at offset 3, id comes from column 3 and
        // alias from column 6. NULL columns become null fields, not "".
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * The SQLite row id from the insert is discarded, because Site has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(Site entity, long rowId) {
        // 无主键
        return null;
    }

    @Override
    public Void getKey(Site entity) {
        return null;
    }

    @Override
    public boolean hasKey(Site entity) {
        // Returning false tells greenDAO that no entity carries a key, so key-based operations
        // have nothing to use.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates are allowed even though no key identifies a row.
        return true;
    }
}
