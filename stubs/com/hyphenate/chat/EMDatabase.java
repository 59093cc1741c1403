/* Part of the Hyphenate IM SDK stand-in: the per-user store on the device (SQLite in the app's
 * databases dir): messages as JSON, conversation ext fields, joined groups. */
package com.hyphenate.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EMDatabase extends SQLiteOpenHelper {

    EMDatabase(Context context, String user) {
        super(context, "em_" + user.replaceAll("[^A-Za-z0-9_.-]", "_") + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE msg (id TEXT PRIMARY KEY, conv TEXT, time INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE conv (id TEXT PRIMARY KEY, type TEXT, ext TEXT)");
        db.execSQL("CREATE TABLE grp (id TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized void saveMessage(EMMessage m) {
        ContentValues v = new ContentValues();
        v.put("id", m.getMsgId());
        v.put("conv", m.conversationId());
        v.put("time", m.getMsgTime());
        v.put("json", m.toJson(false).toString());
        getWritableDatabase().insertWithOnConflict("msg", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void deleteMessage(String msgId) {
        getWritableDatabase().delete("msg", "id = ?", new String[]{msgId});
    }

    synchronized void deleteMessages(String convId) {
        getWritableDatabase().delete("msg", "conv = ?", new String[]{convId});
    }

    synchronized void saveConversation(EMConversation c) {
        ContentValues v = new ContentValues();
        v.put("id", c.conversationId());
        v.put("type", c.getType().name());
        v.put("ext", c.getExtField());
        getWritableDatabase().insertWithOnConflict("conv", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void deleteConversation(String convId) {
        getWritableDatabase().delete("conv", "id = ?", new String[]{convId});
    }

    /** All conversations with their messages in time order. */
    synchronized Map<String, EMConversation> loadConversations() {
        Map<String, EMConversation> all = new LinkedHashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor c = db.query("conv", new String[]{"id", "type", "ext"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                EMConversation conv = new EMConversation(c.getString(0), EMConversation.EMConversationType.valueOf(c.getString(1)));
                conv.ext = c.getString(2);
                all.put(conv.conversationId(), conv);
            }
        }
        try (Cursor c = db.query("msg", new String[]{"conv", "json"}, null, null, null, null, "time")) {
            while (c.moveToNext()) {
                EMMessage m = EMMessage.fromJson(new JsonParser().parse(c.getString(1)).getAsJsonObject());
                EMConversation conv = all.get(c.getString(0));
                if (conv == null) {
                    conv = new EMConversation(c.getString(0), EMConversation.typeOf(m.getChatType()));
                    all.put(conv.conversationId(), conv);
                }
                conv.messages.add(m);
            }
        }
        return all;
    }

    synchronized void saveGroup(EMGroup g) {
        ContentValues v = new ContentValues();
        v.put("id", g.getGroupId());
        v.put("json", g.json.toString());
        getWritableDatabase().insertWithOnConflict("grp", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void deleteGroup(String groupId) {
        getWritableDatabase().delete("grp", "id = ?", new String[]{groupId});
    }

    synchronized List<EMGroup> loadGroups() {
        List<EMGroup> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("grp", new String[]{"json"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                list.add(new EMGroup(new JsonParser().parse(c.getString(0)).getAsJsonObject()));
            }
        }
        return list;
    }

    synchronized void clearGroups() {
        getWritableDatabase().delete("grp", null, null);
    }
}
