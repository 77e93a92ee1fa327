/*
 * Declares the Room queries for cheat codes keyed by ROM CRC. Both queries apply lower() to the
 * column and to the argument, so hashes match regardless of case; insert, update and delete come
 * from BasicDAO.
 */
package com.dordazo.emulators.play.data.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dordazo.emulators.play.data.database.entity.UserCheatCode;

import java.util.List;

@Dao
public interface UserCheatCodeDao extends BasicDAO<UserCheatCode> {

    @Query("delete from user_cheat_codes where lower(rom_hash_crc) = lower(:romHashCrc)")
    void deleteCheatCodesByRomHash(String romHashCrc);

    @Query("select * from user_cheat_codes where lower(rom_hash_crc) = lower(:romHashCrc) order by id asc")
    List<UserCheatCode> getCheatCodesByRomHash(String romHashCrc);
}
