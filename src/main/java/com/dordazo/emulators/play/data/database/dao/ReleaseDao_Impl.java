/*
 * Writes Release entities to the releases table (release_id, release_developer,
 * release_title_name, release_rom_id); it offers no reads. Each write runs one adapter inside its
 * own transaction, which commits only when the adapter returns without throwing. insert aborts on
 * a key conflict, while delete and update find the row by release_id.
 */
package com.dordazo.emulators.play.data.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordazo.emulators.play.data.database.entity.Release;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Same transaction rules as CheatLinkDao_Impl, keyed by release_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReleaseDao_Impl implements ReleaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Release> __insertionAdapterOfRelease;

  private final EntityInsertionAdapter<Release> __insertionAdapterOfRelease_1;

  private final EntityDeletionOrUpdateAdapter<Release> __deletionAdapterOfRelease;

  private final EntityDeletionOrUpdateAdapter<Release> __updateAdapterOfRelease;

  public ReleaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // release_id is bound as given, never generated, so callers supply ids and a duplicate id
    // makes insert throw.
    this.__insertionAdapterOfRelease = new EntityInsertionAdapter<Release>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `releases` (`release_id`,`release_developer`,`release_title_name`,`release_rom_id`) VALUES (?,?,?,?)";
      }

      // Only developer and title can be null; id and rom id are bound as numbers with no null
      // check.
      @Override
      public void bind(SupportSQLiteStatement stmt, Release value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeveloper() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeveloper());
        }
        if (value.getTitleName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitleName());
        }
        stmt.bindLong(4, value.getRomID());
      }
    };
    // Used only by insertAll, where an existing release_id is replaced.
    this.__insertionAdapterOfRelease_1 = new EntityInsertionAdapter<Release>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `releases` (`release_id`,`release_developer`,`release_title_name`,`release_rom_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Release value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeveloper() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeveloper());
        }
        if (value.getTitleName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitleName());
        }
        stmt.bindLong(4, value.getRomID());
      }
    };
    // Only the id is bound, so other fields of the passed Release do not affect which row is
    // deleted.
    this.__deletionAdapterOfRelease = new EntityDeletionOrUpdateAdapter<Release>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `releases` WHERE `release_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Release value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Position 5 binds the same id as position 1, so an update rewrites the developer, title and
    // rom id of an existing release but never renumbers it.
    this.__updateAdapterOfRelease = new EntityDeletionOrUpdateAdapter<Release>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `releases` SET `release_id` = ?,`release_developer` = ?,`release_title_name` = ?,`release_rom_id` = ? WHERE `release_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Release value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeveloper() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeveloper());
        }
        if (value.getTitleName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitleName());
        }
        stmt.bindLong(4, value.getRomID());
        stmt.bindLong(5, value.getId());
      }
    };
  }

  // Returns the new row's id; a duplicate release_id throws and the transaction is rolled back.
  @Override
  public long insert(final Release obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRelease.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All releases go in one transaction, so a failure on any item leaves none written.
  @Override
  public void insertAll(final Collection<Release> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRelease_1.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Release obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRelease.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were deleted; ids with no stored release count 0.
  @Override
  public int delete(final Collection<Release> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __deletionAdapterOfRelease.handleMultiple(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns 0 when no release has this id; no row is created in that case.
  @Override
  public int update(final Release obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfRelease.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Collection<Release> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRelease.handleMultiple(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters: every column is a plain number or string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
