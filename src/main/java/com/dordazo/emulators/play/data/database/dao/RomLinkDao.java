/*
 * Declares the rom_links queries on top of the inherited write methods. getLinkedGames returns one
 * row per link, ordered by id. The inner join drops links whose rom is missing. When a rom has
 * several releases, the row carries the title and developer of only one of them.
 */
package com.dordazo.emulators.play.data.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dordazo.emulators.play.data.database.entity.RomLink;
import com.dordazo.emulators.play.data.database.entry.LinkedGamesEntry;

import java.util.List;

@Dao
public interface RomLinkDao extends BasicDAO<RomLink> {

    @Query("select count(*) from rom_links")
    int getRomLinksCount();

    /**
     * Every linked rom with its cover and release, when they exist.
     */
    @Query("select rom_links.rom_link_id, rom_links.rom_link_url, roms.rom_hash_crc, covers.cover_url, "
            + "releases.release_title_name, releases.release_developer from rom_links "
            + "inner join roms on roms.rom_id = rom_links.rom_link_id "
            + "left join covers on covers.cover_rom_id = rom_links.rom_link_id "
            + "left join releases on releases.release_rom_id = rom_links.rom_link_id "
            + "group by rom_links.rom_link_id order by rom_links.rom_link_id asc")
    List<LinkedGamesEntry> getLinkedGames();
}
