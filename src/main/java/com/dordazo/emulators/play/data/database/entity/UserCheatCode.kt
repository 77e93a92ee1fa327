/*
 * Room row of a user-entered cheat code, tied to a rom by its CRC hash, not its id. The unique
 * hash-and-code index rejects the same code twice for one rom. is_checked is stored as an integer
 * 0 or 1.
 */
package com.dordazo.emulators.play.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * An id of 0 lets the database assign the next id on insert.
 */
@Entity(
    tableName = "user_cheat_codes",
    indices = [
        Index(value = ["rom_hash_crc"]),
        Index(value = ["rom_hash_crc", "code"], unique = true)
    ]
)
data class UserCheatCode(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long,
    @ColumnInfo(name = "rom_hash_crc")
    val romHashCrc: String,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "code")
    val code: String,
    @ColumnInfo(name = "is_checked")
    val isChecked: Boolean
)
