/*
 * Defines the app's Room database over eight entity tables and hands out one shared instance per
 * process. getInstance builds it on the first call while holding a lock, using the file
 * "games_db_gb_1" and registering the single migration. When the database is opened from a version
 * 1 file, Room runs MIGRATION_1_2, which adds the two cheat tables.
 */
package com.dordazo.emulators.play.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dordazo.emulators.play.data.database.dao.CheatLinkDao
import com.dordazo.emulators.play.data.database.dao.CoverDao
import com.dordazo.emulators.play.data.database.dao.GameFileDao
import com.dordazo.emulators.play.data.database.dao.ReleaseDao
import com.dordazo.emulators.play.data.database.dao.RomInfoDao
import com.dordazo.emulators.play.data.database.dao.RomLinkDao
import com.dordazo.emulators.play.data.database.dao.SystemInfoDao
import com.dordazo.emulators.play.data.database.dao.UserCheatCodeDao
import com.dordazo.emulators.play.data.database.entity.*

@Database(entities = [
    Release::class,
    Cover::class,
    RomInfo::class,
    RomLink::class,
    CheatLink::class,
    UserCheatCode::class,
    GameFile::class,
    SystemInfo::class
], version = 2, exportSchema = false)

abstract class GamesDatabase : RoomDatabase() {

    // Room generates these implementations. Callers obtain DAOs from the shared instance rather
    // than constructing them.
    abstract fun releaseDao(): ReleaseDao
    abstract fun coverDao(): CoverDao
    abstract fun romInfoDao(): RomInfoDao
    abstract fun cheatLinkDao(): CheatLinkDao
    abstract fun userCheatCodeDao(): UserCheatCodeDao
    abstract fun romLinkDao(): RomLinkDao
    abstract fun gameFileDao(): GameFileDao
    abstract fun systemInfoDao(): SystemInfoDao

    companion object {
        /**
         * Read and written only inside the synchronized getInstance, which keeps concurrent first
         * calls from building two databases.
         */
        private var instance: GamesDatabase? = null

        @Synchronized
        fun getInstance(context: Context): GamesDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context,
                    GamesDatabase::class.java,
                    "games_db_gb_1"
                ).addMigrations(MIGRATION_1_2)
                .build()
            }
            // Cannot be null here: it was either set by an earlier call or assigned just above
            // while holding the lock.
            return instance!!
        }

        /**
         * After this runs, Room checks the resulting tables against the CheatLink and
         * UserCheatCode entities. The column names, types, nullability and indexes here must match
         * them exactly, or opening fails.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // With IF NOT EXISTS, the statement still succeeds if the table is already
                // present. Because rom_id is the primary key, each ROM has at most one cheat link.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cheat_links` (" +
                    "`rom_id` INTEGER NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`rom_id`))")

                database.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS " +
                    "`index_cheat_links_rom_id` ON `cheat_links` (`rom_id`)")

                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `user_cheat_codes` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`rom_hash_crc` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`code` TEXT NOT NULL, " +
                            "`is_checked` INTEGER NOT NULL)")

                database.execSQL(
                    "CREATE INDEX IF NOT EXISTS " +
                    "`index_user_cheat_codes_rom_hash_crc` ON `user_cheat_codes` (`rom_hash_crc`)")

                // Blocks storing the same code twice for one ROM CRC: a second row with an
                // identical pair violates this constraint.
                database.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_user_cheat_codes_rom_hash_crc_code` " +
                            "ON `user_cheat_codes` (`rom_hash_crc`, `code`)")


            }
        }
    }

}
