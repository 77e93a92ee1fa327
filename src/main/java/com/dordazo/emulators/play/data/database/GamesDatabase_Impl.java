/*
 * Defines and opens the SQLite database behind GamesDatabase through Room, and hands out one
 * lazily created DAO per entity group. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops, opens and validates eight tables, and the platform helper factory calls back
 * into it. The delegate's onOpen stores the connection in mDatabase and starts the invalidation
 * tracker, which every DAO then works through. clearAllTables empties the same eight tables inside
 * one transaction and then compacts the file. The DAO getters share one lock, this instance, so
 * concurrent first calls still build a single DAO of each kind.
 */
package com.dordazo.emulators.play.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dordazo.emulators.play.data.database.dao.CheatLinkDao;
import com.dordazo.emulators.play.data.database.dao.CheatLinkDao_Impl;
import com.dordazo.emulators.play.data.database.dao.CoverDao;
import com.dordazo.emulators.play.data.database.dao.CoverDao_Impl;
import com.dordazo.emulators.play.data.database.dao.GameFileDao;
import com.dordazo.emulators.play.data.database.dao.GameFileDao_Impl;
import com.dordazo.emulators.play.data.database.dao.ReleaseDao;
import com.dordazo.emulators.play.data.database.dao.ReleaseDao_Impl;
import com.dordazo.emulators.play.data.database.dao.RomInfoDao;
import com.dordazo.emulators.play.data.database.dao.RomInfoDao_Impl;
import com.dordazo.emulators.play.data.database.dao.RomLinkDao;
import com.dordazo.emulators.play.data.database.dao.RomLinkDao_Impl;
import com.dordazo.emulators.play.data.database.dao.SystemInfoDao;
import com.dordazo.emulators.play.data.database.dao.SystemInfoDao_Impl;
import com.dordazo.emulators.play.data.database.dao.UserCheatCodeDao;
import com.dordazo.emulators.play.data.database.dao.UserCheatCodeDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the abstract GamesDatabase. The schema version, the identity string and
 * the table definitions below must agree with each other, and with the DAO implementations that
 * are built on demand.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GamesDatabase_Impl extends GamesDatabase {
  // Each DAO field stays null until its getter first runs. It is volatile so that a thread taking
  // the unlocked fast path sees a fully constructed DAO and not a partly built one.
  private volatile RomInfoDao _romInfoDao;

  private volatile RomLinkDao _romLinkDao;

  private volatile SystemInfoDao _systemInfoDao;

  private volatile ReleaseDao _releaseDao;

  private volatile CoverDao _coverDao;

  private volatile GameFileDao _gameFileDao;

  private volatile CheatLinkDao _cheatLinkDao;

  private volatile UserCheatCodeDao _userCheatCodeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) declares schema version 2. The first string after the delegate is the identity
    // hash that createAllTables also writes into room_master_table. RoomOpenHelper compares the
    // stored value with it on open, so the two strings must always change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Deleting a systems row cascades to its roms, and that in turn cascades to rom_links.
        // This works only while foreign keys are switched on, which onOpen does.
        db.execSQL("CREATE TABLE IF NOT EXISTS `roms` (`rom_id` INTEGER NOT NULL, `rom_hash_crc` TEXT NOT NULL, `rom_system_id` INTEGER NOT NULL, PRIMARY KEY(`rom_id`), FOREIGN KEY(`rom_system_id`) REFERENCES `systems`(`system_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_roms_rom_id` ON `roms` (`rom_id`)");
        // The non-unique index on the child column keeps lookups of a system's roms, and cascade
        // deletes from systems, from scanning the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_roms_rom_system_id` ON `roms` (`rom_system_id`)");
        // The unique CRC index rejects a second rom with the same rom_hash_crc. For example,
        // inserting CRC 'A' under ids 1 and 2 fails on the second insert.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_roms_rom_hash_crc` ON `roms` (`rom_hash_crc`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `systems` (`system_id` INTEGER NOT NULL, `system_name` TEXT NOT NULL, `system_short_name` TEXT NOT NULL, PRIMARY KEY(`system_id`))");
        // Uniqueness applies to the pair. Two systems with ids 1 and 2 may share the same short
        // name.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_systems_system_id_system_short_name` ON `systems` (`system_id`, `system_short_name`)");
        // rom_link_id is both the primary key and a foreign key to roms.rom_id, so each rom has at
        // most one link, and the link is removed along with its rom.
        db.execSQL("CREATE TABLE IF NOT EXISTS `rom_links` (`rom_link_id` INTEGER NOT NULL, `rom_link_url` TEXT NOT NULL, PRIMARY KEY(`rom_link_id`), FOREIGN KEY(`rom_link_id`) REFERENCES `roms`(`rom_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rom_links_rom_link_id` ON `rom_links` (`rom_link_id`)");
        // covers has no foreign key, so a cover row stays in place when the rom with the same id
        // is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `covers` (`cover_rom_id` INTEGER NOT NULL, `cover_url` TEXT NOT NULL, PRIMARY KEY(`cover_rom_id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_covers_cover_rom_id` ON `covers` (`cover_rom_id`)");
        // Developer and title are the only nullable text columns in the schema. release_rom_id is
        // not enforced against roms.
        db.execSQL("CREATE TABLE IF NOT EXISTS `releases` (`release_id` INTEGER NOT NULL, `release_developer` TEXT, `release_title_name` TEXT, `release_rom_id` INTEGER NOT NULL, PRIMARY KEY(`release_id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_releases_release_id` ON `releases` (`release_id`)");
        // Files are keyed by path, and hash_crc has only a non-unique index. Two copies of one
        // game at different paths produce two rows with the same hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS `game_files` (`hash_crc` TEXT NOT NULL, `file_path` TEXT NOT NULL, `file_name` TEXT NOT NULL, PRIMARY KEY(`file_path`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_game_files_file_path` ON `game_files` (`file_path`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_game_files_hash_crc` ON `game_files` (`hash_crc`)");
        // Like covers, cheat_links is keyed by a rom id without a foreign key, which allows at
        // most one URL per id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cheat_links` (`rom_id` INTEGER NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`rom_id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cheat_links_rom_id` ON `cheat_links` (`rom_id`)");
        // AUTOINCREMENT means ids are never reused, even after rows are deleted. is_checked is
        // stored as an INTEGER and is not null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_cheat_codes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rom_hash_crc` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT NOT NULL, `is_checked` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_cheat_codes_rom_hash_crc` ON `user_cheat_codes` (`rom_hash_crc`)");
        // One ROM can hold many cheats, but not the same code twice. For example, ('A','X') and
        // ('A','Y') both insert, while a second ('A','X') violates this index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_cheat_codes_rom_hash_crc_code` ON `user_cheat_codes` (`rom_hash_crc`, `code`)");
        // Room's bookkeeping table holds a single fixed-key row, and INSERT OR REPLACE overwrites
        // that row instead of adding another.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7432c8c04cdb230d6d7191035e898cf4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the same eight tables that createAllTables builds. Any table added to the schema
        // must also be listed here, in createInvalidationTracker, in onValidateSchema and in
        // clearAllTables.
        db.execSQL("DROP TABLE IF EXISTS `roms`");
        db.execSQL("DROP TABLE IF EXISTS `systems`");
        db.execSQL("DROP TABLE IF EXISTS `rom_links`");
        db.execSQL("DROP TABLE IF EXISTS `covers`");
        db.execSQL("DROP TABLE IF EXISTS `releases`");
        db.execSQL("DROP TABLE IF EXISTS `game_files`");
        db.execSQL("DROP TABLE IF EXISTS `cheat_links`");
        db.execSQL("DROP TABLE IF EXISTS `user_cheat_codes`");
        // mCallbacks holds the callbacks registered on the database builder and may be null when
        // none were added. Each one is told after its data has been discarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs only after createAllTables, on a brand-new file, so callbacks can seed data into
        // tables that already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection must be stored before the tracker is initialised and before callbacks
        // run, because both may issue queries through it.
        mDatabase = db;
        // SQLite turns foreign key enforcement off for every new connection. Without this line the
        // CASCADE rules on roms and rom_links would be ignored.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change tracking that lets observers hear about writes to the eight tables
        // passed in createInvalidationTracker.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes the triggers that Room uses to keep FTS tables in sync before a migration alters
        // tables. None of the tables here are declared as FTS.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No work is needed after a migration, because onValidateSchema checks the result right
      // afterwards.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. The tables are checked in a fixed order, and the first mismatch returns a
        // failure whose message prints both the expected and the found shapes. In each Column, the
        // boolean is NOT NULL and the integer is the column's position in the primary key, where 0
        // means not part of the key.
        final HashMap<String, TableInfo.Column> _columnsRoms = new HashMap<String, TableInfo.Column>(3);
        _columnsRoms.put("rom_id", new TableInfo.Column("rom_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoms.put("rom_hash_crc", new TableInfo.Column("rom_hash_crc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoms.put("rom_system_id", new TableInfo.Column("rom_system_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoms = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the parent table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns. They must match the clause in createAllTables
        // exactly, or validation fails.
        _foreignKeysRoms.add(new TableInfo.ForeignKey("systems", "CASCADE", "NO ACTION", Arrays.asList("rom_system_id"), Arrays.asList("system_id")));
        final HashSet<TableInfo.Index> _indicesRoms = new HashSet<TableInfo.Index>(3);
        _indicesRoms.add(new TableInfo.Index("index_roms_rom_id", true, Arrays.asList("rom_id"), Arrays.asList("ASC")));
        _indicesRoms.add(new TableInfo.Index("index_roms_rom_system_id", false, Arrays.asList("rom_system_id"), Arrays.asList("ASC")));
        _indicesRoms.add(new TableInfo.Index("index_roms_rom_hash_crc", true, Arrays.asList("rom_hash_crc"), Arrays.asList("ASC")));
        final TableInfo _infoRoms = new TableInfo("roms", _columnsRoms, _foreignKeysRoms, _indicesRoms);
        // If the table is missing, the shape that is read back has no columns, so equals fails and
        // the error reports an empty Found section.
        final TableInfo _existingRoms = TableInfo.read(db, "roms");
        if (!_infoRoms.equals(_existingRoms)) {
          return new RoomOpenHelper.ValidationResult(false, "roms(com.dordazo.emulators.play.data.database.entity.RomInfo).\n"
                  + " Expected:\n" + _infoRoms + "\n"
                  + " Found:\n" + _existingRoms);
        }
        // A table with no foreign keys still gets an empty set, because equals compares the
        // foreign key sets as well.
        final HashMap<String, TableInfo.Column> _columnsSystems = new HashMap<String, TableInfo.Column>(3);
        _columnsSystems.put("system_id", new TableInfo.Column("system_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystems.put("system_name", new TableInfo.Column("system_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystems.put("system_short_name", new TableInfo.Column("system_short_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystems = new HashSet<TableInfo.Index>(1);
        _indicesSystems.add(new TableInfo.Index("index_systems_system_id_system_short_name", true, Arrays.asList("system_id","system_short_name"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoSystems = new TableInfo("systems", _columnsSystems, _foreignKeysSystems, _indicesSystems);
        final TableInfo _existingSystems = TableInfo.read(db, "systems");
        if (!_infoSystems.equals(_existingSystems)) {
          return new RoomOpenHelper.ValidationResult(false, "systems(com.dordazo.emulators.play.data.database.entity.SystemInfo).\n"
                  + " Expected:\n" + _infoSystems + "\n"
                  + " Found:\n" + _existingSystems);
        }
        // rom_link_id is primary key position 1, and it is also the child column of the foreign
        // key declared below.
        final HashMap<String, TableInfo.Column> _columnsRomLinks = new HashMap<String, TableInfo.Column>(2);
        _columnsRomLinks.put("rom_link_id", new TableInfo.Column("rom_link_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomLinks.put("rom_link_url", new TableInfo.Column("rom_link_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRomLinks = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRomLinks.add(new TableInfo.ForeignKey("roms", "CASCADE", "NO ACTION", Arrays.asList("rom_link_id"), Arrays.asList("rom_id")));
        final HashSet<TableInfo.Index> _indicesRomLinks = new HashSet<TableInfo.Index>(1);
        _indicesRomLinks.add(new TableInfo.Index("index_rom_links_rom_link_id", true, Arrays.asList("rom_link_id"), Arrays.asList("ASC")));
        final TableInfo _infoRomLinks = new TableInfo("rom_links", _columnsRomLinks, _foreignKeysRomLinks, _indicesRomLinks);
        final TableInfo _existingRomLinks = TableInfo.read(db, "rom_links");
        if (!_infoRomLinks.equals(_existingRomLinks)) {
          return new RoomOpenHelper.ValidationResult(false, "rom_links(com.dordazo.emulators.play.data.database.entity.RomLink).\n"
                  + " Expected:\n" + _infoRomLinks + "\n"
                  + " Found:\n" + _existingRomLinks);
        }
        // The expected foreign key set is empty, matching the CREATE statement, so adding a
        // foreign key to covers only in SQL would fail validation.
        final HashMap<String, TableInfo.Column> _columnsCovers = new HashMap<String, TableInfo.Column>(2);
        _columnsCovers.put("cover_rom_id", new TableInfo.Column("cover_rom_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCovers.put("cover_url", new TableInfo.Column("cover_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCovers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCovers = new HashSet<TableInfo.Index>(1);
        _indicesCovers.add(new TableInfo.Index("index_covers_cover_rom_id", true, Arrays.asList("cover_rom_id"), Arrays.asList("ASC")));
        final TableInfo _infoCovers = new TableInfo("covers", _columnsCovers, _foreignKeysCovers, _indicesCovers);
        final TableInfo _existingCovers = TableInfo.read(db, "covers");
        if (!_infoCovers.equals(_existingCovers)) {
          return new RoomOpenHelper.ValidationResult(false, "covers(com.dordazo.emulators.play.data.database.entity.Cover).\n"
                  + " Expected:\n" + _infoCovers + "\n"
                  + " Found:\n" + _existingCovers);
        }
        // release_developer and release_title_name are marked nullable (false) to match the TEXT
        // columns that lack NOT NULL in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsReleases = new HashMap<String, TableInfo.Column>(4);
        _columnsReleases.put("release_id", new TableInfo.Column("release_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReleases.put("release_developer", new TableInfo.Column("release_developer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReleases.put("release_title_name", new TableInfo.Column("release_title_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReleases.put("release_rom_id", new TableInfo.Column("release_rom_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReleases = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReleases = new HashSet<TableInfo.Index>(1);
        _indicesReleases.add(new TableInfo.Index("index_releases_release_id", true, Arrays.asList("release_id"), Arrays.asList("ASC")));
        final TableInfo _infoReleases = new TableInfo("releases", _columnsReleases, _foreignKeysReleases, _indicesReleases);
        final TableInfo _existingReleases = TableInfo.read(db, "releases");
        if (!_infoReleases.equals(_existingReleases)) {
          return new RoomOpenHelper.ValidationResult(false, "releases(com.dordazo.emulators.play.data.database.entity.Release).\n"
                  + " Expected:\n" + _infoReleases + "\n"
                  + " Found:\n" + _existingReleases);
        }
        // file_path carries primary key position 1 even though it is declared second, and hash_crc
        // carries 0.
        final HashMap<String, TableInfo.Column> _columnsGameFiles = new HashMap<String, TableInfo.Column>(3);
        _columnsGameFiles.put("hash_crc", new TableInfo.Column("hash_crc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameFiles.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameFiles.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameFiles = new HashSet<TableInfo.Index>(2);
        _indicesGameFiles.add(new TableInfo.Index("index_game_files_file_path", true, Arrays.asList("file_path"), Arrays.asList("ASC")));
        _indicesGameFiles.add(new TableInfo.Index("index_game_files_hash_crc", false, Arrays.asList("hash_crc"), Arrays.asList("ASC")));
        final TableInfo _infoGameFiles = new TableInfo("game_files", _columnsGameFiles, _foreignKeysGameFiles, _indicesGameFiles);
        final TableInfo _existingGameFiles = TableInfo.read(db, "game_files");
        if (!_infoGameFiles.equals(_existingGameFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "game_files(com.dordazo.emulators.play.data.database.entity.GameFile).\n"
                  + " Expected:\n" + _infoGameFiles + "\n"
                  + " Found:\n" + _existingGameFiles);
        }
        // The cheat_links shape is the same as covers, except for the column names.
        final HashMap<String, TableInfo.Column> _columnsCheatLinks = new HashMap<String, TableInfo.Column>(2);
        _columnsCheatLinks.put("rom_id", new TableInfo.Column("rom_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheatLinks.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheatLinks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheatLinks = new HashSet<TableInfo.Index>(1);
        _indicesCheatLinks.add(new TableInfo.Index("index_cheat_links_rom_id", true, Arrays.asList("rom_id"), Arrays.asList("ASC")));
        final TableInfo _infoCheatLinks = new TableInfo("cheat_links", _columnsCheatLinks, _foreignKeysCheatLinks, _indicesCheatLinks);
        final TableInfo _existingCheatLinks = TableInfo.read(db, "cheat_links");
        if (!_infoCheatLinks.equals(_existingCheatLinks)) {
          return new RoomOpenHelper.ValidationResult(false, "cheat_links(com.dordazo.emulators.play.data.database.entity.CheatLink).\n"
                  + " Expected:\n" + _infoCheatLinks + "\n"
                  + " Found:\n" + _existingCheatLinks);
        }
        // The id column has key position 1. TableInfo.read does not see the AUTOINCREMENT keyword,
        // so only the type and key position are compared.
        final HashMap<String, TableInfo.Column> _columnsUserCheatCodes = new HashMap<String, TableInfo.Column>(5);
        _columnsUserCheatCodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCheatCodes.put("rom_hash_crc", new TableInfo.Column("rom_hash_crc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCheatCodes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCheatCodes.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCheatCodes.put("is_checked", new TableInfo.Column("is_checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCheatCodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserCheatCodes = new HashSet<TableInfo.Index>(2);
        _indicesUserCheatCodes.add(new TableInfo.Index("index_user_cheat_codes_rom_hash_crc", false, Arrays.asList("rom_hash_crc"), Arrays.asList("ASC")));
        // The composite unique index lists both columns in key order, and both sort orders are
        // ASC. Reordering the columns in either place would make the indexes differ.
        _indicesUserCheatCodes.add(new TableInfo.Index("index_user_cheat_codes_rom_hash_crc_code", true, Arrays.asList("rom_hash_crc","code"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoUserCheatCodes = new TableInfo("user_cheat_codes", _columnsUserCheatCodes, _foreignKeysUserCheatCodes, _indicesUserCheatCodes);
        final TableInfo _existingUserCheatCodes = TableInfo.read(db, "user_cheat_codes");
        if (!_infoUserCheatCodes.equals(_existingUserCheatCodes)) {
          return new RoomOpenHelper.ValidationResult(false, "user_cheat_codes(com.dordazo.emulators.play.data.database.entity.UserCheatCode).\n"
                  + " Expected:\n" + _infoUserCheatCodes + "\n"
                  + " Found:\n" + _existingUserCheatCodes);
        }
        // Reached only when all eight tables match. A null message signals that there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7432c8c04cdb230d6d7191035e898cf4", "0a06739d291cfd4b4b1cf017a6fcc9d4");
    // The helper factory from the builder configuration receives the context, the database file
    // name and the RoomOpenHelper. Creation, upgrade and open events then reach the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is returned unopened. The file is created or migrated on the first request for a
    // readable or writable database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so each listed
    // table is observed directly.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "roms","systems","rom_links","covers","releases","game_files","cheat_links","user_cheat_codes");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because the deletes, checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign key checks until commit, so the order of the deletes cannot cause a
      // transient violation to abort the transaction. Deleting roms first, for example, simply
      // cascades into rom_links.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `roms`");
      _db.execSQL("DELETE FROM `systems`");
      _db.execSQL("DELETE FROM `rom_links`");
      _db.execSQL("DELETE FROM `covers`");
      _db.execSQL("DELETE FROM `releases`");
      _db.execSQL("DELETE FROM `game_files`");
      _db.execSQL("DELETE FROM `cheat_links`");
      _db.execSQL("DELETE FROM `user_cheat_codes`");
      // Marks the transaction for commit. If any delete throws, this line is skipped and
      // endTransaction rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Cleanup runs even when a delete fails, so the transaction is always closed before the file
      // is compacted.
      super.endTransaction();
      // A full WAL checkpoint copies the logged deletes into the main file. The cursor is closed
      // at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so that Room can
    // check them against the converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RomInfoDao.class, RomInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RomLinkDao.class, RomLinkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SystemInfoDao.class, SystemInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReleaseDao.class, ReleaseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CoverDao.class, CoverDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GameFileDao.class, GameFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CheatLinkDao.class, CheatLinkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserCheatCodeDao.class, UserCheatCodeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty because no auto-migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are defined, so any version upgrade depends on migrations or fallback
    // options set on the builder.
    return Arrays.asList();
  }

  // Double-checked lazy creation: the unlocked read returns quickly once the DAO exists. The
  // second null check inside the lock stops two threads that both saw null from each building
  // their own DAO.
  @Override
  public RomInfoDao romInfoDao() {
    if (_romInfoDao != null) {
      return _romInfoDao;
    } else {
      synchronized(this) {
        if(_romInfoDao == null) {
          _romInfoDao = new RomInfoDao_Impl(this);
        }
        return _romInfoDao;
      }
    }
  }

  @Override
  public RomLinkDao romLinkDao() {
    // Same fast path as romInfoDao. Once it is set, the DAO is never replaced for the life of this
    // database object.
    if (_romLinkDao != null) {
      return _romLinkDao;
    } else {
      synchronized(this) {
        if(_romLinkDao == null) {
          _romLinkDao = new RomLinkDao_Impl(this);
        }
        return _romLinkDao;
      }
    }
  }

  @Override
  public SystemInfoDao systemInfoDao() {
    // Shares the lock on this instance with the other getters, so the first calls to different
    // DAOs briefly serialise.
    if (_systemInfoDao != null) {
      return _systemInfoDao;
    } else {
      synchronized(this) {
        if(_systemInfoDao == null) {
          _systemInfoDao = new SystemInfoDao_Impl(this);
        }
        return _systemInfoDao;
      }
    }
  }

  @Override
  public ReleaseDao releaseDao() {
    // Builds ReleaseDao_Impl with this database, so its queries go through the same open helper
    // and transactions.
    if (_releaseDao != null) {
      return _releaseDao;
    } else {
      synchronized(this) {
        if(_releaseDao == null) {
          _releaseDao = new ReleaseDao_Impl(this);
        }
        return _releaseDao;
      }
    }
  }

  @Override
  public CoverDao coverDao() {
    // The CoverDao instance is created at most once per database object.
    if (_coverDao != null) {
      return _coverDao;
    } else {
      synchronized(this) {
        if(_coverDao == null) {
          _coverDao = new CoverDao_Impl(this);
        }
        return _coverDao;
      }
    }
  }

  @Override
  public GameFileDao gameFileDao() {
    // The GameFileDao is built lazily, so a database that never asks for it never creates it.
    if (_gameFileDao != null) {
      return _gameFileDao;
    } else {
      synchronized(this) {
        if(_gameFileDao == null) {
          _gameFileDao = new GameFileDao_Impl(this);
        }
        return _gameFileDao;
      }
    }
  }

  @Override
  public CheatLinkDao cheatLinkDao() {
    // The check inside the lock repeats the outer null test, because another thread may have
    // assigned the field while this one waited.
    if (_cheatLinkDao != null) {
      return _cheatLinkDao;
    } else {
      synchronized(this) {
        if(_cheatLinkDao == null) {
          _cheatLinkDao = new CheatLinkDao_Impl(this);
        }
        return _cheatLinkDao;
      }
    }
  }

  @Override
  public UserCheatCodeDao userCheatCodeDao() {
    // The last DAO getter follows the same pattern. The field is assigned inside the lock before
    // being returned, so any later caller takes the lock-free branch.
    if (_userCheatCodeDao != null) {
      return _userCheatCodeDao;
    } else {
      synchronized(this) {
        if(_userCheatCodeDao == null) {
          _userCheatCodeDao = new UserCheatCodeDao_Impl(this);
        }
        return _userCheatCodeDao;
      }
    }
  }
}
