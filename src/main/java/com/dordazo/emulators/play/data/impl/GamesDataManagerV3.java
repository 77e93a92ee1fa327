/*
 * Keeps the local games database and per-resource version numbers in step with bundled asset JSON
 * and with resource JSON staged in shared preferences. maybeUpdateGameData runs on an IO thread
 * under a class-wide lock. It first refreshes ad settings, then either seeds every table from
 * assets when the rom links table is empty, or applies newer asset versions followed by any staged
 * resources. Each resource's version is an int stored in prefs under "res_" plus its id.
 * checkLocalStorage rescans the downloads directory into the game files table, then migrates
 * legacy cheats using those rows to map file paths to CRC hashes; both entry points report to
 * their listener on the main thread.
 */
package com.dordazo.emulators.play.data.impl;

import android.content.Context;
import android.util.Log;

import com.dordazo.emulators.play.business.model.AdsSettings;
import com.dordazo.emulators.play.data.GamesDataManager;
import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.data.database.entity.GameFile;
import com.dordazo.emulators.play.data.database.entity.SystemInfo;
import com.dordazo.emulators.play.data.database.entity.UserCheatCode;
import com.dordazo.emulators.play.data.database.entry.IndexedGameEntry;
import com.dordazo.emulators.play.data.metadata.CheatsListObject;
import com.dordazo.emulators.play.data.metadata.CoversListObject;
import com.dordazo.emulators.play.data.metadata.ReleasesListObject;
import com.dordazo.emulators.play.data.metadata.RomInfoListObject;
import com.dordazo.emulators.play.data.metadata.RomsListObject;
import com.dordazo.emulators.play.data.remote.Remote;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.data.storage.Storage;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.java.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GamesDataManagerV3 implements GamesDataManager {

	/**
	 * Log tag shared by every debug message in this class except the two file-writing logs.
	 */
	private final String TAG = "Remote_tag";
	/**
	 * Prefs boolean key; once it is true, maybeMigrateLegacyCheatsFromPrefs returns immediately on
	 * every later call.
	 */
	private static final String LEGACY_CHEATS_MIGRATED_TAG = "legacy_cheats_migrated_v1";

	/**
	 * Taken once from the repository in the constructor and used for every DAO call except the row
	 * count read in maybeUpdateGameData.
	 */
	private final GamesDatabase gamesDB;
	private final Repository repository;

	/**
	 * One Gson instance parses every asset, staged and legacy JSON string and serialises the
	 * unresolved cheats back.
	 */
	private final Gson gson = new Gson();

	public GamesDataManagerV3(Repository repository) {
		this.repository = repository;
		gamesDB = repository.getNewGamesDatabase();
	}

	@Override
	public void maybeUpdateGameData(OnCompleteListener completeListener) {
		// One update at a time (splash and the resource check both start one at launch): two
		// first-run seeds at once replace each other's rows and break the foreign keys.
		Completable.fromAction(() -> { synchronized (GamesDataManagerV3.class) {
			// Runs before the database branch, so ad settings are refreshed on both first run and
			// later launches.
			fillAdsRes();

			// An empty rom links table is taken as the sign that the database was never seeded.
			int romLinksCount = repository.getNewGamesDatabase().romLinkDao().getRomLinksCount();
			// fillGamesDB and checkSavedData are given a null listener and catch their own insert
			// and parse exceptions, so those failures do not reach onError below; the outer
			// observer reports completion of the whole block instead.
			if (romLinksCount == 0) {
				// no data in DB
				fillGamesDB(null);
			} else {
				// check if assets version is newer
				applyAssetsVersionUpdates();

				// check if some updated files could be applied
				checkSavedData(null);
			}
		}})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CompletableObserver() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onComplete() {
						if (completeListener != null)
							completeListener.onComplete();
					}

					@Override
					public void onError(Throwable e) {
						// Receives exceptions that escape the action, such as one thrown by the
						// row count query or by the DAOs outside the per-resource try blocks.
						if (completeListener != null)
							completeListener.onError(e);
					}
				});
	}

	/**
	 * Copies bundled ad settings JSON into prefs when none is saved yet, or when the bundled ver
	 * is higher than the stored one. Example: stored version 3 with saved JSON present and asset
	 * ver 3 returns early; asset ver 4 overwrites both the JSON and the version. With no saved
	 * JSON the asset copy is written whatever its version.
	 */
	private void fillAdsRes() {
		String jsonStringFromAssets = repository.getAdSettingsJsonStringFromAssets();
		// An empty asset string leaves the saved ad settings and version untouched.
		if (jsonStringFromAssets.isEmpty())
			return;

		Prefs prefs = Prefs.getInstance();
		int currentResVersion = getResVersionFromPrefs(Remote.Res.ADS.id);
		String resSavedJson = repository.getResourceStringFromSPrefs(Remote.Res.ADS.tag);

		try {
			AdsSettings adsSettings = gson.fromJson(jsonStringFromAssets, Remote.Res.ADS.resClass);
			if (adsSettings != null) {
				if (!resSavedJson.isEmpty() && adsSettings.getVer() <= currentResVersion)
					return;

				prefs.saveString(jsonStringFromAssets, Remote.Res.ADS.tag);
				// Uses the same "res_" plus id key that getResVersionFromPrefs reads.
				prefs.saveInt(adsSettings.getVer(), "res_" + Remote.Res.ADS.id);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Each updater has its own try block, so a missing or unparsable asset for one resource does
	 * not stop the others.
	 */
	private void applyAssetsVersionUpdates() {
		updateGamesFromAssetsIfNeeded();
		updateCoversFromAssetsIfNeeded();
		updateReleasesFromAssetsIfNeeded();
		updateRomInfosFromAssetsIfNeeded();
		updateCheatLinksFromAssetsIfNeeded();
	}

	/**
	 * Parses the bundled roms JSON, which throws on an empty string or empty list, and inserts it
	 * only if its version beats the stored one. Example: nothing stored yields 0, so asset version
	 * 5 is inserted and 5 saved; a second launch with the same asset then skips. The version is
	 * saved only after insertAll returns, so a failed insert is retried on the next launch.
	 */
	private void updateGamesFromAssetsIfNeeded() {
		try {
			RomsListObject assetsRoms = getRomsObjectOrThrowException();
			if (assetsRoms.getVersion() > getResVersionFromPrefs(Remote.Res.GAMES.id)) {
				Log.d(TAG, "Assets version is newer for " + Remote.Res.GAMES + ". Updating DB..");
				gamesDB.romLinkDao().insertAll(assetsRoms.getGames());
				saveResVersion(Remote.Res.GAMES.id, assetsRoms.getVersion());
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same compare, insert, then save pattern as the games updater, for cover links.
	 */
	private void updateCoversFromAssetsIfNeeded() {
		try {
			CoversListObject coversListObject = getCoversObjectOrThrowException();
			if (coversListObject.getVersion() > getResVersionFromPrefs(Remote.Res.COVERS.id)) {
				Log.d(TAG, "Assets version is newer for " + Remote.Res.COVERS + ". Updating DB..");
				gamesDB.coverDao().insertAll(coversListObject.getLinks());
				saveResVersion(Remote.Res.COVERS.id, coversListObject.getVersion());
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same pattern for releases; a failed insert leaves the stored version unchanged.
	 */
	private void updateReleasesFromAssetsIfNeeded() {
		try {
			ReleasesListObject releasesListObject = getReleasesObjectOrThrowException();
			if (releasesListObject.getVersion() > getResVersionFromPrefs(Remote.Res.RELEASES.id)) {
				Log.d(TAG, "Assets version is newer for " + Remote.Res.RELEASES + ". Updating DB..");
				gamesDB.releaseDao().insertAll(releasesListObject.getReleases());
				saveResVersion(Remote.Res.RELEASES.id, releasesListObject.getVersion());
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same pattern for rom infos.
	 */
	private void updateRomInfosFromAssetsIfNeeded() {
		try {
			RomInfoListObject romInfoListObject = getRomInfoListObjectOrThrowException();
			if (romInfoListObject.getVersion() > getResVersionFromPrefs(Remote.Res.ROM_INFOS.id)) {
				Log.d(TAG, "Assets version is newer for " + Remote.Res.ROM_INFOS + ". Updating DB..");
				gamesDB.romInfoDao().insertAll(romInfoListObject.getRoms());
				saveResVersion(Remote.Res.ROM_INFOS.id, romInfoListObject.getVersion());
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same pattern for cheat links.
	 */
	private void updateCheatLinksFromAssetsIfNeeded() {
		try {
			CheatsListObject cheatsListObject = getCheatsObjectOrThrowException();
			if (cheatsListObject.getVersion() > getResVersionFromPrefs(Remote.Res.CHEATS.id)) {
				Log.d(TAG, "Assets version is newer for " + Remote.Res.CHEATS + ". Updating DB..");
				gamesDB.cheatLinkDao().insertAll(cheatsListObject.getCheats());
				saveResVersion(Remote.Res.CHEATS.id, cheatsListObject.getVersion());
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Applies JSON staged in prefs under each database resource's tag. Unlike the asset updaters
	 * there is no version comparison: any staged list that parses and is non-empty is inserted. A
	 * staged string that fails to parse or holds an empty list is left in prefs and tried again on
	 * the next run; a successful one is cleared.
	 */
	private void checkSavedData(OnCompleteListener completeListener) {
		Log.d(TAG, "Checking saved data...");

		// A rom_links row needs its roms row, so rom infos are applied before games.
		List<Remote.Res> resources = new ArrayList<>(Remote.Res.ALL);
		// Swaps on a copy so Remote.Res.ALL keeps its own order; both values must be in ALL, since
		// indexOf would return -1 and swap would throw.
		Collections.swap(resources, resources.indexOf(Remote.Res.GAMES), resources.indexOf(Remote.Res.ROM_INFOS));
		for (Remote.Res resource : resources) {
			// Resources without a table here, such as ad settings, are skipped; their staged JSON
			// stays in prefs.
			if (!isDbResource(resource))
				continue;

			String savedResString = repository.getResourceStringFromSPrefs(resource.tag);
			if (savedResString.isEmpty())
				continue;

			Log.d(TAG, "Found saved resource: " + resource);
			// Stays false unless the parsed list was non-empty and insertAll returned without
			// throwing.
			boolean canApply = false;
			int savedResVersion = 0;

			switch (resource) {
				case GAMES: {
					try {
						RomsListObject newRoms = gson.fromJson(savedResString, RomsListObject.class);

						if (newRoms != null
								&& newRoms.getGames() != null
								&& !newRoms.getGames().isEmpty()) {

							Log.d(TAG, "Applying staged " + resource + ", version: " + newRoms.getVersion());
							gamesDB.romLinkDao().insertAll(newRoms.getGames());
							canApply = true;
							savedResVersion = newRoms.getVersion();
						}
					} catch (Exception ex) {
						canApply = false;
					}
					break;
				}
				case COVERS: {
					try {
						CoversListObject newCovers = gson.fromJson(savedResString, CoversListObject.class);

						if (newCovers != null
								&& newCovers.getLinks() != null
								&& !newCovers.getLinks().isEmpty()) {
							Log.d(TAG, "Applying staged " + resource + ", version: " + newCovers.getVersion());
							gamesDB.coverDao().insertAll(newCovers.getLinks());
							canApply = true;
							savedResVersion = newCovers.getVersion();
						}
					} catch (Exception ex) {
						canApply = false;
					}
					break;
				}
				case RELEASES: {
					try {
						ReleasesListObject newReleases = gson.fromJson(savedResString, ReleasesListObject.class);

						if (newReleases != null
								&& newReleases.getReleases() != null
								&& !newReleases.getReleases().isEmpty()) {

							Log.d(TAG, "Applying staged " + resource + ", version: " + newReleases.getVersion());
							gamesDB.releaseDao().insertAll(newReleases.getReleases());
							canApply = true;
							savedResVersion = newReleases.getVersion();
						}
					} catch (Exception ex) {
						canApply = false;
					}
					break;
				}
				case ROM_INFOS: {
					try {
						RomInfoListObject newRomInfoList = gson.fromJson(savedResString, RomInfoListObject.class);

						if (newRomInfoList != null
								&& newRomInfoList.getRoms() != null
								&& !newRomInfoList.getRoms().isEmpty()) {

							Log.d(TAG, "Applying staged " + resource + ", version: " + newRomInfoList.getVersion());
							gamesDB.romInfoDao().insertAll(newRomInfoList.getRoms());
							canApply = true;
							savedResVersion = newRomInfoList.getVersion();
						}
					} catch (Exception ex) {
						canApply = false;
					}
					break;
				}
				case CHEATS: {
					try {
						CheatsListObject newCheatList = gson.fromJson(savedResString, CheatsListObject.class);
						if (newCheatList != null
								&& newCheatList.getCheats() != null
								&& !newCheatList.getCheats().isEmpty()) {
							Log.d(TAG, "Applying staged " + resource + ", version: " + newCheatList.getVersion());
							gamesDB.cheatLinkDao().insertAll(newCheatList.getCheats());
							canApply = true;
							savedResVersion = newCheatList.getVersion();
						}
					} catch (Exception ex) {
						canApply = false;
					}
					break;
				}
			}

			// Unapplied staged data keeps both its prefs string and the stored version, so the
			// next run sees it again.
			if (!canApply)
				continue;

			// update version if needed
			if (savedResVersion > 0)
				saveResVersion(resource.id, savedResVersion);

			// clear the staged resource
			repository.clearSavedResource(resource.tag);
		}
		Log.d(TAG, "Update data complete.");
		if (completeListener != null)
			completeListener.onComplete();
	}

	@Override
	public void checkLocalStorage(final Context context, OnCompleteListener completeListener) {
		// Rebuilds the game files table from a fresh scan: deleteAll first means files no longer
		// on disk lose their rows instead of lingering.
		Completable.fromAction(() -> {
			Set<GameFile> gameFileTree = Storage.Companion.getStorageGameFiles(Storage.Companion.getDefaultDownloadsDir(context));

			// get all files and fill db
			gamesDB.gameFileDao().deleteAll();
			// The migration must run after this insert, because it resolves legacy cheat paths
			// through the rows just written.
			gamesDB.gameFileDao().insertAll(gameFileTree);

			// Migrate legacy RetroGameView cheats from prefs into user cheat codes (one-shot).
			maybeMigrateLegacyCheatsFromPrefs();
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CompletableObserver() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onComplete() {
						if (completeListener != null)
							completeListener.onComplete();
					}

					@Override
					public void onError(Throwable e) {
						if (completeListener != null)
							completeListener.onError(e);
					}
				});
	}

	/**
	 * Writes two text files into the documents directory: indexed.txt with the database's indexed
	 * game entries and hashes.txt with "crc : name" for each file in the given set. Each file has
	 * its own try block, so a write failure for one still lets the other be written.
	 */
	private void createAndWriteFilesList(Set<GameFile> gamesList) {
		List<IndexedGameEntry> indexedList = gamesDB.gameFileDao().indexGameFiles();

		String indexedFilePath = Storage.Companion.getDefaultDocumentsDir(repository.getContext()).getPath() + "/indexed.txt";
		String hashesFilePath = Storage.Companion.getDefaultDocumentsDir(repository.getContext()).getPath() + "/hashes.txt";

		try {
			// Using FileWriter
			FileWriter writer = new FileWriter(indexedFilePath);

			StringBuilder gamesDBIndexedStringList = new StringBuilder();

			for (IndexedGameEntry gameEntry : indexedList) {
				// The separator goes before every entry but the first, so two files yield "a :
				// x,\nb : y" with no trailing comma.
				if (gamesDBIndexedStringList.length() > 0)
					gamesDBIndexedStringList.append(",\n");

				gamesDBIndexedStringList.append(gameEntry.toString());
			}
			writer.write(gamesDBIndexedStringList.toString());
			writer.close();

			Log.i("IndexGames", "File saved with path: " + indexedFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Using FileWriter
			FileWriter writer = new FileWriter(hashesFilePath);

			StringBuilder unknownFilesBuilder = new StringBuilder();

			for (GameFile gameFile : gamesList) {
				if (unknownFilesBuilder.length() > 0)
					unknownFilesBuilder.append(",\n");

				unknownFilesBuilder.append(gameFile.getHashCRC())
						.append(" : ")
						.append(gameFile.getName());
			}
			writer.write(unknownFilesBuilder.toString());
			writer.close();

			Log.i("Files", "File saved with path: " + hashesFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Seeds every table from bundled assets on first run. The loads run in sequence inside one
	 * try, so the first one that throws leaves it and every later object null, which sends control
	 * to the else branch.
	 */
	private void fillGamesDB(OnCompleteListener completeListener) {
		CoversListObject coversListObject = null;
		ReleasesListObject releasesListObject = null;
		RomInfoListObject romInfoListObject = null;
		RomsListObject romsListObject = null;
		CheatsListObject cheatsListObject = null;
		List<SystemInfo> systems = null;

		try {
			coversListObject = getCoversObjectOrThrowException();
			releasesListObject = getReleasesObjectOrThrowException();
			romInfoListObject = getRomInfoListObjectOrThrowException();
			romsListObject = getRomsObjectOrThrowException();
			cheatsListObject = getCheatsObjectOrThrowException();
			systems = getSystemInfosFromAsset();
		} catch (Exception e) {
			e.printStackTrace();
			if (completeListener != null)
				completeListener.onError(new Exception(e));
		}

		// cheatsListObject is not tested, but it is loaded just before systems, so a non-null
		// systems means it parsed; systems is also null when its asset string is empty, since Gson
		// returns null for empty input.
		if (coversListObject != null
				&& releasesListObject != null
				&& romInfoListObject != null
				&& romsListObject != null && systems != null) {
			try {
				// Systems, rom infos and releases go in before rom links and covers, and each
				// insert has its own try so a failing table does not block the rest.
				gamesDB.systemInfoDao().insertAll(systems);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				gamesDB.romInfoDao().insertAll(romInfoListObject.getRoms());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				gamesDB.releaseDao().insertAll(releasesListObject.getReleases());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				gamesDB.romLinkDao().insertAll(romsListObject.getGames());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				gamesDB.coverDao().insertAll(coversListObject.getLinks());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				gamesDB.cheatLinkDao().insertAll(cheatsListObject.getCheats());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Versions come from the parsed objects and are saved whether or not the inserts above
			// succeeded; later asset checks compare against these.
			Map<Integer, Integer> resVersions = new HashMap<>();
			resVersions.put(Remote.Res.ROM_INFOS.id, romInfoListObject.getVersion());
			resVersions.put(Remote.Res.RELEASES.id, releasesListObject.getVersion());
			resVersions.put(Remote.Res.GAMES.id, romsListObject.getVersion());
			resVersions.put(Remote.Res.COVERS.id, coversListObject.getVersion());
			resVersions.put(Remote.Res.CHEATS.id, cheatsListObject.getVersion());

			repository.saveCurrentResVersions(resVersions);

			if (completeListener != null)
				completeListener.onComplete();
		} else {
			if (completeListener != null)
				completeListener.onError(new Exception("No data"));
		}
	}

	/**
	 * Each of these asset getters throws on an empty string and on a null or empty list, so a
	 * returned object always holds at least one entry.
	 */
	private CoversListObject getCoversObjectOrThrowException() throws Exception {
		String jsonStringFromAssets = repository.getCoversListJsonStringFromAssets();

		if (jsonStringFromAssets.isEmpty()) {
			throw new Exception("Can't get string for covers json data");
		}

		CoversListObject coversListObject = gson.fromJson(jsonStringFromAssets, CoversListObject.class);

		if (coversListObject == null || coversListObject.getLinks() == null || coversListObject.getLinks().isEmpty()) {
			throw new Exception("Can't get data from covers json");
		}

		return coversListObject;
	}

	/**
	 * Source for rom links, used by both first-run seeding and the games version check.
	 */
	private RomsListObject getRomsObjectOrThrowException() throws Exception {
		String jsonStringFromAssets = repository.getRomUrlsListJsonStringFromAssets();

		if (jsonStringFromAssets.isEmpty()) {
			throw new Exception("Can't get string for roms json data");
		}

		RomsListObject romsListObject = gson.fromJson(jsonStringFromAssets, RomsListObject.class);

		if (romsListObject == null || romsListObject.getGames() == null || romsListObject.getGames().isEmpty()) {
			throw new Exception("Can't get data from roms json");
		}

		return romsListObject;
	}

	private ReleasesListObject getReleasesObjectOrThrowException() throws Exception {
		String jsonStringFromAssets = repository.getReleasesJsonStringFromAssets();

		if (jsonStringFromAssets.isEmpty()) {
			throw new Exception("Can't get string for releases json data");
		}

		ReleasesListObject releasesListObject = gson.fromJson(jsonStringFromAssets, ReleasesListObject.class);

		if (releasesListObject == null || releasesListObject.getReleases() == null || releasesListObject.getReleases().isEmpty()) {
			throw new Exception("Can't get data from releases json");
		}

		return releasesListObject;
	}

	/**
	 * Source for cheat links; it fails the same way as the other getters.
	 */
	private CheatsListObject getCheatsObjectOrThrowException() throws Exception {
		String jsonStringFromAssets = repository.getCheatsJsonStringFromAssets();

		if (jsonStringFromAssets.isEmpty()) {
			throw new Exception("Can't get string for cheats json data");
		}

		CheatsListObject cheatsListObject = gson.fromJson(jsonStringFromAssets, CheatsListObject.class);

		if (cheatsListObject == null || cheatsListObject.getCheats() == null || cheatsListObject.getCheats().isEmpty()) {
			throw new Exception("Can't get data from releases json");
		}

		return cheatsListObject;
	}

	private RomInfoListObject getRomInfoListObjectOrThrowException() throws Exception {
		String jsonStringFromAssets = repository.getRomInfosJsonStringFromAssets();

		if (jsonStringFromAssets.isEmpty()) {
			throw new Exception("Can't get string for RomInfo's json data");
		}

		RomInfoListObject romInfoListObject = gson.fromJson(jsonStringFromAssets, RomInfoListObject.class);

		if (romInfoListObject == null || romInfoListObject.getRoms() == null || romInfoListObject.getRoms().isEmpty()) {
			throw new Exception("Can't get data from RomInfo json");
		}

		return romInfoListObject;
	}

	/**
	 * Unlike the other asset readers this one does not validate its result and may return null or
	 * an empty list.
	 */
	private List<SystemInfo> getSystemInfosFromAsset() {
		String jsonArray = repository.getSystemsListJsonStringFromAssets();
		Type listType = new TypeToken<List<SystemInfo>>() {
		}.getType();
		return gson.fromJson(jsonArray, listType);
	}

	/**
	 * Defaults to 0 when never stored, so any asset or staged version above 0 counts as newer.
	 */
	private int getResVersionFromPrefs(int resId) {
		return Prefs.getInstance().getInt("res_" + resId, 0);
	}

	private void saveResVersion(int resId, int newVersion) {
		Prefs.getInstance().saveInt(newVersion, "res_" + resId);
	}

	/**
	 * Lists the resources that checkSavedData can insert into a table.
	 */
	private boolean isDbResource(Remote.Res resource) {
		return resource == Remote.Res.GAMES
				|| resource == Remote.Res.COVERS
				|| resource == Remote.Res.RELEASES
				|| resource == Remote.Res.ROM_INFOS
				|| resource == Remote.Res.CHEATS;
	}

	/**
	 * Moves cheats saved as a JSON list under "games_cheats" into user cheat code rows keyed by
	 * the game's lower-cased CRC. Each legacy gameKey is matched against game file paths. Entries
	 * that cannot be matched are written back so later calls can retry them; the done flag is set
	 * only when nothing is left or there was nothing to migrate.
	 */
	private void maybeMigrateLegacyCheatsFromPrefs() {
		Prefs prefs = Prefs.getInstance();
		if (prefs.getBoolean(LEGACY_CHEATS_MIGRATED_TAG, false))
			return;

		Log.d(TAG, "Starting legacy cheats migration...");

		String savedJson = repository.getResourceStringFromSPrefs("games_cheats");
		// No legacy data counts as finished, so the flag is set and later calls return at once.
		if (savedJson.isBlank()) {
			prefs.saveBoolean(true, LEGACY_CHEATS_MIGRATED_TAG);
			Log.d(TAG, "Legacy cheats migration skipped: no legacy data.");
			return;
		}

		Type listType = new TypeToken<ArrayList<RetroGameView.CheatCode>>() {
		}.getType();
		List<RetroGameView.CheatCode> legacyCodes;

		try {
			legacyCodes = gson.fromJson(savedJson, listType);
		} catch (Exception e) {
			// Keep migration state unchanged, so the migration is retried on a next start.
			Log.d(TAG, "Cannot parse legacy cheats json: " + e.getLocalizedMessage());
			return;
		}

		// A JSON null or empty array also finishes the migration.
		if (legacyCodes == null || legacyCodes.isEmpty()) {
			prefs.saveBoolean(true, LEGACY_CHEATS_MIGRATED_TAG);
			Log.d(TAG, "Legacy cheats migration complete: parsed list is empty.");
			return;
		}

		// Builds path to CRC from the rows checkLocalStorage just inserted; two rows with the same
		// path keep the later one's hash.
		List<GameFile> gameFiles = gamesDB.gameFileDao().getGameFiles();
		Map<String, String> pathToHash = new HashMap<>();
		if (gameFiles != null) {
			for (GameFile gameFile : gameFiles) {
				// Rows without a path can never match a gameKey, so they are left out.
				if (gameFile.getFilePath() == null || gameFile.getFilePath().isBlank())
					continue;
				pathToHash.put(gameFile.getFilePath(), gameFile.getHashCRC());
			}
		}

		List<RetroGameView.CheatCode> unresolved = new ArrayList<>();
		LinkedHashMap<String, UserCheatCode> userCheatsToInsert = new LinkedHashMap<>();
		for (RetroGameView.CheatCode legacyCode : legacyCodes) {
			if (legacyCode == null)
				continue;

			String gameKey = legacyCode.getGameKey();
			if (gameKey == null || gameKey.isBlank()) {
				unresolved.add(legacyCode);
				continue;
			}

			String hash = pathToHash.get(gameKey);
			if (hash == null || hash.isBlank()) {
				unresolved.add(legacyCode);
				continue;
			}

			// Hash plus code is the dedupe key: two legacy entries for the same game with code "X"
			// give one row, with the name and checked state of the later entry, while
			// LinkedHashMap keeps the first entry's position in insertion order.
			String normalizedHash = hash.toLowerCase();
			String key = normalizedHash + "|" + legacyCode.getCode();
			userCheatsToInsert.put(key, new UserCheatCode(
					0L,
					normalizedHash,
					legacyCode.getName(),
					legacyCode.getCode(),
					legacyCode.isChecked()
			));
		}

		if (!userCheatsToInsert.isEmpty())
			gamesDB.userCheatCodeDao().insertAll(userCheatsToInsert.values());

		// Example: three legacy codes with two matched inserts two rows and writes back a
		// one-element list, leaving the flag unset. Only unresolved entries are written back, so
		// already migrated codes are not inserted again on the retry.
		if (unresolved.isEmpty()) {
			repository.setResourceStringToSPrefs("games_cheats", "");
			prefs.saveBoolean(true, LEGACY_CHEATS_MIGRATED_TAG);
			Log.d(TAG, "Legacy cheats migration complete: migrated " + userCheatsToInsert.size() + ", unresolved 0.");
		} else {
			repository.setResourceStringToSPrefs("games_cheats", gson.toJson(unresolved, listType));
			Log.d(TAG, "Legacy cheats migration partial: migrated " + userCheatsToInsert.size() + ", unresolved " +
					unresolved.size() + " (left in prefs).");
		}
	}

}
