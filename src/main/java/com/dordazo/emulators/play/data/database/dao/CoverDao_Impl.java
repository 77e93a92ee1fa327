/*
 * Implements the cover DAO on a Room database against the covers table, where a Cover's id is
 * stored as cover_rom_id and its url as cover_url. The constructor builds four statement adapters
 * that later calls reuse; each write method asserts it is not inside a suspending transaction,
 * runs one adapter call in its own transaction and marks success only after that call returns, so
 * an exception rolls the write back. Only writes are offered; nothing here reads covers.
 */
package com.dordazo.emulators.play.data.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordazo.emulators.play.data.database.entity.Cover;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoverDao_Impl implements CoverDao {
  private final RoomDatabase __db;

  // Backs insert: OR ABORT makes a constraint conflict throw instead of overwriting a stored
  // cover.
  private final EntityInsertionAdapter<Cover> __insertionAdapterOfCover;

  // Backs insertAll: OR REPLACE swaps a conflicting stored cover for the new one rather than
  // failing the whole batch.
  private final EntityInsertionAdapter<Cover> __insertionAdapterOfCover_1;

  // Matches only on cover_rom_id, so the url of the passed cover is ignored.
  private final EntityDeletionOrUpdateAdapter<Cover> __deletionAdapterOfCover;

  // The id fills both the new cover_rom_id and the WHERE key, so only cover_url can actually
  // change.
  private final EntityDeletionOrUpdateAdapter<Cover> __updateAdapterOfCover;

  public CoverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCover = new EntityInsertionAdapter<Cover>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `covers` (`cover_rom_id`,`cover_url`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cover value) {
        stmt.bindLong(1, value.getId());
        // A null url is stored as SQL NULL.
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
      }
    };
    this.__insertionAdapterOfCover_1 = new EntityInsertionAdapter<Cover>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `covers` (`cover_rom_id`,`cover_url`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cover value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
      }
    };
    this.__deletionAdapterOfCover = new EntityDeletionOrUpdateAdapter<Cover>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `covers` WHERE `cover_rom_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cover value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCover = new EntityDeletionOrUpdateAdapter<Cover>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `covers` SET `cover_rom_id` = ?,`cover_url` = ? WHERE `cover_rom_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cover value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public long insert(final Cover obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCover.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<Cover> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCover_1.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Cover obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCover.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<Cover> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __deletionAdapterOfCover.handleMultiple(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Cover obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfCover.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Collection<Cover> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCover.handleMultiple(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because the cover columns need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
