/*
 * Implements UserCheatCodeDao against a RoomDatabase with prepared SQL on the user_cheat_codes
 * table. The constructor builds one adapter per write statement. Each write method wraps its
 * adapter call in a transaction that commits only if setTransactionSuccessful runs before
 * endTransaction, so an exception rolls the write back. The insert and update adapters bind the
 * columns in the same order: id, rom_hash_crc, name, code, is_checked. Reads map each cursor row
 * back into a UserCheatCode through its five-argument constructor.
 */
package com.dordazo.emulators.play.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordazo.emulators.play.data.database.entity.UserCheatCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserCheatCodeDao_Impl implements UserCheatCodeDao {
  private final RoomDatabase __db;

  // Used only by insert(entity). It runs INSERT OR ABORT, so a row whose id already exists makes
  // the insert fail instead of overwriting it.
  private final EntityInsertionAdapter<UserCheatCode> __insertionAdapterOfUserCheatCode;

  // Used only by insertAll. It runs INSERT OR REPLACE, so an entity whose id matches an existing
  // row replaces that row.
  private final EntityInsertionAdapter<UserCheatCode> __insertionAdapterOfUserCheatCode_1;

  private final EntityDeletionOrUpdateAdapter<UserCheatCode> __deletionAdapterOfUserCheatCode;

  private final EntityDeletionOrUpdateAdapter<UserCheatCode> __updateAdapterOfUserCheatCode;

  // One compiled statement reused across calls to deleteCheatCodesByRomHash; every call must
  // acquire it and then release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCheatCodesByRomHash;

  public UserCheatCodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserCheatCode = new EntityInsertionAdapter<UserCheatCode>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. An entity
        // with id 0 is stored under a new id, while an entity with id 7 is written as 7.
        return "INSERT OR ABORT INTO `user_cheat_codes` (`id`,`rom_hash_crc`,`name`,`code`,`is_checked`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserCheatCode value) {
        stmt.bindLong(1, value.getId());
        if (value.getRomHashCrc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRomHashCrc());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        final int _tmp;
        // The boolean is stored as an integer: 1 when checked, 0 otherwise. The read path treats
        // any non-zero value as true.
        _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfUserCheatCode_1 = new EntityInsertionAdapter<UserCheatCode>(__db) {
      @Override
      public String createQuery() {
        // Binds exactly like the ABORT adapter above; only the conflict rule differs.
        return "INSERT OR REPLACE INTO `user_cheat_codes` (`id`,`rom_hash_crc`,`name`,`code`,`is_checked`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserCheatCode value) {
        stmt.bindLong(1, value.getId());
        if (value.getRomHashCrc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRomHashCrc());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        final int _tmp;
        _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfUserCheatCode = new EntityDeletionOrUpdateAdapter<UserCheatCode>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the passed entity play no part in
        // the delete.
        return "DELETE FROM `user_cheat_codes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserCheatCode value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUserCheatCode = new EntityDeletionOrUpdateAdapter<UserCheatCode>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `user_cheat_codes` SET `id` = ?,`rom_hash_crc` = ?,`name` = ?,`code` = ?,`is_checked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserCheatCode value) {
        stmt.bindLong(1, value.getId());
        if (value.getRomHashCrc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRomHashCrc());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        final int _tmp;
        _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The sixth parameter is the WHERE id. Because the same id is also bound to SET id, an
        // update never moves a row to a different id.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteCheatCodesByRomHash = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from user_cheat_codes where lower(rom_hash_crc) = lower(?)";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserCheatCode entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, which is a newly generated id when the entity's id was
      // 0.
      final long _result = __insertionAdapterOfUserCheatCode.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<UserCheatCode> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities share one transaction, so a failure on any of them rolls back the whole
      // batch.
      __insertionAdapterOfUserCheatCode_1.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserCheatCode entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserCheatCode.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<UserCheatCode> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Total number of rows removed; an entity whose id matches no row adds nothing to the total.
      final int _total = __deletionAdapterOfUserCheatCode.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final UserCheatCode entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Number of rows changed, which is 0 when no row has the entity's id.
      final int _total = __updateAdapterOfUserCheatCode.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Collection<UserCheatCode> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserCheatCode.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCheatCodesByRomHash(final String romHashCrc) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in finally, so it goes
    // back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCheatCodesByRomHash.acquire();
    int _argIndex = 1;
    // A null hash binds NULL. In SQL, lower(NULL) compared with anything is never true, so this
    // call deletes no row.
    if (romHashCrc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, romHashCrc);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCheatCodesByRomHash.release(_stmt);
    }
  }

  @Override
  public List<UserCheatCode> getCheatCodesByRomHash(final String romHashCrc) {
    final String _sql = "select * from user_cheat_codes where lower(rom_hash_crc) = lower(?) order by id asc";
    // Acquires a pooled query sized for one bound argument; the finally block releases it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (romHashCrc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, romHashCrc);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop. A missing column throws here rather
      // than reading from a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRomHashCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "rom_hash_crc");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_checked");
      // Presized to the row count. With no matching rows the method returns an empty list, not
      // null.
      final List<UserCheatCode> _result = new ArrayList<UserCheatCode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserCheatCode _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpRomHashCrc;
        if (_cursor.isNull(_cursorIndexOfRomHashCrc)) {
          _tmpRomHashCrc = null;
        } else {
          _tmpRomHashCrc = _cursor.getString(_cursorIndexOfRomHashCrc);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final boolean _tmpIsChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
        _tmpIsChecked = _tmp != 0;
        _item = new UserCheatCode(_tmpId,_tmpRomHashCrc,_tmpName,_tmpCode,_tmpIsChecked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column maps directly to a long, String or boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
