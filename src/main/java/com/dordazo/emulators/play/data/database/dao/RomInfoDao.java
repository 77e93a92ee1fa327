package com.dordazo.emulators.play.data.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dordazo.emulators.play.data.database.entity.RomInfo;
import com.dordazo.emulators.play.data.database.entry.LinkedGamesEntry;

import io.reactivex.Single;

@Dao
public interface RomInfoDao extends BasicDAO<RomInfo> {

    /**
     * Single delivers the rom, or an error when no rom has the hash. Letter case is ignored.
     */
    @Query("select * from roms where lower(rom_hash_crc) = lower(:crc) limit 1")
    Single<RomInfo> getSingleRomInfoFromCrc(String crc);

    /**
     * The rom with this hash as a game entry, or null when none has it. Letter case is ignored.
     */
    @Query("select rom_links.rom_link_id, rom_links.rom_link_url, roms.rom_hash_crc, covers.cover_url, "
            + "releases.release_title_name, releases.release_developer from roms "
            + "left join rom_links on rom_links.rom_link_id = roms.rom_id "
            + "left join covers on covers.cover_rom_id = roms.rom_id "
            + "left join releases on releases.release_rom_id = roms.rom_id "
            + "where lower(roms.rom_hash_crc) = lower(:crc) limit 1")
    LinkedGamesEntry getIndexedGameFromCrc(String crc);
}
