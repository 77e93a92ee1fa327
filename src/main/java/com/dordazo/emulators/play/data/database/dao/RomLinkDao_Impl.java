/*
 * Runs the RomLinkDao methods against a RoomDatabase. The constructor builds four adapters, each
 * holding one fixed SQL statement into which it binds a RomLink's id and url. Each of the six
 * write methods opens a transaction, makes one adapter call and commits only once
 * setTransactionSuccessful is reached, so a thrown constraint error rolls the whole call back. The
 * two queries run through a pooled RoomSQLiteQuery and a cursor, and both are released in finally
 * blocks. Single insert aborts on an existing id, whereas insertAll overwrites it.
 */
package com.dordazo.emulators.play.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordazo.emulators.play.data.database.entity.RomLink;
import com.dordazo.emulators.play.data.database.entry.LinkedGamesEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Same transaction rules as CheatLinkDao_Impl, keyed by rom_link_id. A link's rom must exist, or
 * the foreign key check fails the write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RomLinkDao_Impl implements RomLinkDao {
  private final RoomDatabase __db;

  // Used only by insert: OR ABORT makes an existing rom_link_id throw a constraint exception
  // instead of touching the stored row.
  private final EntityInsertionAdapter<RomLink> __insertionAdapterOfRomLink;

  // Used only by insertAll: OR REPLACE first deletes any row with the same rom_link_id, so
  // inserting (5, "b") over (5, "a") leaves the single row (5, "b").
  private final EntityInsertionAdapter<RomLink> __insertionAdapterOfRomLink_1;

  // Matches on rom_link_id alone, so the url of the passed object is ignored.
  private final EntityDeletionOrUpdateAdapter<RomLink> __deletionAdapterOfRomLink;

  private final EntityDeletionOrUpdateAdapter<RomLink> __updateAdapterOfRomLink;

  public RomLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRomLink = new EntityInsertionAdapter<RomLink>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `rom_links` (`rom_link_id`,`rom_link_url`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RomLink value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
      }
    };
    this.__insertionAdapterOfRomLink_1 = new EntityInsertionAdapter<RomLink>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `rom_links` (`rom_link_id`,`rom_link_url`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RomLink value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
      }
    };
    this.__deletionAdapterOfRomLink = new EntityDeletionOrUpdateAdapter<RomLink>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `rom_links` WHERE `rom_link_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RomLink value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRomLink = new EntityDeletionOrUpdateAdapter<RomLink>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `rom_links` SET `rom_link_id` = ?,`rom_link_url` = ? WHERE `rom_link_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RomLink value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        // The id fills both the SET and the WHERE placeholder, so an update can rewrite the url
        // but never move a row to another id. An id absent from the table updates nothing.
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public long insert(final RomLink obj) {
    // Room's check that this blocking call is not made from inside a suspending transaction; the
    // other methods begin with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned rowid equals rom_link_id, since an Int primary key becomes SQLite's INTEGER
      // PRIMARY KEY, the rowid alias.
      long _result = __insertionAdapterOfRomLink.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If the success flag above was not set, ending the transaction rolls it back, so a failed
      // insert leaves the table unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<RomLink> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole collection. If any element fails, for example a link
      // whose rom does not exist, the rows already written in this call are rolled back too. An
      // empty collection commits nothing.
      __insertionAdapterOfRomLink_1.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RomLink obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting an id that is not stored changes no row and raises nothing.
      __deletionAdapterOfRomLink.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<RomLink> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows each statement changed, so deleting three links of which
      // one is not stored returns 2.
      int _result = __deletionAdapterOfRomLink.handleMultiple(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final RomLink obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns 1 when the id exists, 0 otherwise.
      int _result = __updateAdapterOfRomLink.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Collection<RomLink> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike delete, this method discards the per-row counts.
      __updateAdapterOfRomLink.handleMultiple(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getRomLinksCount() {
    final String _sql = "select count(*) from rom_links";
    // There are no arguments to bind. The statement comes from a shared pool, which is why it is
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) without group by always yields one row, so the 0 branch only covers an empty
      // cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LinkedGamesEntry> getLinkedGames() {
    final String _sql = "select rom_links.rom_link_id, rom_links.rom_link_url, roms.rom_hash_crc, covers.cover_url, releases.release_title_name, releases.release_developer from rom_links inner join roms on roms.rom_id = rom_links.rom_link_id left join covers on covers.cover_rom_id = rom_links.rom_link_id left join releases on releases.release_rom_id = rom_links.rom_link_id group by rom_links.rom_link_id order by rom_links.rom_link_id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns come in the order of the select list.
      final int _cursorIndexOfRomLinkId = 0;
      final int _cursorIndexOfRomLinkUrl = 1;
      final int _cursorIndexOfHashCrc = 2;
      final int _cursorIndexOfCoverUrl = 3;
      final int _cursorIndexOfName = 4;
      final int _cursorIndexOfDeveloper = 5;
      // A new mutable list; callers append to it.
      final List<LinkedGamesEntry> _result = new ArrayList<LinkedGamesEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LinkedGamesEntry _item;
        final Integer _tmpRomLinkId;
        if (_cursor.isNull(_cursorIndexOfRomLinkId)) {
          _tmpRomLinkId = null;
        } else {
          _tmpRomLinkId = _cursor.getInt(_cursorIndexOfRomLinkId);
        }
        final String _tmpRomLinkUrl;
        if (_cursor.isNull(_cursorIndexOfRomLinkUrl)) {
          _tmpRomLinkUrl = null;
        } else {
          _tmpRomLinkUrl = _cursor.getString(_cursorIndexOfRomLinkUrl);
        }
        final String _tmpHashCrc;
        if (_cursor.isNull(_cursorIndexOfHashCrc)) {
          _tmpHashCrc = null;
        } else {
          _tmpHashCrc = _cursor.getString(_cursorIndexOfHashCrc);
        }
        final String _tmpCoverUrl;
        // cover_url and the release columns below come from left joins, so they are null for a
        // link whose rom has no cover or release row.
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDeveloper;
        if (_cursor.isNull(_cursorIndexOfDeveloper)) {
          _tmpDeveloper = null;
        } else {
          _tmpDeveloper = _cursor.getString(_cursorIndexOfDeveloper);
        }
        // path and fileName are not passed here and stay null on every returned entry.
        _item = new LinkedGamesEntry(_tmpRomLinkId,_tmpRomLinkUrl,_tmpHashCrc,_tmpCoverUrl,_tmpName,_tmpDeveloper);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Room asks for the type converters this DAO needs; there are none, since every column maps to
  // an Int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
