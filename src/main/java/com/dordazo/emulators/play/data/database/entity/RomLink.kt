/*
 * Room row of rom_links: the URL for one rom, keyed by that rom's id. The foreign key requires the
 * rom to exist and deletes the link with the rom. Gson reads url from the JSON key rom_url.
 */
package com.dordazo.emulators.play.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * JSON fields follow PlatformConstants.ROM_PATH_SEGMENT; id is the rom id.
 */
@Entity(
    tableName = "rom_links",
    foreignKeys = [ForeignKey(
        entity = RomInfo::class,
        parentColumns = ["rom_id"],
        childColumns = ["rom_link_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["rom_link_id"], unique = true)]
)
data class RomLink(
    @PrimaryKey
    @ColumnInfo(name = "rom_link_id")
    val id: Int,
    @SerializedName("rom_url")
    @ColumnInfo(name = "rom_link_url")
    val url: String
)
