/*
 * Declares the contract for checking remote resource updates asynchronously from a configuration
 * JSON address. It also provides a helper that fetches a URL's text with retries, and an enum that
 * catalogs each remote resource. Each Res constant pairs a numeric id, a tag string and the Type
 * of the object that resource holds. getById finds a constant by its id through the ALL list.
 */
package com.dordazo.emulators.play.data.remote;

import com.dordazo.emulators.play.business.model.AdsSettings;
import com.dordazo.emulators.play.data.metadata.CheatsListObject;
import com.dordazo.emulators.play.data.metadata.CoversListObject;
import com.dordazo.emulators.play.data.metadata.ReleasesListObject;
import com.dordazo.emulators.play.data.metadata.RetargetObject;
import com.dordazo.emulators.play.data.metadata.RomInfoListObject;
import com.dordazo.emulators.play.data.metadata.RomsListObject;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.kotlin.FileKt;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public interface Remote {
    String KEY = "res_";

    /**
     * @param json 远程配置json地址
     * @throws Exception 可能会抛出远程任意一个文件访问异常
     */
    void checkUpdatesAsync(String json, OnCompleteListener listener) throws Exception;

    // 最多尝试三次，全部失败时返回空字符串
    static String tryToGetStringWithUrl(String url) {
        String json;
        // The attempts run back to back with no delay between them. Each failure's exception is
        // caught and discarded without being reported.
        try {
            json = FileKt.stringFromRemoteFileUrl(url);
        } catch (Exception e) {
            try {
                json = FileKt.stringFromRemoteFileUrl(url);
            } catch (Exception ex) {
                try {
                    json = FileKt.stringFromRemoteFileUrl(url);
                } catch (Exception _e) {
                    json = "";
                }
            }
        }
        return json;
    }

    enum Res {
        /**
         * 广告配置信息
         */
        ADS(0, "ad_settings_tag", AdsSettings.class),

        /**
         * 游戏ROM列表信息
         */
        GAMES(1, "games_list_tag", RomsListObject.class),

        /**
         * 游戏ROM封面列表信息
         */
        COVERS(2, "covers_list_tag", CoversListObject.class),

        RELEASES(3, "releases_list_tag", ReleasesListObject.class),

        ROM_INFOS(4, "rom_infos_tag", RomInfoListObject.class),

        RETARGETING(5, "retarget_tag", RetargetObject.class),

        /**
         * 游戏金手指列表信息
         */
        CHEATS(6, "cheats_tag", CheatsListObject.class),


        ;
        public final int id;
        public final String tag;
        public final Type resClass;
        /**
         * Lists every constant in id order. A new constant that is left out of this list can never
         * be found by getById.
         */
        public static final List<Res> ALL = Arrays.asList(
                Res.ADS,
                Res.GAMES,
                Res.COVERS,
                Res.RELEASES,
                Res.ROM_INFOS,
                Res.RETARGETING,
                Res.CHEATS);

        /**
         * Linear scan over ALL. An id with no matching constant, such as 7 or -1, returns null
         * instead of throwing.
         */
        public static Res getById(int id) {
            for (Res r : ALL) {
                if (id == r.id) return r;
            }
            return null;
        }

        Res(int id, String tag, Type type) {
            this.id = id;
            this.tag = tag;
            this.resClass = type;
        }
    }
}
