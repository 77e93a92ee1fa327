/*
 * Writes RomInfo entities to the roms table (rom_id, rom_hash_crc, rom_system_id) and reads roms
 * back by hash. insert aborts on a key conflict, while insertAll goes through an upsertion adapter
 * built from the insert and update adapters. Each write runs inside its own transaction, which
 * commits only when the adapter returns. Hash lookups come as an RxJava Single that fails when
 * nothing matches, or as a joined LinkedGamesEntry read synchronously that is null when nothing
 * matches.
 */
package com.dordazo.emulators.play.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordazo.emulators.play.data.database.entity.RomInfo;
import com.dordazo.emulators.play.data.database.entry.LinkedGamesEntry;

import io.reactivex.Single;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Same transaction rules as CheatLinkDao_Impl, keyed by rom_id. insertAll updates a stored rom in
 * place: replacing it would delete its rom_links row through the foreign key cascade.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RomInfoDao_Impl implements RomInfoDao {
  private final RoomDatabase __db;

  // Used directly by insert and also as the first step of the upsert.
  private final EntityInsertionAdapter<RomInfo> __insertionAdapterOfRomInfo;

  // For each item Room runs the insert and, when that fails on a unique constraint, runs the
  // update instead. Other failures are still thrown.
  private final EntityUpsertionAdapter<RomInfo> __upsertionAdapterOfRomInfo;

  private final EntityDeletionOrUpdateAdapter<RomInfo> __deletionAdapterOfRomInfo;

  // Position 4 repeats rom_id as the WHERE key, so updates change the hash and system of a rom but
  // never its id.
  private final EntityDeletionOrUpdateAdapter<RomInfo> __updateAdapterOfRomInfo;

  public RomInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRomInfo = new EntityInsertionAdapter<RomInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `roms` (`rom_id`,`rom_hash_crc`,`rom_system_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RomInfo value) {
        stmt.bindLong(1, value.getRomID());
        if (value.getRomHashCRC() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRomHashCRC());
        }
        stmt.bindLong(3, value.getSystemID());
      }
    };
    this.__deletionAdapterOfRomInfo = new EntityDeletionOrUpdateAdapter<RomInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `roms` WHERE `rom_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RomInfo value) {
        // Only rom_id decides which row is deleted.
        stmt.bindLong(1, value.getRomID());
      }
    };
    this.__updateAdapterOfRomInfo = new EntityDeletionOrUpdateAdapter<RomInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `roms` SET `rom_id` = ?,`rom_hash_crc` = ?,`rom_system_id` = ? WHERE `rom_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RomInfo value) {
        stmt.bindLong(1, value.getRomID());
        if (value.getRomHashCRC() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRomHashCRC());
        }
        stmt.bindLong(3, value.getSystemID());
        stmt.bindLong(4, value.getRomID());
      }
    };
    // Created last because it wraps the insertion and update adapters, which must already be
    // assigned; built any earlier, it would receive null adapters.
    this.__upsertionAdapterOfRomInfo = new EntityUpsertionAdapter<RomInfo>(__insertionAdapterOfRomInfo, __updateAdapterOfRomInfo);
  }

  @Override
  public long insert(final RomInfo obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRomInfo.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Example: rom_id 7 is stored with hash A, and insertAll gets rom_id 7 with hash B. The insert
  // aborts on the key, so the update sets hash B on row 7 and the row is never deleted.
  @Override
  public void insertAll(final Collection<RomInfo> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfRomInfo.upsert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RomInfo obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches by rom_id only; a missing rom is ignored.
      __deletionAdapterOfRomInfo.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<RomInfo> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of roms removed across all items.
      int _result = __deletionAdapterOfRomInfo.handleMultiple(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final RomInfo obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns 1 when rom_id exists and 0 otherwise.
      int _result = __updateAdapterOfRomInfo.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Collection<RomInfo> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction; the row count is dropped.
      __updateAdapterOfRomInfo.handleMultiple(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Hash case is ignored. A null crc binds NULL, which matches no row, so the Single fails with
  // IllegalStateException.
  @Override
  public Single<RomInfo> getSingleRomInfoFromCrc(final String crc) {
    final String _sql = "select * from roms where lower(rom_hash_crc) = lower(?) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (crc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, crc);
    }
    // room-rxjava2 (RxRoom) is not on the class path, so Single.fromCallable runs the query on
    // each subscription; an empty result ends the Single with an error.
    return Single.fromCallable(new Callable<RomInfo>() {
      @Override
      public RomInfo call() throws Exception {
        // Runs at each subscription on the subscriber's thread, not on the thread that built the
        // Single.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRomID = CursorUtil.getColumnIndexOrThrow(_cursor, "rom_id");
          final int _cursorIndexOfRomHashCRC = CursorUtil.getColumnIndexOrThrow(_cursor, "rom_hash_crc");
          final int _cursorIndexOfSystemID = CursorUtil.getColumnIndexOrThrow(_cursor, "rom_system_id");
          final RomInfo _result;
          if (_cursor.moveToFirst()) {
            final int _tmpRomID;
            // rom_id and rom_system_id are read into int locals without a null check, unlike the
            // hash.
            _tmpRomID = _cursor.getInt(_cursorIndexOfRomID);
            final String _tmpRomHashCRC;
            if (_cursor.isNull(_cursorIndexOfRomHashCRC)) {
              _tmpRomHashCRC = null;
            } else {
              _tmpRomHashCRC = _cursor.getString(_cursorIndexOfRomHashCRC);
            }
            final int _tmpSystemID;
            _tmpSystemID = _cursor.getInt(_cursorIndexOfSystemID);
            _result = new RomInfo(_tmpRomID,_tmpRomHashCRC,_tmpSystemID);
          } else {
            _result = null;
          }
          // An empty result becomes an error for subscribers rather than a null value, which a
          // Single cannot emit.
          if (_result == null) {
            throw new IllegalStateException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is returned to the pool only when this Callable is collected, so the Single
      // can be subscribed again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LinkedGamesEntry getIndexedGameFromCrc(final String crc) {
    // The left joins keep the rom row when it has no link, cover or release, and those columns
    // then come back null. limit 1 with no order picks one row when a rom has several covers or
    // releases.
    final String _sql = "select rom_links.rom_link_id, rom_links.rom_link_url, roms.rom_hash_crc, covers.cover_url, releases.release_title_name, releases.release_developer from roms left join rom_links on rom_links.rom_link_id = roms.rom_id left join covers on covers.cover_rom_id = roms.rom_id left join releases on releases.release_rom_id = roms.rom_id where lower(roms.rom_hash_crc) = lower(?) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (crc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, crc);
    }
    // Synchronous on the caller's thread; it must not be called from inside a suspending
    // transaction.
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
      final LinkedGamesEntry _result;
      // No matching rom leaves the cursor empty, and null is returned instead of an exception.
      if (_cursor.moveToFirst()) {
        // Integer, so a rom with no rom_links row yields a null link id rather than 0.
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
        _result = new LinkedGamesEntry(_tmpRomLinkId,_tmpRomLinkUrl,_tmpHashCrc,_tmpCoverUrl,_tmpName,_tmpDeveloper);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released at once here, since the query runs only once within this call.
      _statement.release();
    }
  }

  // No type converters: the columns are plain numbers and strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
