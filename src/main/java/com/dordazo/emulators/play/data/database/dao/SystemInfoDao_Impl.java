/*
 * Carries out the SystemInfoDao writes on the systems table through four adapters built in the
 * constructor. Each adapter binds a SystemInfo's id, name and short name into one fixed SQL
 * statement. Each of the six write methods begins a transaction, runs one adapter call and commits
 * only when setTransactionSuccessful is reached, so an exception from the adapter rolls back the
 * whole call. There are no read queries. Single insert aborts on a duplicate id, while insertAll
 * overwrites the stored row.
 */
package com.dordazo.emulators.play.data.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordazo.emulators.play.data.database.entity.SystemInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Same transaction rules as CheatLinkDao_Impl, keyed by system_id. Replacing a system deletes its
 * roms through the foreign key cascade.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SystemInfoDao_Impl implements SystemInfoDao {
  private final RoomDatabase __db;

  // Used by insert: OR ABORT throws on an existing system_id, and the surrounding transaction
  // rolls back.
  private final EntityInsertionAdapter<SystemInfo> __insertionAdapterOfSystemInfo;

  // Used by insertAll: OR REPLACE removes any stored row with the same system_id before writing
  // the new one.
  private final EntityInsertionAdapter<SystemInfo> __insertionAdapterOfSystemInfo_1;

  private final EntityDeletionOrUpdateAdapter<SystemInfo> __deletionAdapterOfSystemInfo;

  private final EntityDeletionOrUpdateAdapter<SystemInfo> __updateAdapterOfSystemInfo;

  public SystemInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSystemInfo = new EntityInsertionAdapter<SystemInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `systems` (`system_id`,`system_name`,`system_short_name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortName());
        }
      }
    };
    this.__insertionAdapterOfSystemInfo_1 = new EntityInsertionAdapter<SystemInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `systems` (`system_id`,`system_name`,`system_short_name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortName());
        }
      }
    };
    // Deletes by system_id only; name and short name are ignored.
    this.__deletionAdapterOfSystemInfo = new EntityDeletionOrUpdateAdapter<SystemInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `systems` WHERE `system_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSystemInfo = new EntityDeletionOrUpdateAdapter<SystemInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `systems` SET `system_id` = ?,`system_name` = ?,`system_short_name` = ? WHERE `system_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortName());
        }
        // The id is bound both as the new system_id and in the WHERE clause, so update changes
        // name and short name but never the id.
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public long insert(final SystemInfo obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid, which equals system_id because the Int primary key is SQLite's rowid
      // alias.
      long _result = __insertionAdapterOfSystemInfo.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<SystemInfo> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All systems of the collection go in one transaction. One failing row undoes the whole
      // batch, and an empty collection writes nothing.
      __insertionAdapterOfSystemInfo_1.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SystemInfo obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSystemInfo.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<SystemInfo> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted; objects whose id is not stored add 0.
      int _result = __deletionAdapterOfSystemInfo.handleMultiple(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SystemInfo obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns 1 if the system_id is stored, else 0.
      int _result = __updateAdapterOfSystemInfo.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Collection<SystemInfo> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSystemInfo.handleMultiple(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, because the columns are an Int and two Strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
