/*
 * Stores game_files rows (hash_crc, file_path, file_name) as GameFile objects and reads them back
 * through Room. Each write runs one adapter inside its own transaction. setTransactionSuccessful
 * is reached only when the adapter returns, so the endTransaction in finally commits on success
 * and rolls back after an exception. Reads come in three shapes: plain lists that query at once on
 * the calling thread, RxJava Singles whose query runs at subscription, and a LiveData that Room
 * runs again when game_files changes. The launch-data and index queries join to roms, systems and
 * releases by hash.
 */
package com.dordazo.emulators.play.data.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordazo.emulators.play.data.database.entity.GameFile;
import com.dordazo.emulators.play.data.database.entry.GameLaunchDataEntry;
import com.dordazo.emulators.play.data.database.entry.IndexedGameEntry;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Same transaction rules as CheatLinkDao_Impl, keyed by file_path. Hashes are compared without
 * regard to letter case.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GameFileDao_Impl implements GameFileDao {
  // Database shared by every method; each one first asserts it is not inside a suspending
  // (coroutine) transaction, so these blocking calls are never mixed into one.
  private final RoomDatabase __db;

  // Backs insert only: OR ABORT makes a key or constraint conflict throw and leaves the stored row
  // untouched.
  private final EntityInsertionAdapter<GameFile> __insertionAdapterOfGameFile;

  // Backs insertAll: OR REPLACE deletes any row that conflicts, such as one with the same
  // file_path, and writes the new values in its place.
  private final EntityInsertionAdapter<GameFile> __insertionAdapterOfGameFile_1;

  // Rows are matched only by file_path, so hash_crc and file_name in the passed object play no
  // part in which row goes.
  private final EntityDeletionOrUpdateAdapter<GameFile> __deletionAdapterOfGameFile;

  // Writes every column, file_path included. The WHERE clause binds the same path, so an update
  // can change the hash and name of the row at a path but never move a row to a new path.
  private final EntityDeletionOrUpdateAdapter<GameFile> __updateAdapterOfGameFile;

  // A single prepared statement for deleteAll, borrowed with acquire and handed back with release
  // so repeated calls reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GameFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGameFile = new EntityInsertionAdapter<GameFile>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions below: 1 hash_crc, 2 file_path, 3 file_name.
        return "INSERT OR ABORT INTO `game_files` (`hash_crc`,`file_path`,`file_name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameFile value) {
        // bindString does not accept null, so each nullable getter is checked and a SQL NULL is
        // bound in its place.
        if (value.getHashCRC() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHashCRC());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.__insertionAdapterOfGameFile_1 = new EntityInsertionAdapter<GameFile>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `game_files` (`hash_crc`,`file_path`,`file_name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameFile value) {
        if (value.getHashCRC() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHashCRC());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.__deletionAdapterOfGameFile = new EntityDeletionOrUpdateAdapter<GameFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `game_files` WHERE `file_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameFile value) {
        if (value.getFilePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilePath());
        }
      }
    };
    this.__updateAdapterOfGameFile = new EntityDeletionOrUpdateAdapter<GameFile>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `game_files` SET `hash_crc` = ?,`file_path` = ?,`file_name` = ? WHERE `file_path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameFile value) {
        if (value.getHashCRC() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHashCRC());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Position 4 is the WHERE key. Example: a GameFile with path /roms/a.zip and hash ABC sets
        // hash_crc to ABC on the row whose file_path is /roms/a.zip.
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from game_files";
        return _query;
      }
    };
  }

  // Returns the row id of the new row. A conflict throws instead, and the finally block rolls the
  // transaction back.
  @Override
  public long insert(final GameFile obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfGameFile.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All items go in one transaction, so a failure part way leaves none of them written. An empty
  // collection commits a transaction that changes nothing.
  @Override
  public void insertAll(final Collection<GameFile> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGameFile_1.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final GameFile obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGameFile.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed, summed over the items; items whose path has no row add 0.
  @Override
  public int delete(final Collection<GameFile> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __deletionAdapterOfGameFile.handleMultiple(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns 1 when a row with this file_path exists and 0 when none does; a missing row is not an
  // error.
  @Override
  public int update(final GameFile obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfGameFile.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same as the single update, but all items share one transaction and the row count is dropped.
  @Override
  public void update(final Collection<GameFile> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGameFile.handleMultiple(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction begins and released after it ends, inside
  // finally, so it goes back even when the delete throws.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Runs synchronously on the caller's thread; Room rejects queries on the main thread unless the
  // database was built to allow them.
  @Override
  public List<GameFile> getGameFiles() {
    final String _sql = "select * from game_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for a plain cursor, not an in-memory copy; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // select * gives no fixed column order, so indexes are looked up by name; a missing column
      // throws here.
      final int _cursorIndexOfHashCRC = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_crc");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      // Sized from the row count so the list does not grow while it is filled.
      final List<GameFile> _result = new ArrayList<GameFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GameFile _item;
        final String _tmpHashCRC;
        if (_cursor.isNull(_cursorIndexOfHashCRC)) {
          _tmpHashCRC = null;
        } else {
          _tmpHashCRC = _cursor.getString(_cursorIndexOfHashCRC);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item = new GameFile(_tmpHashCRC,_tmpFilePath,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Example: hash "1A2B3C4D" finds a row stored as "1a2b3c4d". A null hash binds NULL, and
  // lower(NULL) = lower(NULL) is NULL, not true, so no row matches and the Single fails.
  @Override
  public Single<GameFile> getFileByHash(final String hash) {
    final String _sql = "select * from game_files where lower(hash_crc) = lower(?) limit 1";
    // The statement is acquired and bound here, when the Single is built, not at subscription, so
    // every subscription reuses the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hash);
    }
    // room-rxjava2 (RxRoom) is not on the class path, so Single.fromCallable runs the query on
    // each subscription; an empty result ends the Single with an error.
    return Single.fromCallable(new Callable<GameFile>() {
      @Override
      public GameFile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHashCRC = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_crc");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final GameFile _result;
          // limit 1 without an order by: when several rows share the hash, SQLite decides which
          // one comes back.
          if (_cursor.moveToFirst()) {
            final String _tmpHashCRC;
            if (_cursor.isNull(_cursorIndexOfHashCRC)) {
              _tmpHashCRC = null;
            } else {
              _tmpHashCRC = _cursor.getString(_cursorIndexOfHashCRC);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result = new GameFile(_tmpHashCRC,_tmpFilePath,_tmpName);
          } else {
            _result = null;
          }
          // An exception thrown inside fromCallable reaches subscribers as onError rather than
          // being thrown to the caller.
          if (_result == null) {
            throw new IllegalStateException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when the Callable is garbage collected. Releasing
      // it after each run would break a second subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The joins keep the game_files row even when no rom or system matches, so the result carries
  // the file path with a null system in that case.
  @Override
  public Single<GameLaunchDataEntry> getGameLaunchData(final String hash) {
    // The system comes through the rom with the same hash; it is NULL for a file that no rom
    // matches.
    final String _sql = "select game_files.file_path, systems.system_short_name from game_files left join roms on lower(roms.rom_hash_crc) = lower(game_files.hash_crc) left join systems on systems.system_id = roms.rom_system_id where lower(game_files.hash_crc) = lower(?) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hash);
    }
    return Single.fromCallable(new Callable<GameLaunchDataEntry>() {
      @Override
      public GameLaunchDataEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // This is a join with named columns, so indexes follow the select list: 0 is file_path,
          // 1 is system_short_name.
          final int _cursorIndexOfFilePath = 0;
          final int _cursorIndexOfSystemShortName = 1;
          final GameLaunchDataEntry _result;
          if (_cursor.moveToFirst()) {
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _tmpSystemShortName;
            if (_cursor.isNull(_cursorIndexOfSystemShortName)) {
              _tmpSystemShortName = null;
            } else {
              _tmpSystemShortName = _cursor.getString(_cursorIndexOfSystemShortName);
            }
            _result = new GameLaunchDataEntry(_tmpFilePath,_tmpSystemShortName);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new IllegalStateException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Builds one entry per stored file, with the rom id and release title when its hash matches a
  // rom.
  @Override
  public List<IndexedGameEntry> indexGameFiles() {
    // group by file_path folds the rows a file gets when its rom has several releases into one.
    // The title then comes from whichever row SQLite picks. Sorting uses SQLite's default binary
    // collation, so "Zelda.zip" comes before "alpha.zip".
    final String _sql = "select game_files.file_name, game_files.hash_crc, roms.rom_id, releases.release_title_name from game_files left join roms on lower(roms.rom_hash_crc) = lower(game_files.hash_crc) left join releases on releases.release_rom_id = roms.rom_id group by game_files.file_path order by game_files.file_name asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileName = 0;
      final int _cursorIndexOfHashCrc = 1;
      final int _cursorIndexOfRomId = 2;
      final int _cursorIndexOfName = 3;
      final List<IndexedGameEntry> _result = new ArrayList<IndexedGameEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IndexedGameEntry _item;
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpHashCrc;
        if (_cursor.isNull(_cursorIndexOfHashCrc)) {
          _tmpHashCrc = null;
        } else {
          _tmpHashCrc = _cursor.getString(_cursorIndexOfHashCrc);
        }
        // Integer, not int: the left join yields a NULL rom_id for a file that matches no rom, and
        // that comes through as null.
        final Integer _tmpRomId;
        if (_cursor.isNull(_cursorIndexOfRomId)) {
          _tmpRomId = null;
        } else {
          _tmpRomId = _cursor.getInt(_cursorIndexOfRomId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item = new IndexedGameEntry(_tmpFileName,_tmpHashCrc,_tmpRomId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The statement stays acquired for the life of the LiveData, since every recomputation reruns
  // it. It goes back to the pool in finalize.
  @Override
  public LiveData<List<GameFile>> getLiveGameFiles() {
    final String _sql = "select * from game_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs again, off the main thread, after each change to game_files while the
    // LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"game_files"}, false, new Callable<List<GameFile>>() {
      @Override
      public List<GameFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHashCRC = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_crc");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final List<GameFile> _result = new ArrayList<GameFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GameFile _item;
            final String _tmpHashCRC;
            if (_cursor.isNull(_cursorIndexOfHashCRC)) {
              _tmpHashCRC = null;
            } else {
              _tmpHashCRC = _cursor.getString(_cursorIndexOfHashCRC);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item = new GameFile(_tmpHashCRC,_tmpFilePath,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters: every column here is read and written as a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
