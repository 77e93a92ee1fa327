/*
 * Implements the cheat link DAO on a Room database by running fixed SQL against the cheat_links
 * table, keyed in every statement by rom_id. The constructor builds four statement adapters that
 * bind a CheatLink's rom_id and url, and each write method asserts it is not inside a suspending
 * transaction, runs one adapter call in its own transaction and marks success only after that call
 * returns, so a thrown exception rolls the write back. The lookup reads at most one row through a
 * cursor and rebuilds a CheatLink from it, or returns null.
 */
package com.dordazo.emulators.play.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordazo.emulators.play.data.database.entity.CheatLink;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CheatLinkDao_Impl implements CheatLinkDao {
  private final RoomDatabase __db;

  // Backs insert: OR ABORT makes a constraint conflict throw instead of overwriting the stored
  // row.
  private final EntityInsertionAdapter<CheatLink> __insertionAdapterOfCheatLink;

  // Backs insertAll: OR REPLACE removes a conflicting stored row and writes the new one, so a
  // batch does not fail on links already present.
  private final EntityInsertionAdapter<CheatLink> __insertionAdapterOfCheatLink_1;

  // Matches on rom_id alone; the url of the passed link plays no part in which row is deleted.
  private final EntityDeletionOrUpdateAdapter<CheatLink> __deletionAdapterOfCheatLink;

  // rom_id is bound both as the new value and as the WHERE key, so an update can change url but
  // never move a row to another rom_id.
  private final EntityDeletionOrUpdateAdapter<CheatLink> __updateAdapterOfCheatLink;

  public CheatLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter pairs its SQL with a bind method whose 1-based positions must follow the order
    // of the ? placeholders.
    this.__insertionAdapterOfCheatLink = new EntityInsertionAdapter<CheatLink>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `cheat_links` (`rom_id`,`url`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheatLink value) {
        stmt.bindLong(1, value.getRomId());
        // url may be null; that case binds SQL NULL so the column stores NULL rather than a
        // string.
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
      }
    };
    this.__insertionAdapterOfCheatLink_1 = new EntityInsertionAdapter<CheatLink>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cheat_links` (`rom_id`,`url`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheatLink value) {
        stmt.bindLong(1, value.getRomId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
      }
    };
    this.__deletionAdapterOfCheatLink = new EntityDeletionOrUpdateAdapter<CheatLink>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cheat_links` WHERE `rom_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheatLink value) {
        stmt.bindLong(1, value.getRomId());
      }
    };
    this.__updateAdapterOfCheatLink = new EntityDeletionOrUpdateAdapter<CheatLink>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `cheat_links` SET `rom_id` = ?,`url` = ? WHERE `rom_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheatLink value) {
        stmt.bindLong(1, value.getRomId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getRomId());
      }
    };
  }

  @Override
  public long insert(final CheatLink obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCheatLink.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<CheatLink> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheatLink_1.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CheatLink obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCheatLink.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<CheatLink> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __deletionAdapterOfCheatLink.handleMultiple(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final CheatLink obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfCheatLink.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Collection<CheatLink> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCheatLink.handleMultiple(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CheatLink getCheatLinkByRomId(final int romId) {
    final String _sql = "select * from cheat_links where rom_id = ? limit 1";
    // Takes a pooled query with room for one argument; release in finally hands it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, romId);
    __db.assertNotSuspendingTransaction();
    // Runs the read with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, and a result lacking either one throws.
      final int _cursorIndexOfRomId = CursorUtil.getColumnIndexOrThrow(_cursor, "rom_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final CheatLink _result;
      // limit 1 keeps at most one row; with no match the result is null, which callers must
      // handle.
      if (_cursor.moveToFirst()) {
        final int _tmpRomId;
        _tmpRomId = _cursor.getInt(_cursorIndexOfRomId);
        final String _tmpUrl;
        // A NULL url column becomes a null field instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result = new CheatLink(_tmpRomId,_tmpUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because both columns are plain int and String values.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
