/*
 * Keeps an ordered list of games as a JSON array in one file, SampleFileName2.json, under the
 * app's external files directory. The Context-taking methods read, rewrite, check or delete this
 * file. sortAndWriteGamesToJson writes the initial order only when no saved list can be read;
 * after that, single-game edits read the whole file with org.json, change or drop objects matched
 * by their "name" field, and overwrite the file. Reads parse the file with Gson into GamesListItem
 * objects, and readGamesFromJson also marks a game as downloading when its ROM URL is listed in
 * the download_ids pref. Many errors are printed and swallowed instead of thrown.
 */
package com.dordazo.emulators.play.data.repository.impl;

import android.content.Context;
import android.util.Log;

import com.dordazo.emulators.play.data.repository.LastGameDataRepository;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.ui.model.DownloadItem;
import com.dordazo.emulators.play.ui.model.GamesListItem;
import com.games.library.utils.java.Prefs;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastGameDataRepositoryImpl implements LastGameDataRepository {
    private final Prefs prefs;
    private final Repository repository;
    /**
     * Lazy singleton: only the repository passed to the first getInstance call is used, later
     * arguments are ignored, and creation is not synchronized.
     */
    private static LastGameDataRepositoryImpl instance;
    private LastGameDataRepositoryImpl(Repository repository) {
        this.prefs = Prefs.getInstance();
        this.repository = repository;
    }

    public static LastGameDataRepositoryImpl getInstance(Repository repository) {
        if (instance == null) {
            instance = new LastGameDataRepositoryImpl(repository);
        }
        return instance;
    }
    /**
     * Appended to the external files directory path by string concatenation, hence the leading
     * slash. unSetDownloaded and deleteGame pass it as a child of that directory instead, which
     * names the same file.
     */
    private static final String FILE_NAME = "/SampleFileName2.json";
    private static final String TAG = "LastGam";

    /**
     * Removing the file empties the saved order, so the next sortAndWriteGamesToJson call writes a
     * fresh one.
     */
    @Override
    public void deleteSavedGamesOrder(Context context) {
        File file = new File(context.getExternalFilesDir(null) + FILE_NAME);
        if(file.exists()){
            if(!file.delete()){
                Log.w(TAG, "Unable to delete saved games order file");
            }
        }
    }
    @Override
    public void sortAndWriteGamesToJson(List<GamesListItem> items,  Context context) {
        //upload existing games list to a new real "items" list) from json
        List<GamesListItem> jsonOldGamesList = readGamesFromJson(items, context);

        // The list is written only when the read returned nothing: no file, unreadable JSON or an
        // empty array. An existing order is never rebuilt here, only edited by the single-game
        // methods.
        if (jsonOldGamesList.size() < 1) {
            //add and sort games to json
            boolean isFound;
            //Check if it is really new Game for JSON
            for (GamesListItem gamesListItem: items){
                // On this branch the read list is empty, so no match is found and every item is
                // added, including repeated names.
                isFound = false;
                for (GamesListItem oldItem : jsonOldGamesList){
                    if (oldItem.getName().equals(gamesListItem.getName())) {
                        isFound = true;
                        break;
                    }
                }
                //if really new - add
                if (!isFound) {
                    jsonOldGamesList.add(gamesListItem);
                }
            }


            //sort by alphabet
            jsonOldGamesList.sort((obj1, obj2) -> obj2.getName().compareTo(obj1.getName()));
            //reverse that sort
            Collections.reverse(jsonOldGamesList);
            //Set descending inside rating from biggest to smallest
            int size = jsonOldGamesList.size();
            // The names were sorted descending and then reversed, giving ascending order, and
            // ratings count down from the list size. For ["b","a","c"] the order is a, b, c with
            // ratings 3, 2, 1. String.compareTo is case-sensitive, so capitalized names sort
            // before lowercase ones.
            for (int i = 0; i < size; i++) {
                jsonOldGamesList.get(i).setInsideRating(size - i);
            }


            //get single json string
            String jsonArray = new GsonBuilder().setPrettyPrinting().create().toJson(jsonOldGamesList);

            //write to json
            try {
                // The Gson text is reparsed into an org.json array so checkNoNull can drop null
                // entries while writing. Any failure is printed and the file may not be written.
                JSONArray json = new JSONArray(jsonArray);

                File file = new File(context.getExternalFilesDir(null) + FILE_NAME);
                checkNoNull(json, file);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //dont write if json file is full
            Log.d(TAG, "File already exists, skipping write operation");
        }
    }
    /**
     * Static, so the file's existence can be checked without the singleton.
     */
    public static boolean isJsonFileExists(Context context){
        File file = new File(context.getExternalFilesDir(null) + FILE_NAME);
        return file.exists();
    }

    @Override
    public List<GamesListItem> readGamesFromJson( List<GamesListItem> allGamesListItems,  Context context) {
        List<GamesListItem> jsonNewGames = null;
        // A missing file throws FileNotFoundException, and an empty file leaves the list null.
        // Every exception is caught here, so each of these cases returns an empty list.
        try (BufferedReader reader = new BufferedReader(new FileReader(context.getExternalFilesDir(null) + FILE_NAME))) {
            Gson gson = new GsonBuilder().create();
            jsonNewGames = gson.fromJson(reader,  new TypeToken<ArrayList<GamesListItem>>() {}.getType());
            reader.close();

            //update again downloading state
            updateDownloadingState(gson, jsonNewGames);
        } catch (Exception e) {e.printStackTrace();}
        if (jsonNewGames == null) {
            return new ArrayList<>();
        }

        // check nulls
        List<GamesListItem> nullCheckedGamesList = new ArrayList<>();
        // Gson turns JSON null elements into null list entries, which are dropped here.
        for (GamesListItem item : jsonNewGames) {
            if (item != null) nullCheckedGamesList.add(item);
        }

        return nullCheckedGamesList;
    }

    /**
     * The download_ids pref holds a JSON array of DownloadItem. When it is non-empty, each game's
     * downloading flag is set by whether its ROM URL exactly equals one of their URLs. When it is
     * blank or empty, the flags keep the values read from the file.
     */
    private void updateDownloadingState(Gson gson, List<GamesListItem> jsonNewGames) {//update downloads state
        //get download id url list
        List<DownloadItem> downloadItemList = new ArrayList<>();
        String downloadIdsJson = prefs.getString("download_ids");
        if (!downloadIdsJson.isBlank()) {
            downloadItemList.addAll(gson.fromJson(downloadIdsJson, new TypeToken<ArrayList<DownloadItem>>(){}.getType()));
        }

        if (!downloadItemList.isEmpty()) {
            for (GamesListItem gamesListItem: jsonNewGames) {
                boolean isDownloading = false;
                for (DownloadItem downloadItem: downloadItemList) {
                    if (downloadItem.getUrl().equals(gamesListItem.getRomUrl())) {
                        isDownloading = true;
                        break;
                    }
                }
                gamesListItem.setDownloading(isDownloading);
            }
        }
    }

    /**
     * Returns games from the file that are flagged downloaded and whose name also occurs in
     * allGamesListItems, skipping null entries. Unlike readGamesFromJson, it refreshes no
     * downloading flags and catches only IOException and JsonSyntaxException, so other exceptions
     * reach the caller.
     */
    @Override
    public List<GamesListItem> getDownloadList(List<GamesListItem> allGamesListItems,  Context context) {
        List<GamesListItem> jsonDownloadGames = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(context.getExternalFilesDir(null) + FILE_NAME))) {
            Gson gson = new GsonBuilder().create();
            jsonDownloadGames = gson.fromJson(reader, new TypeToken<List<GamesListItem>>() {
            }.getType());
            reader.close();
            if (jsonDownloadGames == null) {
                return new ArrayList<>();
            }
            List<GamesListItem> downloadGames = new ArrayList<>();
            for (GamesListItem item : jsonDownloadGames) {
                if (item != null && item.isDownloaded() && containsItemWithName(allGamesListItems, item.getName())) {
                    downloadGames.add(item);
                }
            }
            return downloadGames;
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return jsonDownloadGames == null ? new ArrayList<>() : jsonDownloadGames;
    }

    /**
     * Linear scan with an exact, case-sensitive name comparison; the first match ends it.
     */
    private boolean containsItemWithName(List<GamesListItem> gamesListItems, String itemName) {
        for (GamesListItem item : gamesListItems) {
            if (item.getName().equals(itemName)) return true;
        }
        return false;
    }

    // Метод для обновления insideRating и сохранения в json
    @Override
    public void updateInsideRatingAndSave(String gameName, Context context) {
        // getValue returns the current LiveData value, which is null if none has been set yet.
        List<GamesListItem> items = repository.getLiveGamesList().getValue();
        // Extract Games list from json to a new real "items"
        List<GamesListItem> jsonGamesList = readGamesFromJson( items, context);
        //get biggest inside rating from json games list
        int highestInsideRating = getHighestRating(jsonGamesList);

        // The new rating is one above the highest in the file: with ratings 3, 2, 1 the named game
        // gets 4. Without the file nothing changes.
        File file = new File(context.getExternalFilesDir(null) + FILE_NAME);
        if (file.exists()) {
            try {
                String jsonArray = Files.toString(file, StandardCharsets.UTF_8);
                JSONArray json = new JSONArray(jsonArray);

                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    // Only the first object with this name is changed. A null or non-object entry,
                    // or one without a "name" string, throws JSONException, which is caught before
                    // anything is written.
                    if (jsonObject.getString("name").equals(gameName)) {
                        jsonObject.put("insideRating", ++highestInsideRating);
                        json.put(i, jsonObject);
                        Log.d(TAG, String.valueOf(jsonObject.getInt("insideRating")));
                        break;
                    }
                }

                // Writing through checkNoNull also drops null entries from the stored array.
                checkNoNull(json, file);
            } catch (IOException | JsonSyntaxException | JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d(TAG, "File not found");
        }
    }
    /**
     * Copies every non-null object into a new array and overwrites the file with it. A non-object
     * entry makes getJSONObject throw before the writer is opened, so the file is left as it was.
     */
    private void checkNoNull(JSONArray json, File file) throws JSONException, IOException {
        JSONArray newJsonArray = new JSONArray();
        for (int i = 0; i < json.length(); i++) {
            Log.d("checkNoNull", json.get(i) == null ? "json = null" : json.get(i).toString());
            if (!json.isNull(i)) {
                JSONObject obj = json.getJSONObject(i);
                if (obj != null) {
                    newJsonArray.put(obj);
                    Log.d("checkNoNull", "json = add");
                }
            }
        }


        Log.d("checkNoNull", newJsonArray.toString());
        // FileWriter truncates the file on open, so the whole array is rewritten each time.
        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(newJsonArray.toString());
        }
    }
    /**
     * Sets "isDownloaded" to true on the first object whose name matches, then rewrites the array
     * without the null filtering of checkNoNull. With no match the same content is written back,
     * and a missing file means no change.
     */
    @Override
    public void setDownloaded(GamesListItem gamesListItem, Context context) {
        String gameName = gamesListItem.getName();
        File file = new File(context.getExternalFilesDir(null) + FILE_NAME);
        if (file.exists()) {
            try {
                String jsonArray = Files.toString(file, StandardCharsets.UTF_8);
                JSONArray json = new JSONArray(jsonArray);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    if (jsonObject.getString("name").equals(gameName)) {
                        jsonObject.put("isDownloaded", true);
                        json.put(i, jsonObject);
                        break;
                    }
                }
                // Запись изменений в JSON файл
                try (FileWriter fileWriter = new FileWriter(file)) {
                    fileWriter.write(json.toString());
                }
            } catch (IOException | JsonSyntaxException | JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same as setDownloaded but stores false. The File is built from the directory and the name,
     * which resolves to the same path.
     */
    @Override
    public void unSetDownloaded(GamesListItem gamesListItem, Context context) {
        String gameName = gamesListItem.getName();
        File file = new File(context.getExternalFilesDir(null), FILE_NAME);
        if (file.exists()) {
            try {
                String jsonArray = Files.toString(file, StandardCharsets.UTF_8);
                JSONArray json = new JSONArray(jsonArray);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    if (jsonObject.getString("name").equals(gameName)) {
                        jsonObject.put("isDownloaded", false);
                        json.put(i, jsonObject);
                        break;
                    }
                }
                //Записываем в json
                try (FileWriter fileWriter = new FileWriter(file)) {
                    fileWriter.write(json.toString());
                }
            } catch (IOException | JsonSyntaxException | JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds the array without null entries and without every object named gameName, not just
     * the first, then overwrites the file. A missing file is left alone.
     */
    @Override
    public void deleteGame(String gameName, Context context) {
        File file = new File(context.getExternalFilesDir(null), FILE_NAME);
        if (file.exists()) {
            try {
                String jsonArray = Files.toString(file, StandardCharsets.UTF_8);

                JSONArray json = new JSONArray(jsonArray);
                JSONArray newJsonArray = new JSONArray();

                for (int i = 0; i < json.length(); i++) {
                    if (!json.isNull(i)) {
                        JSONObject jsonObject = json.getJSONObject(i);
                        if (jsonObject != null && !jsonObject.getString("name").equals(gameName)) {
                            newJsonArray.put(jsonObject);
                        }
                    }
                }
                try (FileWriter fileWriter = new FileWriter(file)) {
                    fileWriter.write(newJsonArray.toString());
                }
            } catch (IOException | JsonSyntaxException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts at 0, so an empty list gives 0 and the first raised game gets rating 1. Ratings of 0
     * or below never become the highest.
     */
    private static int getHighestRating(List<GamesListItem> items) {
        int highestRating = 0;
        for (GamesListItem item: items) {
            if (item.getInsideRating() > highestRating) {
                highestRating = item.getInsideRating();
            }
        }
        Log.d(TAG, "Biggest rating:" + highestRating);
        return highestRating;
    }
}
