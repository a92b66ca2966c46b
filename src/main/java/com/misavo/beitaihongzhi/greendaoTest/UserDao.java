/*
 * Maps the signed-in user entity to the USER table for greenDAO. The table has eight columns: an
 * autoincrement _id key, then seven text columns copied from model.User's fields. bindValues
 * writes an entity into a statement in column order, readEntity reads a cursor row back in the
 * same order, and updateKeyAfterInsert puts the new row id on the entity. The column positions in
 * Properties, createTable, bindValues and readEntity must stay in step.
 */
package com.misavo.beitaihongzhi.greendaoTest;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * createTable and dropTable spell the table name again in quoted SQL, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark _id as the primary key; readKey and readEntity read it
         * from the first column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property RealName = new Property(3, String.class, "realName", false, "REAL_NAME");
        public final static Property AreaName = new Property(4, String.class, "areaName", false, "AREA_NAME");
        public final static Property Picture = new Property(5, String.class, "picture", false, "PICTURE");
        public final static Property Photo = new Property(6, String.class, "photo", false, "PHOTO");
        public final static Property PartyMember = new Property(7, String.class, "partyMember", false, "PARTY_MEMBER");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it, a
        // second create fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so ids only grow.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UUID\" TEXT," +
                "\"USER_NAME\" TEXT," +
                "\"REAL_NAME\" TEXT," +
                "\"AREA_NAME\" TEXT," +
                "\"PICTURE\" TEXT," +
                "\"PHOTO\" TEXT," +
                "\"PARTY_MEMBER\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused, so clearing comes first; a null field then skips its bind and is
        // stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(4, realName);
        }
        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(5, areaName);
        }
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(6, picture);
        }
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(7, photo);
        }
        String partyMember = entity.getPartyMember();
        if (partyMember != null) {
            stmt.bindString(8, partyMember);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the raw SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // getLong on a NULL column returns 0, so each column is checked first to keep a missing
        // value null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRealName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAreaName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicture(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoto(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPartyMember(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Puts the id SQLite chose onto the entity, so a later update or delete of this object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // An entity that has not been inserted yet has no id, and so no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run UPDATE statements for this entity.
        return true;
    }
}
